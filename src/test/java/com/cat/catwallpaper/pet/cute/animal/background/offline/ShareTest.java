/*
 * Robolectric tests that both places a photo can be shared from hand out a stream URI that reads
 * back as the bundled photo. The gallery path opens the share item of a grid tile's context menu;
 * the viewer path clicks its share menu item. Both send the started intent through
 * sharedThroughChooser to get the inner SEND intent, then read EXTRA_STREAM through the content
 * resolver and compare the bytes with photoBytes. The gallery case also checks the MIME type; the
 * viewer case checks the read grant and the file provider authority.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.contextMenuOf;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.openGallery;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.openViewerAt;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.photoBytes;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.readAll;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Asserts the outer intent is a chooser and the wrapped intent is SEND, so a wrong action
     * fails the test here instead of surfacing later as a null.
     */
    private static Intent sharedThroughChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void theGalleryStreamsThePhotoFromItsAssetProvider() throws Exception {
        Photogallery_1624536160_e47a6898e0 gallery = openGallery();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Item 1 of a grid tile's context menu is share; tile 1 holds cat_grey.jpg.
        assertTrue(gallery.onContextItemSelected(contextMenuOf(grid.getChildAt(1)).getItem(1)));

        Uri stream = sharedThroughChooser(shadowOf(gallery).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        // The MIME type is answered by whichever provider owns the URI, here the gallery's asset
        // provider.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
        assertArrayEquals(photoBytes("cat_grey.jpg"), readAll(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void theViewerSharesACopyThroughTheFileProvider() throws Exception {
        Photogallery_1624536160_e47a6898e0_Content viewer = openViewerAt(1);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));

        Intent send = sharedThroughChooser(shadowOf(viewer).getNextStartedActivity());
        // Without the read grant, the app picked in the chooser could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through the app's own file provider, whose authority is the package name
        // plus ".provider", not through the asset provider.
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(photoBytes("cat_grey.jpg"), readAll(viewer.getContentResolver().openInputStream(stream)));
    }
}
