package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The theme's list divider under every item.
 */
public class ListDividerDecoration extends DividerItemDecoration {
    public ListDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
