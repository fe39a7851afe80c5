package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;

/**
 * Base of every screen: applies the theme override, sets the layout and the title, and shows the
 * up button everywhere but on the home screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /**
     * Whether the window runs activity transitions, so that list screens can postpone the return
     * transition.
     */
    protected boolean transitionsEnabled;
    /**
     * Set once onInitReady has run.
     */
    protected boolean initComplete;

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdEnabled();

    protected abstract void setContentLayout();

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * A style laid over the theme before the layout is set, or 0 for none. Detail screens get the
     * unpinned variant without a background image, as this app has none.
     */
    protected int getThemeOverrideStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    /**
     * Whether ads must wait for the ad network to start before onInitReady. Only screens whose
     * ads are on wait.
     */
    protected boolean isInitPending(Context context) {
        return isAdEnabled();
    }

    protected void onInitReady() {
        initComplete = true;
        reloadAds();
    }

    /**
     * Screens with an ad slot refill it here; the base has none.
     */
    public void reloadAds() {
    }

    /**
     * Runs onInitReady now, unless the start-up it waits for is still pending.
     */
    protected void initializeActivity() {
        if (!isInitPending(this) || initComplete) {
            onInitReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int themeOverride = getThemeOverrideStyle();
        if (themeOverride != 0) {
            getTheme().applyStyle(themeOverride, true);
        }
        super.onCreate(savedInstanceState);
        transitionsEnabled = getWindow().hasFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuActionHandler.handle(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Reads a screen's ad setting.
     */
    public static class AndromoHelper {
        /**
         * Ads are on for any setting but "none".
         */
        public boolean isEnabled(Context context, String adSetting) {
            return !"none".equals(adSetting);
        }
    }
}
