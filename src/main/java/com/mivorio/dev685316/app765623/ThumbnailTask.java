/*
 * Each task runs on a shared pool of two threads: it opens the asset, decodes it at full size,
 * stores the drawable in the CaptionStore, then posts to the main thread. The view is held weakly
 * and gets the drawable only if its tag still equals this task's path, so a grid cell can be
 * recycled or collected while decoding runs. The drawable reaches a view only when its tag was set
 * to the path before the result arrives.
 */
package com.mivorio.dev685316.app765623;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes one asset photo off the main thread into the CaptionStore, then shows it if the view
 * still waits for that path.
 */
public class ThumbnailTask implements Runnable {
    private static final String TAG = "ThumbnailTask";
    /**
     * Two threads serve every task; further requests wait in the pool's queue.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(2);

    private final Context context;
    private final WeakReference<ImageView> imageViewRef;
    private final String assetPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThumbnailTask(ImageView imageView, String assetPath) {
        // Keeps only the application Context, so a queued task does not hold on to the activity.
        this.context = imageView.getContext().getApplicationContext();
        // Weak, so a task still waiting in the queue does not keep a view alive that has gone.
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.assetPath = assetPath;
    }

    void start() {
        EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            // decodeStream returns null rather than throwing for data it cannot decode; that and
            // an IOException both leave bitmap null.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "Unable to decode " + assetPath, e);
        } finally {
            try {
                // Closing is attempted even after a failed open or decode.
                if (in != null) in.close();
            } catch (IOException e) {
                Log.w(TAG, "Unable to close " + assetPath, e);
            }
        }
        // A failed decode stores nothing and leaves the view as it was; a later getBitmap for the
        // path misses again and can start another task.
        if (bitmap == null) {
            return;
        }
        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Stored before the post, so a bind that runs in the meantime already finds it in the
        // cache.
        CaptionStore.getInstance(context).putBitmap(assetPath, drawable);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A recycled view now waits for another path, or for none: it is left alone.
                ImageView imageView = imageViewRef.get();
                if (imageView != null && assetPath.equals(imageView.getTag())) {
                    imageView.setImageDrawable(drawable);
                    // Clearing the tag marks the cell as filled, so a second task for the same
                    // path no longer matches it.
                    imageView.setTag(null);
                }
            }
        });
    }
}
