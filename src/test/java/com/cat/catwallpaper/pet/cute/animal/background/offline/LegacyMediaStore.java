package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host: the media store as an app that targets API 28 (legacy storage) sees it, where a row
 * keeps the _data path it is given and can be found by it. Robolectric's own media store models
 * scoped storage and refuses _data.
 */
public class LegacyMediaStore extends ContentProvider {
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(selectionArgs[0])) {
                rows.addRow(new Object[] {i + 1});
            }
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
