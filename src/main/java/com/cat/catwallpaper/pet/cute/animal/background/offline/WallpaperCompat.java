package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.app.Activity;
import android.content.Intent;

/**
 * How this app sets a wallpaper besides the "Set as" chooser. Both choices are made when the app
 * is built.
 */
final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * Before API 9 the photo is written to the wallpaper directly unless this is true. This app
     * keeps the direct write there.
     */
    static boolean prefersChooser() {
        return false;
    }

    /**
     * Whether, when no app takes the "Set as" chooser, the system's wallpaper picker opens instead
     * of the photo being written directly. Off in this app: the picker would drop the photo the
     * user chose.
     */
    static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void openFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
