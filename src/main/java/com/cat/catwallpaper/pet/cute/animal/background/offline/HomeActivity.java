/*
 * Launcher screen: a grid of section tiles, with settings handed to DashboardActivity through
 * overrides. SectionAdapter reads the section names once, labels each tile with its activity's
 * manifest label, and sends taps to onValue. onValue turns the tapped position into a component in
 * this package and opens it through Navigator. Ads stay off, so initialisation never waits on an
 * ad network.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The home screen (the launcher): one tile a section of R.array.activity_000_classes, titled with
 * that screen's label; a tap opens it.
 */
public class HomeActivity extends DashboardActivity implements IntCallback {
    /**
     * The one setting passed to this helper is "none", so isAdEnabled is false and
     * AndromoActivity's initializeActivity runs onInitReady at once.
     */
    private static final AndromoActivity.AndromoHelper adConfig = new AndromoActivity.AndromoHelper();

    @Override
    protected boolean isHomeActivity() {
        return true;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isAdEnabled() {
        // isEnabled returns false for exactly "none", so this screen never has ads.
        return adConfig.isEnabled(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        // Tied to isAdEnabled, so it is false as long as the setting above is "none".
        return isAdEnabled();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new SectionAdapter();
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getDecorationSpacing() {
        return 8f;
    }

    @Override
    protected int getSpanCount() {
        // Under AdaptiveGridLayoutManager.spanCountFor, with 8 dp spacing and 140 to 200 dp
        // columns: a 360 dp width gives (360 - 8) / 2 = 176 dp, so 2 columns stay, while 600 dp
        // gives 296 dp at 2 columns, too wide, and (600 - 16) / 3 ≈ 194.7 dp at 3.
        return 2;
    }

    @Override
    protected int getMinSpanWidth() {
        return 140;
    }

    @Override
    protected int getMaxSpanWidth() {
        return 200;
    }

    @Override
    protected float getHorizontalSpacing() {
        return 8f;
    }

    @Override
    protected float getVerticalSpacing() {
        return 8f;
    }

    @Override
    protected boolean isFixedSize() {
        return false;
    }

    private ComponentName section(String className) {
        // Array entries are relative to the package, as in ActivityIndex, so an entry "X" becomes
        // "<package>.X".
        return new ComponentName(this, getPackageName() + "." + className);
    }

    @Override
    public void onValue(int position) {
        // The position indexes the same resource array the adapter read, so the tile and the
        // opened screen agree.
        Navigator.start(this, new Intent().setComponent(section(getActivityClassNames()[position])));
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Read once, when the adapter is made; the count and every bind use this array.
         */
        private final String[] sections = getActivityClassNames();

        @Override
        public int getItemCount() {
            return sections.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
            };
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not when the holder is made, because a
                    // holder is bound again to other positions as the grid scrolls.
                    onValue(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CharSequence title;
            try {
                // The tile text is the label the manifest gives that activity.
                title = getPackageManager().getActivityInfo(section(sections[position]), 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // An entry with no matching activity in the manifest makes getActivityInfo throw,
                // and the tile then shows the raw relative class name.
                title = sections[position];
            }
            ((TextView) holder.itemView).setText(title);
        }
    }
}
