/*
 * Keeps decoded photo drawables in one process-wide LruCache keyed by asset path and sized in
 * kilobytes. Callers ask getBitmap; on a miss with a task, the task decodes in the background and
 * stores its result through putBitmap, so a later ask for the same path hits.
 */
package com.mivorio.dev685316.app765623;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's in-memory cache of decoded photos, keyed by asset path and bounded to an eighth of
 * the heap.
 */
public class CaptionStore {
    private static CaptionStore instance;

    private final LruCache<String, BitmapDrawable> cache;

    private CaptionStore() {
        // The budget is in kilobytes: a 256 MB max heap gives 262144 KB / 8 = 32768 KB.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counts each entry in kilobytes to match the budget; a 200x100 bitmap at 4 bytes
                // per pixel is 80000 bytes, so it counts as 78.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized CaptionStore getInstance(Context context) {
        // Created lazily under the class lock, so the grid and background decode threads share one
        // instance.
        if (instance == null) {
            instance = new CaptionStore();
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting the task (when there is one) to decode
     * it.
     */
    public BitmapDrawable getBitmap(String assetPath, ThumbnailTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        // A null task makes this a pure lookup that starts no decode, as the pager does for its
        // placeholder.
        if (cached == null && task != null) {
            task.start();
        }
        return cached;
    }

    void putBitmap(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
