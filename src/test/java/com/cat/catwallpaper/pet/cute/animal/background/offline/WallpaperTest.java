/*
 * Robolectric tests of setting a photo as wallpaper from the gallery and the viewer. Before each
 * test, grantStorage installs LegacyMediaStore under the media authority and grants storage
 * writes, so a copied photo lands in the album folder and gets a media row. The tests cover
 * several paths: the copy and ATTACH_DATA chooser; the direct write used when no chooser can
 * start, whose success toast waits for the wallpaper-changed broadcast; the permission rationale,
 * denial and grant; a refused write; and a restricted device that hides the option.
 * sendWallpaperChanged delivers that broadcast and drains the looper so receivers have run before
 * the toast asserts.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.contextMenuOf;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.currentPage;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.openGallery;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.openViewerAt;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.photoBytes;
import static com.cat.catwallpaper.pet.cute.animal.background.offline.GalleryTest.readAll;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The public Pictures folder's "Cat Wallpaper" album, where the tests expect each copied photo
     * to land.
     */
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cat Wallpaper");

    @Before
    public void grantStorage() {
        // Each test gets a fresh provider, so the row ids from insert start again at 1.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Context menu of the grid tile at position; item 0 is set as wallpaper.
     */
    private static ContextMenu galleryMenu(Photogallery_1624536160_e47a6898e0 gallery, int position) {
        return contextMenuOf(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position));
    }

    private void sendWallpaperChanged() {
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Broadcast receivers run on the main looper, so it is drained before toasts are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGalleryCopiesThePhotoAndStartsTheSetAsChooserOnItsMediaEntry() throws Exception {
        Photogallery_1624536160_e47a6898e0 gallery = openGallery();
        // Set as wallpaper on tile 1, which holds cat_grey.jpg.
        assertTrue(gallery.onContextItemSelected(galleryMenu(gallery, 1).getItem(0)));

        assertArrayEquals(photoBytes("cat_grey.jpg"), readAll(new FileInputStream(new File(album, "wallpaper.jpg"))));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri entry = attach.getData();
        assertEquals("content", entry.getScheme());
        // Authority "media" means the data URI is the row LegacyMediaStore inserted for the copy,
        // not a file or provider URI.
        assertEquals("media", entry.getAuthority());

        // A second copy doesn't overwrite the first.
        gallery.onContextItemSelected(galleryMenu(gallery, 0).getItem(0));
        // With wallpaper.jpg already present, the second copy takes the next name, wallpaper1.jpg,
        // and holds tile 0's photo.
        assertArrayEquals(photoBytes("cat_orange.jpg"), readAll(new FileInputStream(new File(album, "wallpaper1.jpg"))));
    }

    @Test
    public void withNoChooserTheViewerWritesThePhotoAndToastsOnceOnTheBroadcast() {
        // With activity checking on, starting an activity that nothing resolves throws, so the
        // chooser cannot start and the viewer falls back to writing the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Photogallery_1624536160_e47a6898e0_Content viewer = openViewerAt(1);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));

        // Reads the bitmap the shadow stored for the system wallpaper slot.
        android.graphics.Bitmap wallpaper = ((ShadowWallpaperManager) org.robolectric.shadow.api.Shadow.extract(WallpaperManager.getInstance(app))).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(80, wallpaper.getWidth());
        assertEquals(120, wallpaper.getHeight());
        // No toast yet: success is reported only once the wallpaper-changed broadcast arrives.
        assertNull(ShadowToast.getLatestToast());
        sendWallpaperChanged();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        sendWallpaperChanged();
        // The second broadcast adds no toast, so the success toast is shown once per write.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPermissionTheRationaleAsksAndADenialSetsNothing() throws Exception {
        // Denied permission plus a rationale flag means the app must explain itself before asking.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Photogallery_1624536160_e47a6898e0_Content viewer = openViewerAt(1);
        ContextMenu menu = contextMenuOf(currentPage(viewer).findViewById(R.id.photo));
        viewer.onContextItemSelected(menu.getItem(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the rationale dialog is up, no permission request has been made yet.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the rationale with the negative button must not lead to a request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        viewer.onContextItemSelected(menu.getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the rationale requests the permission with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        // Robolectric records the permission request as a started activity, which is consumed here
        // so the next check sees only what the result causes.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result starts nothing and writes no file.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(new File(album, "wallpaper.jpg").exists());

        // A later granted result for request code 2 still carries out the wallpaper action: the
        // copy is written and the chooser starts.
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        assertArrayEquals(photoBytes("cat_grey.jpg"), readAll(new FileInputStream(new File(album, "wallpaper.jpg"))));
    }

    /**
     * Shadow that makes every setStream call on WallpaperManager throw, so the write fails.
     */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager {
        @Implementation
        protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            throw new IOException("write refused");
        }
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aFailedWriteShowsTheFailureToastAndNoSuccessLater() throws Exception {
        // Blocking the chooser sends the gallery down the direct write path, which hits the
        // throwing setStream.
        shadowOf(app).checkActivities(true);
        Photogallery_1624536160_e47a6898e0 gallery = openGallery();
        gallery.onContextItemSelected(galleryMenu(gallery, 1).getItem(0));
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        sendWallpaperChanged();
        // After a failure, a later wallpaper-changed broadcast adds no success toast; the failure
        // toast stays the only one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aRestrictedDeviceOffersNoWallpaper() {
        // This manufacturer value makes the app hide every wallpaper option.
        ShadowBuild.setManufacturer("Amazon");
        Photogallery_1624536160_e47a6898e0_Content viewer = openViewerAt(0);
        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        // With the wallpaper entry gone, share moves up to the first item of the photo's context
        // menu.
        assertEquals("Share", contextMenuOf(currentPage(viewer).findViewById(R.id.photo)).getItem(0).getTitle().toString());
    }
}
