package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid that picks its span count from its width so that each column, less the horizontal spacing
 * between columns, is between the minimum and maximum span width (all in dp).
 */
public class AdaptiveGridLayoutManager extends GridLayoutManager {
    private final float density;
    private final int minSpanWidth;
    private final int maxSpanWidth;
    private final int preferredSpanCount;
    private final float horizontalSpacing;
    private final boolean fixedSize;
    /**
     * The width the span count was last chosen for, or -1 before the first layout.
     */
    private int layoutWidth = -1;

    /**
     * The vertical spacing belongs to the item decoration; the span count needs only the
     * horizontal one. With fixedSize the span count is chosen once, at the first layout.
     */
    public AdaptiveGridLayoutManager(Context context, int minSpanWidth, int maxSpanWidth, int spanCount, float horizontalSpacing, float verticalSpacing, boolean fixedSize) {
        super(context, Math.max(1, spanCount));
        this.density = context.getResources().getDisplayMetrics().density;
        this.minSpanWidth = minSpanWidth;
        this.maxSpanWidth = maxSpanWidth;
        this.preferredSpanCount = Math.max(1, spanCount);
        this.horizontalSpacing = horizontalSpacing;
        this.fixedSize = fixedSize;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && width != layoutWidth && !(fixedSize && layoutWidth != -1)) {
            layoutWidth = width;
            setSpanCount(spanCountFor(width));
        }
        super.onLayoutChildren(recycler, state);
    }

    /**
     * Starts from the preferred span count, adds columns while they are wider than the maximum,
     * then removes them while they are narrower than the minimum.
     */
    int spanCountFor(int width) {
        int count = preferredSpanCount;
        while (maxSpanWidth > 0 && columnWidth(width, count) > maxSpanWidth * density) {
            count++;
        }
        while (count > 1 && columnWidth(width, count) < minSpanWidth * density) {
            count--;
        }
        return count;
    }

    private float columnWidth(int width, int count) {
        return (width - horizontalSpacing * density * (count - 1)) / count;
    }
}
