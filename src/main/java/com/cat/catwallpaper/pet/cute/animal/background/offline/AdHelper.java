package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills the screens' ad slots. This app links no ad network and every screen's ad setting is
 * "none", so a slot is left empty and hidden.
 */
final class AdHelper {
    private AdHelper() {
    }

    static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdConfig config) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Where an ad network would count screen openings to pace full-screen ads; with none, there
     * is nothing to count.
     */
    static void onActivityCreated() {
    }
}
