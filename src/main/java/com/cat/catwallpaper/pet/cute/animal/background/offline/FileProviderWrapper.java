package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's files, served by the support library's FileProvider declared in the
 * manifest (paths in res/xml/file_paths.xml).
 */
final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
