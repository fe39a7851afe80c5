package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.app.Activity;

import java.util.Arrays;

/**
 * Finds a screen among the app's sections.
 */
final class ActivityIndex {
    private ActivityIndex() {
    }

    /**
     * The position of the activity's class in R.array.activity_000_classes, whose names are
     * relative to the package, or -1 when it isn't one of them.
     */
    static int get(Activity activity) {
        String[] sections = activity.getResources().getStringArray(R.array.activity_000_classes);
        String className = activity.getClass().getName();
        String packagePrefix = activity.getPackageName() + ".";
        if (!className.startsWith(packagePrefix)) {
            return -1;
        }
        return Arrays.asList(sections).indexOf(className.substring(packagePrefix.length()));
    }
}
