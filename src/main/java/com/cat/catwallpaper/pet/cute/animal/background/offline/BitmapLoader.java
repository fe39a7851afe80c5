package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets off the main thread and keeps the recent ones in memory.
 */
public final class BitmapLoader {
    private static BitmapLoader instance;

    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Sized in kilobytes: an eighth of the memory the process may use.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount() / 1024;
        }
    };

    private BitmapLoader(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context);
        }
        return instance;
    }

    /**
     * Returns the asset's drawable at once when it is in memory. Otherwise returns null and loads
     * it in the background, then hands it to the callback on the main thread. An asset that can't
     * be read or decoded reaches no callback.
     */
    public BitmapDrawable load(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                if (drawable == null) {
                    return;
                }
                cache.put(path, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        try (InputStream in = resources.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            Log.w("BitmapLoader", "Can't read " + path, e);
            return null;
        }
    }
}
