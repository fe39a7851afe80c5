/*
 * Robolectric tests of the launch screen and the paths out of it. startApp resolves the package's
 * launch intent, checks that it targets HomeActivity, builds that activity and drains the main
 * looper, and every test except the Up and AdaptiveGridLayoutManager ones starts from it. The
 * tests cover four behaviours: the one-tile list opens the gallery; the share menu item wraps a
 * SEND intent in a chooser; Up from the gallery restarts home with CLEAR_TOP and finishes; the
 * grid's span count follows the screen width and survives a detach and reattach.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Launches the app the way the launcher would, so a manifest change that makes another
     * activity the entry point fails here rather than going unnoticed.
     */
    private static HomeActivity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Runs work posted to the main thread during setup before any test reads views or started
        // intents.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeListsTheGalleryAndATapOpensIt() {
        HomeActivity home = startApp();
        RecyclerView list = home.findViewById(R.id.recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        // The tile at position 0 is itself the TextView, so its text is the title shown to the
        // user.
        TextView tile = (TextView) list.getChildAt(0);
        assertEquals("Cat Photos", tile.getText().toString());

        tile.performClick();
        // The shadow records started activities instead of launching them, so the test reads the
        // intent the click produced.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Photogallery_1624536160_e47a6898e0.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void shareStartsAChooserWhoseTextNamesTheApp() {
        HomeActivity home = startApp();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the assertion message shows the whole share text when either name is
        // missing.
        assertTrue(text, text.contains("Cat Wallpaper") && text.contains(home.getPackageName()));
    }

    @Test
    public void upFromTheGalleryReturnsHome() {
        // Built directly with no home screen behind it, so returning home must come from the
        // started intent, not from a back stack.
        Photogallery_1624536160_e47a6898e0 gallery = Robolectric.buildActivity(Photogallery_1624536160_e47a6898e0.class).setup().get();
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP is a bit in the flags mask; the test needs only that bit set, whatever other
        // flags are present.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void columnsFollowTheScreenWidth() {
        // Default qualifiers give a narrow screen, so the grid stays at two columns.
        GridLayoutManager narrow = (GridLayoutManager) ((RecyclerView) startApp().findViewById(R.id.recycler)).getLayoutManager();
        assertEquals(2, narrow.getSpanCount());
    }

    @Test
    @Config(qualifiers = "w800dp-h600dp")
    public void aWideScreenGetsColumnsNearTheReferenceWidth() {
        // 360 dp reference over 2 columns is 180 dp a column: 800 dp fits 4 such columns.
        RecyclerView list = startApp().findViewById(R.id.recycler);
        GridLayoutManager wide = (GridLayoutManager) list.getLayoutManager();
        assertEquals(4, wide.getSpanCount());
        // Attached again, the grid keeps its count instead of searching up from the adjusted one.
        ViewGroup parent = (ViewGroup) list.getParent();
        // Removing and re-adding the list detaches and reattaches it, which runs the layout
        // manager's attach step a second time.
        parent.removeView(list);
        parent.addView(list);
        assertEquals(4, wide.getSpanCount());
    }

    @Test
    public void theAdaptiveGridKeepsColumnsBetweenItsMinimumAndMaximum() {
        AdaptiveGridLayoutManager grid = new AdaptiveGridLayoutManager(RuntimeEnvironment.getApplication(), 140, 200, 2, 8f, 8f, false);
        // spanCountFor takes a width in pixels and can be tested without a view.
        assertEquals(4, grid.spanCountFor(800));  // 194 px a column
        assertEquals(1, grid.spanCountFor(150));  // never below one column
    }
}
