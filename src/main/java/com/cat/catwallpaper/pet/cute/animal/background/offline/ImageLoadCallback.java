package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Shows a loaded image in its view, if the view still waits for that path: a recycled view whose
 * tag now names another path is left alone.
 */
public class ImageLoadCallback {
    private final WeakReference<ImageView> viewRef;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.path = path;
    }

    public void onLoaded(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
