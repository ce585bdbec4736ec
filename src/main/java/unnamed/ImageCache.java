package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Decoded images kept in memory by key, up to a size in bytes; an evicted recyclable drawable is
 * released (its cache reference dropped).
 */
public final class ImageCache {
    public final LruCache<String, BitmapDrawable> memoryCache;

    public ImageCache(int maxBytes) {
        memoryCache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                if (oldValue instanceof RecyclableBitmapDrawable) {
                    ((RecyclableBitmapDrawable) oldValue).updateRefCount(false);
                }
            }
        };
    }

    public BitmapDrawable getFromMemory(String key) {
        return memoryCache.get(key);
    }
}
