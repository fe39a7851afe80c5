package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Option items that every screen shares.
 */
final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * Up goes back to the home screen, closing the screens above it. Returns false for the items
     * it leaves to the screen.
     */
    static boolean handle(Activity activity, MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        Intent home = new Intent(activity, HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(home);
        activity.finish();
        return true;
    }
}
