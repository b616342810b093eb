/*
 * Decodes in two passes on the thread pool: a bounds-only decode reads the asset's size, then a
 * sampled decode builds the bitmap, which onPostExecute caches and, on the main thread, hands to
 * the view. The target size is fixed in the constructor and never exceeds the current texture
 * limit. The task holds the view only weakly, so a pending decode does not keep the view
 * reachable.
 */
package com.mivorio.dev623844.app674195;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, no larger than the view needs and than the texture
 * limits, and puts it in the ImageCache. The view gets it only while its tag still is that
 * asset's path, so a view recycled for another photo keeps that one.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Context context;
    private final int targetWidth;
    private final int targetHeight;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        this.assetPath = assetPath;
        // The application context is kept so that the asset lookup and the cache do not depend on
        // the view's activity.
        this.context = view.getContext().getApplicationContext();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        this.targetWidth = targetSize(view.getWidth(), params != null ? params.width : 0, TextureSizeLimits.maxWidth);
        this.targetHeight = targetSize(view.getHeight(), params != null ? params.height : 0, TextureSizeLimits.maxHeight);
    }

    private static int targetSize(int measured, int declared, int limit) {
        // The measured size wins, then a positive layout size, then the limit: a view not yet laid
        // out with MATCH_PARENT (-1) gets 2048 by default, and a measured 300 gets 300.
        int size = measured > 0 ? measured : declared > 0 ? declared : limit;
        return Math.min(size, limit);
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        AssetManager assets = context.getAssets();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = assets.open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // Doubles while one more halving still leaves both sides at least the target: a
            // 2000x1000 photo for a 300x300 view stops at 2, since 1000/4 = 250 is below 300.
            while (options.outWidth / (sampleSize * 2) >= targetWidth
                    && options.outHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
            // The first loop can stop early when one side is small. A 5000x100 photo for 300x300
            // keeps 1, and here becomes 4 so that 5000/4 = 1250 fits under 2048.
            while (options.outWidth / sampleSize > TextureSizeLimits.maxWidth
                    || options.outHeight / sampleSize > TextureSizeLimits.maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            // A new stream is opened because the bounds pass consumed the first one.
            try (InputStream in = assets.open(assetPath)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // decodeStream gives null for data it cannot decode, and a null result makes
            // onPostExecute do nothing.
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // Cached even when the view is gone or now shows another photo, so a later bind of this
        // path is served at once.
        ImageCache.getInstance(context).put(assetPath, drawable);
        ImageView view = viewRef.get();
        // A view whose tag was changed or cleared since the task started keeps what it shows.
        if (view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
