/*
 * Grid layout manager that can raise its column count to suit the RecyclerView's actual width. On
 * attach it keeps a weak reference to the view and recomputes the span count from the count it was
 * built with. If the view has no width yet, it registers a one-shot global layout listener that
 * repeats the computation once a width is known. ScreenUtils decides whether columns are adjusted
 * at all and supplies the reference width.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /**
     * The count the grid was made with; every recomputation searches up from it.
     */
    private final int baseSpanCount;
    /**
     * Weak so the manager does not keep the view alive; it is cleared on detach, and
     * computeSpanCount then returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference(null);

    protected final class SpanLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout() {
            // The listener removes itself first so it runs once; the older removal method is
            // needed below API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.baseSpanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.baseSpanCount = spanCount;
    }

    protected final int computeSpanCount(int currentSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return currentSpanCount;
        }
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanLayoutListener(recyclerView));
            return currentSpanCount;
        }
        int count;
        Context context = recyclerView.getContext();
        if (ScreenUtils.shouldAdjustColumns(context)) {
            int extra;
            int width = recyclerView.getWidth();
            // The target column width is the reference width split across the base count; for
            // example, a reference of 1080 with a base of 2 gives 540.
            int targetColumnWidth = ScreenUtils.getReferenceWidth(context) / currentSpanCount;
            int spanCount = currentSpanCount;
            int diff = Integer.MAX_VALUE;
            int lastDiff = Integer.MAX_VALUE;
            // Try up to nine larger span counts and keep the one whose column width is closest to the reference
            for (extra = 0; extra < 9; extra++) {
                count = currentSpanCount + extra;
                int columnWidth = width / count;
                int columnDiff = Math.abs(columnWidth - targetColumnWidth);
                if (columnDiff < diff) {
                    diff = columnDiff;
                    spanCount = count;
                } else if (columnDiff > lastDiff) {
                    return spanCount;
                }
                lastDiff = columnDiff;
            }
            count = spanCount;
        } else {
            count = currentSpanCount;
        }
        return count;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference(recyclerView);
        // Always starts from the base count, so repeated attaches do not build on earlier
        // increases.
        setSpanCount(computeSpanCount(this.baseSpanCount));
    }

    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
