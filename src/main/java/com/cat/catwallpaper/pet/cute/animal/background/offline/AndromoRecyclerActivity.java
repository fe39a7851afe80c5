/*
 * Sets up a RecyclerView screen from values that subclasses supply through abstract getters.
 * onCreate finds the view with id recycler and picks a layout manager by layout type: 0 is linear,
 * 1 is a fixed-column grid and 2 is an adaptive grid. It then adds item decorations by decoration
 * type and attaches the adapter from createAdapter. When transitions are enabled, returning from
 * another activity holds the enter transition until the list's next pre-draw pass.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

public abstract class AndromoRecyclerActivity extends AndromoActivity {
    protected RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;
    private RecyclerView.LayoutManager layoutManager;

    protected abstract RecyclerView.Adapter<?> createAdapter();
    protected abstract float getDecorationSpacing();
    protected abstract int getDecorationType();
    protected abstract float getHorizontalSpacing();
    protected abstract int getLayoutType();
    protected abstract int getMaxSpanWidth();
    protected abstract int getMinSpanWidth();
    protected abstract int getColumnCount();
    protected abstract int getSpanCount();
    protected abstract float getVerticalSpacing();
    protected abstract boolean isFixedSize();

    /**
     * Decoration type 1 adds spacing of the given size and 2 adds list dividers, while any other
     * value adds nothing; only the grid layouts call this, since the linear layout adds its own
     * divider.
     */
    private static void applyItemDecoration(RecyclerView recyclerView, int decorationType, float decorationSpacing) {
        if (decorationType == 1) {
            recyclerView.addItemDecoration(new SpacingItemDecoration(recyclerView.getContext(), decorationSpacing));
        } else if (decorationType == 2) {
            recyclerView.addItemDecoration(new ListDividerDecoration(recyclerView.getContext()));
        }
    }

    /**
     * Postponing here and resuming at the first pre-draw lets the returning transition run after
     * the list has laid out its items; the listener removes itself so it fires once.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (transitionsEnabled) {
            supportPostponeEnterTransition();
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    AndromoRecyclerActivity.this.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    AndromoRecyclerActivity.this.supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    public void onBackPressed() {
        // Stopping the scroll first keeps a running fling from continuing while the activity
        // finishes.
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a RecyclerView with this id, or the next call throws.
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        if (getLayoutType() == 1) {
            layoutManager = new ColumnGridLayoutManager(this, getColumnCount());
            recyclerView.setLayoutManager(layoutManager);
            applyItemDecoration(recyclerView, getDecorationType(), getDecorationSpacing());
        } else if (getLayoutType() == 2) {
            layoutManager = new AdaptiveGridLayoutManager(this, getMinSpanWidth(), getMaxSpanWidth(), getSpanCount(), getHorizontalSpacing(), getVerticalSpacing(), isFixedSize());
            recyclerView.setLayoutManager(layoutManager);
            applyItemDecoration(recyclerView, getDecorationType(), getDecorationSpacing());
        } else if (getLayoutType() == 0) {
            // Linear lists use only the platform divider, matched to the manager's orientation;
            // decoration type 1 adds nothing here.
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (getDecorationType() == 2) {
                recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
            }
        }
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // onInitReady runs now unless initialization is still pending and not yet complete.
        if (!isInitPending(this) || initComplete) {
            onInitReady();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }
}
