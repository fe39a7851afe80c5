/*
 * Shows a scrollable grid of photo thumbnails read from the app's assets and lets the user open,
 * set as wallpaper, or share each one. onCreate sizes the columns from the display, builds a
 * GalleryAdapter and registers a receiver for wallpaper changes. Tapping a thumbnail goes through
 * onValue to a separate content activity. A long press builds a context menu whose group id names
 * the action and whose item id carries the adapter position. Setting a wallpaper first checks
 * external storage write permission, then either streams the asset into WallpaperManager or copies
 * it to the Pictures folder and offers it to other apps through a chooser; the wallpaperSetPending
 * flag ties both paths to the receiver's success toast.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extends AndromoActivity for the shared screen setup and ads, and implements IntCallback so grid
 * taps arrive in onValue.
 */
public class Photogallery_1624536160_e47a6898e0 extends AndromoActivity implements IntCallback {
    /**
     * Request code passed to requestPermissions; onContextItemSelected sets it to 2, the value
     * onRequestPermissionsResult matches to resume a wallpaper request.
     */
    int permissionRequestCode;
    /**
     * Position chosen from the context menu, kept so the wallpaper can still be set after the
     * permission dialog returns.
     */
    private int selectedPosition;
    /**
     * Evaluated once at class load as the negation of DeviceCheck.isRestricted(); when false, the
     * wallpaper menu item is not added and both wallpaper methods return at once.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    /**
     * Gates both the share menu item and the share action in onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.AndromoHelper adConfig = new AndromoActivity.AndromoHelper();
    /**
     * -1 means not yet looked up; onCreate fills it from ActivityIndex only in that case.
     */
    int galleryIndex = -1;
    private int pendingPosition = -1;
    /**
     * Set true just before a wallpaper is written and cleared on failure or when
     * WallpaperChangeReceiver sees the change, so the success toast shows only for wallpapers this
     * activity set.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Copies the asset at index into a "Cat Wallpaper" folder under Pictures and returns its file
     * URI, or null for an empty asset path. Wallpaper copies are named "wallpaper" with the
     * asset's extension. Other copies keep the asset's file name. An IOException from the copy is
     * logged and the partial copy removed; the URI is still returned.
     */
    private Uri copyAssetToPictures(int index, boolean isWallpaper) {
        Uri imageUri;
        String photoFileName;
        String photoExtension;
        
        // An empty path means the photo array has a blank entry at this position; the method then
        // returns null.
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri asset = Uri.parse(assetPath);
            if (asset != null) {
                File out = null;
                photoFileName = asset.getLastPathSegment();
                photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                // With isWallpaper the base name is replaced, so copies become wallpaper.jpg,
                // wallpaper1.jpg and so on while keeping the asset's own extension.
                if (isWallpaper) {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoFileName = "wallpaper";
                        photoExtension = ".jpg";
                    } else {
                        photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoFileName = "wallpaper";
                    }
                }
                else {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoFileName = "image";
                        photoExtension = ".jpg";
                    }
                }
                File picturesDirectory;
                // getExternalStoragePublicDirectory exists from FROYO on; older devices build the
                // same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cat Wallpaper"); 
                } else {
                    picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cat Wallpaper");
                }
                if (!picturesDirectory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    picturesDirectory.mkdirs();
                }
                String fileURI = picturesDirectory.getAbsolutePath();
                
                if (fileURI != null) {
                    // Picks a name not yet taken in the folder, so an earlier copy is never
                    // overwritten.
                    fileURI = uniqueFileUri(fileURI, photoFileName, photoExtension);
                }
    
                if (fileURI != null) {
                    imageUri = Uri.parse(fileURI);
                    if (imageUri != null) {
                        out = new File(imageUri.getPath());
                    }
                
                } else {
                    imageUri = null;
                }
    
                if (out != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; a compressed asset raises an IOException here and takes the
                        // delete path.
                        copyStream(getResources().getAssets().openFd(assetPath), out);
                        // The media-scanner broadcast asks the system to index the new file;
                        // findMediaStoreUri also inserts a row itself when no indexed row is found
                        // yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        out.delete();
                    }
                }
                return imageUri;
            }
        }
        return null;
    }

    /**
     * Returns a content URI for the file in MediaStore's external images table, looking the row up
     * by its DATA path first and inserting a new row when none matches and the file exists.
     * Returns null when nothing matches and the file is missing, or when the insert itself yields
     * null.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        Uri mediaStoreUri = null;
        String filePath = file.getAbsolutePath();
        
        // first look up mediaStoreUri in Media Store
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, 
                null);
        
        // Only the first matching row is used.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int imageId = cursor.getInt(columnIndex);
            mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaStoreUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches, including when it held no rows.
        if (cursor != null) {
            cursor.close();
        }
        return mediaStoreUri;
    }

    private static String uniqueFileUri(String path, String nameBase, String extension) {
        String fileName = nameBase + extension;
        File file = new File(path, fileName);
        int i = 0;
        
        while (file.exists()) {
            i++;
            fileName = nameBase + i + extension;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName; 
    }

    /**
     * Copies the asset's bytes into toFile through 8 KB buffered streams and closes both in
     * finally. An IOException is printed and rethrown so copyAssetToPictures can delete the
     * partial file; an error while closing is rethrown the same way.
     */
    private static void copyStream(AssetFileDescriptor assetFD, File toFile) throws IOException {
        InputStream from = null;
        OutputStream to = null;
        try {
            byte[] buf = new byte[8192];
            from = new BufferedInputStream(assetFD.createInputStream());
            to = new BufferedOutputStream(new FileOutputStream(toFile));
            // read returns -1 at end of stream; only the c bytes actually read are written on each
            // pass.
            for (int c = from.read(buf); c != -1; c = from.read(buf)) {
                to.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        
        } finally {
            try {
                if (from != null)
                    from.close();
                if (to != null)
                    to.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a list position to an asset path by prefixing the gallery folder to the name at that
     * position in the photo_files array, or returns an empty string for a blank entry. The
     * position must lie inside the array, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1624536160_e47a6898e0_photo_files);
        if (files[position] != "") {
            return "Photogallery_1624536160_e47a6898e0/gallery_0/" + files[position];
        }
        return "";
    }

    /**
     * Writes the asset straight to WallpaperManager only below Gingerbread when
     * WallpaperCompat.prefersChooser() is false; every other device goes through openSetAsChooser.
     */
    private void setAsWallpaper(int position) {
        if (!Photogallery_1624536160_e47a6898e0.wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
            InputStream stream; 
            
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // Set before writing so the ACTION_WALLPAPER_CHANGED broadcast that follows is
                    // recognised; reset in the catch so a failed write shows the error toast
                    // instead.
                    wallpaperSetPending = true;
                    stream = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        // Closing in finally releases the asset stream even when setStream throws.
                        stream.close();
                    }
                    // only showing success message when wallpaper really set
                    getString(R.string.Photogallery_1624536160_e47a6898e0_activity_title);
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            
        } else {
            openSetAsChooser(position);
        }
    }

    /**
     * Copies the asset into Pictures, gets a MediaStore URI for the copy and sends
     * ACTION_ATTACH_DATA through a chooser so the user picks the app that applies it. The
     * isWallpaper argument is wallpaperEnabled, which is true past the guard, so the copy is named
     * wallpaper with the asset's extension.
     */
    private void openSetAsChooser(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri imageUri = copyAssetToPictures(position, Photogallery_1624536160_e47a6898e0.wallpaperEnabled);
            // The copied file is turned into its MediaStore entry, and the chooser is opened only
            // when that lookup or insert yields a URI.
            Uri mediaStoreUri = findMediaStoreUri(this, new File(imageUri.getPath()));
            if (mediaStoreUri != null) {
                Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                i.setDataAndType(mediaStoreUri, "image/*");
                i.putExtra("mimeType", "image/*");
                // Grants the chosen app read and write access to this one URI.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // only showing success message when wallpaper really set
                getString(R.string.Photogallery_1624536160_e47a6898e0_activity_title);
                
                try {
                    startActivity(chooser);
                    
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the chooser, WallpaperCompat's fallback is used if it
                    // has one; otherwise the asset is written with WallpaperManager as in
                    // setAsWallpaper, using the same pending flag.
                    if (WallpaperCompat.hasFallback()) {
                        WallpaperCompat.openFallback(this);
                        return;
                    }
                    
                    // as a fallback, set the wallpaper directly from the asset
                    try {
                        if (assetPath != "") {
                            InputStream stream; 
                            try {
                                wallpaperSetPending = true;
                                stream = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(stream);
                                } finally {
                                    stream.close();
                                }
                                // only showing success message when wallpaper really set
                                getString(R.string.Photogallery_1624536160_e47a6898e0_activity_title);
                            } catch (IOException ex) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ex) {
                    }
                }
            }
        }
    }

    /**
     * Feeds the grid with one item per entry of the photo_index_files array, each shown as a
     * square thumbnail loaded through the shared BitmapLoader. Clicks and menu choices pass the
     * holder's adapter position to the activity as is.
     */
    public final static class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private BitmapLoader bitmapLoader = null;
        Resources resources;
        String[] photoFiles;
        int indexFilesResId = R.array.Photogallery_1624536160_e47a6898e0_photo_index_files;
        private IntCallback clickListener;
        /**
         * Edge length in pixels for every thumbnail; onCreate passes the computed column width.
         */
        private int thumbnailSize;

        public GalleryAdapter(Context context, int thumbnailSize, IntCallback listener) {
            inflater = LayoutInflater.from(context);
            bitmapLoader = BitmapLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexFilesResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Holds one grid cell, forwarding taps to the IntCallback and building the long-press menu
         * for that cell.
         */
        public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private IntCallback clickListener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View itemView, int thumbSize, IntCallback listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu is attached only if it would have at least one item.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square params make each thumbnail thumbSize by thumbSize pixels, so cells
                    // fill their column evenly.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the
                // holder is not bound; onContextItemSelected checks for -1 before acting.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group id 1 marks the wallpaper action and group id 3 below marks share; the
                    // item id carries the position, and onContextItemSelected decodes both from
                    // the MenuItem.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at click time rather than stored at bind time, so it
                    // follows the holder's current place in the list.
                    clickListener.onValue(getAdapterPosition());
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;
            if (thumbHolder != null) {
                if (thumbHolder.thumbnail != null) {
                    // Thumbnails come from the same gallery_0 folder as the full photos but are
                    // named by the photo_index_files array.
                    String assetPath = "Photogallery_1624536160_e47a6898e0/gallery_0/" + photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail, assetPath);
                    // The tag holds the path a load is started for; if BitmapLoader returns a
                    // bitmap at once it is shown and the tag cleared, otherwise the view is left
                    // to ImageLoadCallback.
                    thumbHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable bitmap = bitmapLoader.load(assetPath, callback);
                    if (bitmap != null) {
                        thumbHolder.thumbnail.setImageDrawable(bitmap);
                        thumbHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
    }
    
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Runs on every wallpaper change in the system; the flag limits the toast to changes
            // this activity started and is cleared so one change yields one toast.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    public final void onValue(int index) {
        Intent i;
        try {
            Class<?> contentActivity = Class.forName("com.cat.catwallpaper.pet.cute.animal.background.offline.Photogallery_1624536160_e47a6898e0_Content");
            i = new Intent(this, contentActivity);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);
            Navigator.start(this, i);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1624536160_e47a6898e0_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // After the base reload, the content banner in contentAdLayout is loaded again.
        LinearLayout ad = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, ad, AdSettings.AdConfig.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the photo position and the group id the action, as set in
        // ThumbnailViewHolder.onCreateContextMenu.
        int position = item.getItemId();
        int action = item.getGroupId();

        if (position != -1) {
            switch (action) {
            case 1:
                if (wallpaperEnabled) {
                    // Code and position are stored before any prompt because the permission result
                    // arrives later in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // When the user has denied before, an explanation dialog comes first; only
                        // its OK button requests the permission, and cancel drops the request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1624536160_e47a6898e0.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" } , permissionRequestCode);
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                            alertDialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, permissionRequestCode);
                        } 
                    } else {
                        // Permission is already granted, so the wallpaper is set at once.
                        setAsWallpaper(selectedPosition);
                    }
                }
                return true;

            case 2:
                // Group 2 is consumed with no action.
                return true;

            case 3:
                Intent intent = null;
                if (shareEnabled) {
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String fileName = getAssetPath(position);
                    if (fileName != "") {
                        // The shared URI is the asset path under the FileAssetProvider authority;
                        // no file is copied for sharing.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cat.catwallpaper.pet.cute.animal.background.offline.provider.FileAssetProvider/".concat(fileName)));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                }
                return true;

            default:
                return super.onContextItemSelected(item);
            }
        }
        // Items reporting position -1 fall through to the base class.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial, or an empty result as when the request is interrupted, leaves the
                // wallpaper unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Display display;
        
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first so any wallpaper change during the activity's life is seen; onDestroy
        // removes it.
        registerReceiver(wallpaperChangeReceiver, filter);

        if (galleryIndex == -1) {
            // Looked up only on the first onCreate of this instance.
            galleryIndex = ActivityIndex.get(this);
        }
        initializeActivity();

        recyclerView = this.findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

            display = wm.getDefaultDisplay();
            // Aim for a third of the shorter side, then round the column count up and share the
            // width evenly. Example: 1080x1920 gives 360, 3 columns, width 360; 1000x1920 gives
            // 333, 1000/333 is 3, 3 < 3.003 so 4 columns, width 1000/4 = 250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            
            if (columnCount < (double) display.getWidth() / (double) columnWidth) {
                columnCount += 1;
            }
            columnWidth = display.getWidth() / columnCount;
            
            recyclerView.setHasFixedSize(true);
            // layoutType 1 gives a grid of columnCount columns; 0 and any other value give a
            // single vertical list.
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets columnWidth as its thumbnail size and this activity as the click
            // callback for onValue.
            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing decoration is added only to the grid layout.
                RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Starts as 1, the grid; nothing in this class changes it.
     */
    private int layoutType = 1;
}
