package com.lanrotor.cherryroam.util.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by URL, least recently used dropped first, within an eighth of the VM's memory.
 */
public class MemoryCache {
    /**
     * Capacity is in bytes, since sizeOf counts bytes. A 256 MB heap gives 32 MB of bitmaps.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap get(String url) {
        return url == null ? null : cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            // LruCache throws on a null key or value, so both are checked first.
            cache.put(url, bitmap);
        }
    }
}
