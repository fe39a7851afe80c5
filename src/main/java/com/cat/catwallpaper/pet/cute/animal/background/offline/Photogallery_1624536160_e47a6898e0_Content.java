/*
 * Shows the bundled photo assets as a swipeable pager with one PhotoViewerFragment per page, and
 * lets the user share a photo or make it the wallpaper from the options or context menu.
 * getPhotoAssetPath and the adapter's getItem both put the same gallery folder in front of entries
 * from the photo file array, so a pager index maps straight to an array entry. Setting a wallpaper
 * starts in requestStoragePermission. After the permission is granted, setWallpaper either writes
 * the asset directly to WallpaperManager, or exports a copy to the public pictures folder, finds
 * its media store Uri and opens a "set as" chooser. wallpaperPending is raised before a direct
 * write and lowered by WallpaperChangeReceiver, which shows the success toast. Caption visibility
 * is a single flag, captionsShown, which is saved across recreation and pushed into every live
 * fragment.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1624536160_e47a6898e0_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one instance serves every instance of this activity; isAdEnabled asks it with the
     * argument "none".
     */
    private static AndromoHelper adConfig = new AndromoHelper();
    /**
     * Created in onCreate; updateFragment and the captions toggle both go through it to reach live
     * fragments.
     */
    Photogallery_1624536160_e47a6898e0_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Set to 2 in requestStoragePermission; onRequestPermissionsResult treats code 2 as the answer
     * to the storage permission request made for the wallpaper.
     */
    private int permissionRequestCode;
    int pendingIndex = -1;

    /**
     * When true, onCreate opens the pager on the page named by the "index_position" extra of the
     * starting intent.
     */
    private boolean useIntentIndex = true;

    // Features
    private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    /**
     * When false, no share menu items are added, and both share builders return null.
     */
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the captions toggle; the field also gives
     * captionsShown its starting value.
     */
    private boolean captionsAvailable = true;

    // State
    private final BroadcastReceiver wallpaperReceiver = new Photogallery_1624536160_e47a6898e0_Content.WallpaperChangeReceiver();
    /**
     * Raised just before a wallpaper is written directly and lowered again if that write throws;
     * the receiver shows its toast only while this is true.
     */
    private boolean wallpaperPending = false;
    /**
     * onCreate resets this to captionsAvailable, then replaces it with the saved "CaptionState"
     * value when there is one.
     */
    private boolean captionsShown = captionsAvailable;

    /**
     * Null until onCreate sets it; getItem passes it to every fragment the adapter builds.
     */
    private BitmapLoader bitmapLoader = null;

    // Copies the photo asset into the public pictures folder and returns the file Uri of the copy
    private Uri exportPhoto(int pagerIndex, boolean forWallpaper) {
        // An empty path means the index has no photo; in that case nothing is written and null is
        // returned.
        String photoPath = getPhotoAssetPath(pagerIndex);
        File photoFile = null;

        if (photoPath != "") {
            File dest;
            Uri destUri = null;
            String newFileName;
            String fileExt;

            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                newFileName = photoUri.getLastPathSegment();
                // For a wallpaper copy only the extension is kept and the base name becomes
                // "wallpaper". For example, asset cat1.png is saved as wallpaper.png, or as
                // wallpaper1.png if that file already exists.
                fileExt = newFileName.substring(newFileName.lastIndexOf("."));

                if (forWallpaper){
                    if (newFileName == null || "".equals(newFileName)) {
                        newFileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = newFileName.substring(newFileName.lastIndexOf("."));
                        newFileName = "wallpaper";
                    }
                } else {
                    if (newFileName == null || "".equals(newFileName)) {
                        newFileName = "image";
                        fileExt = ".jpg";
                    }
                }

                // The public pictures directory call is only used from FROYO on; older releases
                // build the same folder by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cat Wallpaper");
                } else {
                    dest = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cat Wallpaper");
                }
                // Creates the folder and any missing parents; if that fails, opening the output
                // file later throws an IOException, which the catch below handles.
                if (!dest.exists()) {
                    dest.mkdirs();
                }
                String destFilePath = dest.getAbsolutePath();

                if(destFilePath != null) {
                    destFilePath = uniqueFileName(destFilePath, newFileName, fileExt);
                }

                if (destFilePath != null)
                {
                    destUri = Uri.parse(destFilePath);
                    if (destUri != null) {
                        photoFile = new File(destUri.getPath());
                    }
                }

                if (photoFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the APK; otherwise
                        // it throws, the error is logged here and any partial copy is removed.
                        copyStream(getResources().getAssets().openFd(photoPath), photoFile);
                        // Asks the media scanner to index the new file, so that gallery apps and
                        // the media store can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        photoFile.delete();
                    }
                }

                // Returned whether or not the copy succeeded; after a failure no file is behind
                // this Uri, so findMediaStoreUri finds nothing to offer.
                return destUri;

            }            
        }
        return null;
    }

    // Looks up the media store entry for the file, inserting one if the file exists but isn't indexed yet
    private static Uri findMediaStoreUri(Context context, File file) {
        // The media store is searched on its DATA column, which holds the file's absolute path.
        String filePath = file.getAbsolutePath();
        Cursor cursor = null;
        Uri mediaStoreEntryUri = null;

        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Appending the row id to the images content Uri gives the entry's own Uri; for
            // example, id 42 gives the images Uri followed by /42.
            mediaStoreEntryUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            // Handles a file that the scanner has not indexed yet; when the file does not exist
            // the result stays null, and openSetAsChooser then offers nothing.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaStoreEntryUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            }
        }
        // The cursor is closed whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }

        return mediaStoreEntryUri;
    }

    private static String uniqueFileName(String dir, String fileName, String fileExt) {
        int i = 0;
        File f = new File(dir, fileName + fileExt);
        while (f.exists()) {
            i++;
            f = new File(dir, fileName + i + fileExt);
        }
        return "file://"+ dir + File.separator + f.getName();
    }

    /**
     * Applies caption visibility to the page at position; out-of-range positions are ignored, so
     * position + 1 past the last page is safe. instantiateItem gives back the fragment the pager
     * already holds, or builds one, and in both cases refreshes the adapter's weak cache.
     */
    private void updateFragment(int position, boolean showCaptions, boolean useTransition) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            // might be null
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, useTransition);
            }
        }
    }

    private static void copyStream(AssetFileDescriptor assetFd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        // Copy errors and close errors are both logged and rethrown; the streams are always closed
        try {
            try {

                // Copies 8 KB per read until read returns -1 at end of stream; an existing dst is
                // overwritten.
                byte[] buffer = new byte[8192];

                in = new BufferedInputStream(assetFd.createInputStream());
                out = new BufferedOutputStream(new FileOutputStream(dst));

                int numBytes = 0;
                while ((numBytes = in.read(buffer)) != -1) {
                    out.write(buffer, 0, numBytes);
                }

            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }

                    // Closing the buffered output stream flushes the last partly filled buffer to
                    // the file.
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                    throw exception;
                }
            }

        } catch (IOException exception) {
            throw exception;
        }
    }

    /**
     * Both buttons report to the same listener, which tells them apart by the button argument, as
     * requestStoragePermission does.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Returns null when sharing is off, when the index has no photo or when the copy fails, so
     * callers must check the result.
     */
    private Intent buildShareIntent(int pagerIndex) {
        Intent shareIntent;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
        } else {
            return null;
        }

        String photoPath = getPhotoAssetPath(pagerIndex);

        if (photoPath != "") {
            // The copy is named with the current time in milliseconds followed by the asset's
            // extension, so each share writes a new file.
            String fileExt = photoPath.substring(photoPath.lastIndexOf("."));
            String newFileName = System.currentTimeMillis() + fileExt;

            // Copy the asset into private storage so it can be shared through the file provider
            File newFile = new File(getFilesDir(), newFileName);
            try {
                InputStream in = getAssets().open(photoPath);

                byte[] buff = new byte[1024];
                int read = 0;
                FileOutputStream fOut = new FileOutputStream(newFile);

                // read returns -1 at end of stream, so the "greater than zero" test stops the loop
                // there as well.
                while ((read = in.read(buff, 0, buff.length)) > 0) {
                    fOut.write(buff, 0, read);
                }
                fOut.close();
                in.close();

                // The authority is the package name plus ".provider", which has to match a
                // FileProvider declared for the app. The read grant lets the receiving app open
                // the content Uri.
                Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", newFile);

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            } catch (Exception e) {
                // Any failure, including one from FileProvider, turns the result into null, so no
                // share is started.
                shareIntent = null;
            }

            return shareIntent;
        } else {
            return null;
        }
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null share intent gives a
     * null result.
     */
    private Intent createShareChooser(int pagerIndex) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(pagerIndex);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Maps a pager index to an asset path by putting the gallery folder in front of the array
     * entry. For example, entry cat1.jpg becomes
     * Photogallery_1624536160_e47a6898e0/gallery_0/cat1.jpg. Indexes outside the array give an
     * empty string.
     */
    private String getPhotoAssetPath(int pagerIndex) {
        String[] photoStringArray = getResources().getStringArray(R.array.Photogallery_1624536160_e47a6898e0_photo_files);
        String filePrefix = "Photogallery_1624536160_e47a6898e0/gallery_0/";
        if (pagerIndex >= 0 && pagerIndex < photoStringArray.length && photoStringArray[pagerIndex] != "") {
            return filePrefix + photoStringArray[pagerIndex];
        }

        return "";
    }


    private void setWallpaper(int pagerIndex) {
        if (wallpaperEnabled) {
            // Writes through WallpaperManager directly only before GINGERBREAD and when
            // WallpaperCompat does not prefer a chooser; every other case goes to
            // openSetAsChooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperCompat.prefersChooser()) {
                String photoPath;
                photoPath = getPhotoAssetPath(pagerIndex);

                if (photoPath != "") {
                    try {
                        // Raised before the write, so the wallpaper-changed broadcast that follows
                        // shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getString(R.string.Photogallery_1624536160_e47a6898e0_activity_title);

                    } catch (IOException e) {
                        // Lowered again so that a later, unrelated wallpaper change does not show
                        // the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
                return;
            } else {
                openSetAsChooser(pagerIndex);
            }
        }
    }

    /**
     * Exports a copy of the asset, finds its media store Uri and offers it to apps that handle
     * ACTION_ATTACH_DATA. If no media store entry is found, nothing happens.
     */
    private void openSetAsChooser(int pagerIndex) {
        if (wallpaperEnabled) {
            String photoPath;
            photoPath = getPhotoAssetPath(pagerIndex);
            if (photoPath != "") {
                // wallpaperEnabled is true at this point, so the copy is named after "wallpaper".
                Uri copiedUri = exportPhoto(pagerIndex, wallpaperEnabled);
                Uri wallpaperUri = findMediaStoreUri(this, new File(copiedUri.getPath()));
                if (wallpaperUri!=null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the media store entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    this.getString(R.string.Photogallery_1624536160_e47a6898e0_activity_title);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // If no app can take the chooser, WallpaperCompat's fallback is used
                        // first. Only when there is none is the asset written straight to
                        // WallpaperManager, with the same pending flag and error toast as
                        // setWallpaper.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.openFallback(this);
                            return;
                        }

                        // No chooser available: set the wallpaper directly
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    this.getString(R.string.Photogallery_1624536160_e47a6898e0_activity_title);

                                } catch (IOException exception) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } catch (NullPointerException nullPointerExceptionHandled) {
                            // fail silently
                        }
                    }
                }
            }
        }
        return;
    }

    private void requestStoragePermission() {
        permissionRequestCode = 2;
        // The export writes to shared storage, which needs WRITE_EXTERNAL_STORAGE. If it is
        // already granted, the wallpaper is set at once; otherwise the answer arrives in
        // onRequestPermissionsResult under code 2.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system says an explanation is due, a dialog is shown first; Cancel drops
            // the request and OK asks for the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1624536160_e47a6898e0_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

                        }

                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    // region Callbacks

    // keep the fragment states in sync
    @Override public final void onPageScrollStateChanged(int newState)
    {
        return;
    }

    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While dragging, the current page and the next one are both on screen, so both get the
        // caption state, without animation.
        this.updateFragment(position, this.captionsShown, false);
        this.updateFragment(position + 1, this.captionsShown, false);
    }

    @Override public final void onPageSelected(int position)
    {
        this.viewPager.d = null;
        this.updateFragment(position, this.captionsShown, false);
    }

    @Override
    protected final boolean isDetailActivity() { return true; }

    @Override public final String[] getActivityClassNames()
    {
        // class names
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override protected final String getActivityType()
    {
        return "Photo";
    }

    @Override protected final String getActivityTitle()
    {
        return this.getString(R.string.Photogallery_1624536160_e47a6898e0_activity_title);
    }

    @Override protected final boolean isAdEnabled()
    {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }
    // endregion Callbacks

    // region State change overrides
    @Override
    protected final int getThemeOverrideStyle()
    {
        // use the pinned variant of the detail theme
        int overrideID = super.getThemeOverrideStyle();
        // Only the two unpinned variants are swapped for their pinned ones; any other style id is
        // returned unchanged.
        if (overrideID == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            overrideID = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (overrideID == R.style.DetailOverrides_UnpinnedNoImage)
        {
            overrideID = R.style.DetailOverrides_PinnedNoImage;
        }

        return overrideID;
    }

    @Override
    public final void reloadAds()
    {
        super.reloadAds();
        // Reloads the content ad slot in addition to whatever the superclass reloads.
        AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
    }
    // endregion State change overrides

    // region Activity override

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int currentPage = viewPager.getCurrentItem();
        if (currentPage != -1) {
            // Items are told apart by group id, as set in onCreateContextMenu: 1 is wallpaper and
            // 3 is share. Group 2 is consumed with no action, and any other group goes to the
            // superclass.
            switch (item.getGroupId()) {
                case 1:
                    // Wallpaper
                    if (wallpaperEnabled){
                        requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentPage);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.initializeActivity();

        this.captionsShown = captionsAvailable;

        if (savedInstanceState != null) {
            // Restore value of members from saved state
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        // Must be set before the adapter is attached, because getItem passes bitmapLoader to
        // every fragment it creates.
        this.bitmapLoader = BitmapLoader.getInstance(this);

        // listen for wallpaper changes to confirm a wallpaper was set
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);  // wallpaper change filter
        // Unregistered in onDestroy, so the receiver lives exactly as long as the activity.
        registerReceiver(this.wallpaperReceiver, wallpaperFilter);   // register the wallpaper change receiver


        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

        this.viewPager = this.findViewById(R.id.pager);
        // A 16 dp gap between pages, converted to pixels; for example, 32 px at density 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        // Page changes come back to this activity's onPageScrolled and onPageSelected.
        this.viewPager.setOnPageChangeListener(this);

        // Index
        if (this.useIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            // -1 means no index was passed. A given index is shown without animation, so the pager
            // opens directly on that page.
            int index = (extras != null) ? extras.getInt("index_position", -1) : -1;

            if (index != -1) {
                this.viewPager.setCurrentItem(index, false);
            }
        }

        AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);

        return;

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // These group ids are what onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {

        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Show and hide the options for this image
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share image
        MenuItem menuShareItem;
        if (shareEnabled) {
            // The share item is added in code with id R.id.share, which onOptionsItemSelected
            // handles, and it is always shown in the action bar.
            menuShareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (menuShareItem != null){
                menuShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuShareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Wallpaper
            case R.id.set_as_wallpaper:
                // Goes through the permission check, which leads to setWallpaper once access is
                // granted.
                requestStoragePermission();
                return true;

            // Share image
            case R.id.share:
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

            // Captions toggle
            case R.id.captions:
                // The current page changes with an animation, and the other live fragments in the
                // adapter's weak cache change at once. Pages that were never built, or that have
                // been collected, pick up captionsShown from getItem when they are next built.
                this.captionsShown = !this.captionsShown;

                // update all fragments
                int currentIndex = this.viewPager.getCurrentItem();
                this.updateFragment(currentIndex, this.captionsShown, true);

                for (int i = 0; i < this.pagerAdapter.getCount(); i++)
                {
                    Fragment cachedFragment = null;
                    // The map has no entry for pages that were never instantiated, and a cleared
                    // reference gives null; both cases are skipped.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(i);
                    if (reference != null) {
                        cachedFragment = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;

                    // don't use an extra animation
                    if (i != currentIndex && fragment != null)
                    {
                        fragment.setCaptionsVisible(this.captionsShown, false);
                    }
                }

                return true;

            // Default
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // On a grant, the wallpaper is set for the page shown now, which may differ from the
            // page shown when the request started.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state members from saved instance
        if (savedInstanceState != null) {
            // The default of true matches the fallback used in onCreate.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

        // Save the caption visibility
        if (savedInstanceState != null)
        {
            // Read back in onCreate and onRestoreInstanceState under the same key.
            savedInstanceState.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    // endregion Activity override

    // region Supporting classes


    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references to live fragments by position, so the activity can reach them without
         * keeping them alive; instantiateItem refreshes them and destroyItem clears them.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container,position,object);
            final WeakReference<Fragment> fragmentWeakReference = fragments.get(position);
            if (fragmentWeakReference != null) {
                fragmentWeakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // One page for each entry in the photo file array.
            return getResources().getStringArray(R.array.Photogallery_1624536160_e47a6898e0_photo_files).length;
        }

        @Override
        public final Fragment getItem(int pagerIndex) {
            Resources resources = getResources();
            if (resources != null) {
                // Builds the page from the file, title and caption arrays at the same index, so
                // the title and caption arrays must be at least as long as the file array.
                String[] photoStringArray = resources.getStringArray(R.array.Photogallery_1624536160_e47a6898e0_photo_files);
                String[] titlesStringArray = resources.getStringArray(R.array.Photogallery_1624536160_e47a6898e0_photo_titles);
                String[] captionsStringArray = resources.getStringArray(R.array.Photogallery_1624536160_e47a6898e0_photo_captions);

                if (photoStringArray != null && titlesStringArray != null && captionsStringArray != null) {
                    String filePrefix = "Photogallery_1624536160_e47a6898e0/gallery_0/";
                    // The fragment starts with the activity's caption state at the moment it is
                    // built.
                    return PhotoViewerFragment.newInstance(filePrefix + photoStringArray[pagerIndex], titlesStringArray[pagerIndex], captionsStringArray[pagerIndex], Photogallery_1624536160_e47a6898e0_Content.this.captionsShown, Photogallery_1624536160_e47a6898e0_Content.this.bitmapLoader);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or builds one
            // through getItem; the old reference is cleared before the new one takes its place.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) obj;
                final WeakReference<Fragment> weakReference = fragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(frag));
            }

            return obj;
        }
    }

    /**
     * Confirms wallpapers that this activity wrote directly: it shows the toast only while
     * wallpaperPending is raised, then lowers it, so other wallpaper changes stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (Photogallery_1624536160_e47a6898e0_Content.this.wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1624536160_e47a6898e0_Content.this.wallpaperPending = false;
            }
        }
    }

    // endregion Supporting classes

}
