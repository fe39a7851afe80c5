/*
 * Abstract ContentProvider base that holds a private ThreadLocal Boolean named inBatch.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inBatch = new ThreadLocal<Boolean>();

}
