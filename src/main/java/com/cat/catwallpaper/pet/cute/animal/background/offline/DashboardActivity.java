/*
 * Home-screen activity built on the recycler base class. During onCreate it either hides the
 * action bar or records its own position in the list from getActivityClassNames. It then loads a
 * content ad when the subclass allows it. The options menu combines an XML menu with an
 * always-visible share action; share starts an intent from DeviceCheck, and other items go to
 * MenuActionHandler first.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends AndromoRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * -1 means not yet found, and it stays -1 if the class name matches no entry.
     */
    int selectedIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.selectedIndex == -1) {
            // Find this activity's position among the configured activity class names
            String[] classNames = getActivityClassNames();
            int matchIndex = -1;
            String currentClassName = getClass().getName();
            // Entries are names relative to the app package, so an entry matches only the class
            // named by the package name plus a dot plus that entry.
            String packageName = getPackageName() + ".";
            int length = classNames.length;
            for (int index = 0; index < length; index++) {
                if (currentClassName.equals(packageName + classNames[index])) {
                    matchIndex = index;
                    break;
                }
            }
            this.selectedIndex = matchIndex;
        }
        if (shouldShowAds()) {
            AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
        }
        // Runs whether or not an ad was requested.
        AdHelper.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the XML menu.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Clearing the image and background drawables, then the field, releases them when the
        // activity ends.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            // Items other than share go to MenuActionHandler first, and the default handling runs
            // only if it returns false.
            return MenuActionHandler.handle(this, item)
                    || super.onOptionsItemSelected(item);
        }
        startActivity(DeviceCheck.createShareIntent(this));
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
