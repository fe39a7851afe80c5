package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;

/**
 * Screen measures for grids whose column count is set for a phone held upright.
 */
final class ScreenUtils {
    /**
     * The width, in dp, of the screen that a grid's column count is set for.
     */
    private static final int REFERENCE_WIDTH_DP = 360;

    private ScreenUtils() {
    }

    /**
     * Only screens wider than the reference get more columns.
     */
    static boolean shouldAdjustColumns(Context context) {
        return context.getResources().getConfiguration().screenWidthDp > REFERENCE_WIDTH_DP;
    }

    /**
     * The reference width in pixels.
     */
    static int getReferenceWidth(Context context) {
        return Math.round(REFERENCE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }
}
