package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the device allows, and the intent that shares the app.
 */
final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * Amazon's Fire devices don't let apps change the wallpaper, so wallpaper actions are not
     * offered there.
     */
    static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A chooser for a text that names the app and where to get it.
     */
    static Intent createShareIntent(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(share, context.getString(R.string.share_using));
    }
}
