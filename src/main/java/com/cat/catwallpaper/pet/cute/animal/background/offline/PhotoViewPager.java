package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Cleared by the viewer whenever a page is selected; this app sets nothing in it.
     */
    public Object d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
