/*
 * Starts a screen from another activity, as HomeActivity does on a tile tap.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
final class Navigator {
    private Navigator() {
    }

    static void start(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
