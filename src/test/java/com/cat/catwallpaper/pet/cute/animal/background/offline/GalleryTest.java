/*
 * Robolectric tests of the photo gallery grid and its full-screen viewer. The helpers open either
 * screen, pump the main looper while BitmapLoader decodes off the main thread, and fetch the
 * viewer's current page through its pager adapter. The tests check thumbnail loading and tap
 * navigation, the viewer's start index, texts and photo fit, caption toggling across pages and
 * recreation, and the photo's long-press menu.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Runs the main looper until the condition holds, while BitmapLoader works in the background. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 1000 tries with a 10 ms sleep each, roughly ten seconds plus idle time.
        for (int tries = 0; tries < 1000; tries++) {
            // Delivers the callbacks BitmapLoader posts to the main thread once a decode ends.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream; otherwise only the n bytes it filled are
        // copied.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] photoBytes(String name) throws IOException {
        // Reads one photo straight from the assets of the gallery's gallery_0 folder.
        return readAll(RuntimeEnvironment.getApplication().getAssets().open("Photogallery_1624536160_e47a6898e0/gallery_0/" + name));
    }

    static Photogallery_1624536160_e47a6898e0 openGallery() throws Exception {
        Photogallery_1624536160_e47a6898e0 gallery = Robolectric.buildActivity(Photogallery_1624536160_e47a6898e0.class).setup().get();
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    // A cell whose thumbnail has no drawable yet is still waiting for its load.
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                // Ready only when exactly three cells are laid out and every one has its image.
                return grid.getChildCount() == 3;
            }
        });
        return gallery;
    }

    static ContextMenu contextMenuOf(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu lets the activity fill the menu for views it registered, as
        // PhotoViewerFragment does for the photo.
        view.createContextMenu(menu);
        return menu;
    }

    static Photogallery_1624536160_e47a6898e0_Content openViewerAt(int index) {
        // The same extra that a grid tap puts in the viewer's intent, checked in the first test.
        Intent intent = new Intent().putExtra("index_position", index);
        Photogallery_1624536160_e47a6898e0_Content viewer = Robolectric.buildActivity(Photogallery_1624536160_e47a6898e0_Content.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    static View currentPage(Photogallery_1624536160_e47a6898e0_Content viewer) {
        // instantiateItem is used to fetch the fragment at the current position; its view is the
        // page being checked.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.viewPager, viewer.viewPager.getCurrentItem())).getView();
    }

    @Test
    public void theGridShowsEveryThumbnailAndATapOpensTheViewerThere() throws Exception {
        Photogallery_1624536160_e47a6898e0 gallery = openGallery();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        // The first thumbnail's drawable must have an intrinsic width of 120.
        assertEquals(120, ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable().getIntrinsicWidth());

        // Tapping the second cell must start the viewer with index_position 1.
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Photogallery_1624536160_e47a6898e0_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void theViewerOpensAtTheIndexWithPhotoTitleAndCaption() throws Exception {
        Photogallery_1624536160_e47a6898e0_Content viewer = openViewerAt(1);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        final View page = currentPage(viewer);
        // Index 1 must show that photo's title and caption.
        assertEquals("Grey Kitten", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Curious about everything.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null;
            }
        });
        // The 80x120 photo is scaled to fit the page, keeping its shape.
        ImageView photo = page.findViewById(R.id.photo);
        // A fresh layout pass with the drawable set, so the sizes below reflect the loaded photo.
        photo.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Fitting means one side fills the page.
        assertTrue(photo.getHeight() == page.getHeight() || photo.getWidth() == page.getWidth());
        // Checks width:height = 80:120 with a tolerance of 120: a 320 px width needs a height near
        // 480 (320 * 120 = 480 * 80 = 38400), and the tolerance allows one pixel of rounding on
        // either side.
        assertEquals(photo.getWidth() * 120, photo.getHeight() * 80, 120);

        viewer.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Black Cat", ((TextView) currentPage(viewer).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aPhotoCappedByAnAncestorThatIsNotThereIsMeasuredUncapped() {
        Photogallery_1624536160_e47a6898e0_Content viewer = openViewerAt(0);
        ViewGroup page = (ViewGroup) currentPage(viewer);
        // targetViewId names the grid's id, which the viewer's layout lacks, with a width ratio of
        // 0.5.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.targetViewId, "@id/recycler").addAttribute(R.attr.widthRatio, "0.5").build();
        AspectRatioImageView photo = new AspectRatioImageView(viewer, attrs);
        page.addView(photo);
        shadowOf(Looper.getMainLooper()).idle();
        // The missing target must leave the photo at the page's full width rather than half of it.
        assertEquals(page.getWidth(), photo.getWidth());
    }

    @Test
    public void captionsHideOnEveryPageAndStayHiddenAfterRecreation() {
        ActivityController<Photogallery_1624536160_e47a6898e0_Content> controller =
                Robolectric.buildActivity(Photogallery_1624536160_e47a6898e0_Content.class, new Intent().putExtra("index_position", 1)).setup();
        Photogallery_1624536160_e47a6898e0_Content viewer = controller.get();
        // clickMenuItem is true only when the item was handled.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // One second lets the fade end, so its end action sets the captions to GONE.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.captions).getVisibility());
        // With ViewPager's default of one page kept on each side, page 0 exists beside current
        // page 1 and must be hidden too.
        View neighbour = ((PhotoViewerFragment) viewer.pagerAdapter.fragments.get(0).get()).getView();
        assertEquals(View.GONE, neighbour.findViewById(R.id.captions).getVisibility());

        // Recreation rebuilds the pages, which must restore the hidden state saved in each
        // fragment's arguments.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.captions).getVisibility());
        // Page 2 is built after recreation and must follow the same choice.
        viewer.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.captions).getVisibility());

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // No idling is needed: setCaptionsVisible makes the view VISIBLE at once and only then
        // fades its alpha in.
        assertEquals(View.VISIBLE, currentPage(viewer).findViewById(R.id.captions).getVisibility());
    }

    @Test
    public void aLongPressOnThePhotoOffersWallpaperAndShare() {
        Photogallery_1624536160_e47a6898e0_Content viewer = openViewerAt(0);
        ContextMenu menu = contextMenuOf(currentPage(viewer).findViewById(R.id.photo));
        // Exactly two items, in this order.
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
    }
}
