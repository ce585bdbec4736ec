/*
 * Wraps a bitmap in a drawable that recycles the bitmap once both of its counters drop to zero or
 * below. refCount changes only through updateRefCount, which rechecks for recycling after every
 * change. pinCount is public and can be changed directly, but only updateRefCount or
 * recycleIfUnused actually test it. draw skips a recycled bitmap and ignores drawing exceptions,
 * so a recycled drawable paints nothing.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public final class RecyclableBitmapDrawable extends BitmapDrawable {
    /**
     * A negative count is logged in debug builds and is not clamped.
     */
    private int refCount = 0;
    /**
     * Changing this field does not itself recycle anything; recycling is checked only in
     * updateRefCount and recycleIfUnused.
     */
    public int pinCount = 0;

    public RecyclableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * For example, with refCount 1 and pinCount 0, calling updateRefCount(false) drops the count
     * to 0, and the call that follows recycles the bitmap. Calling with true at 0 raises the count
     * to 1 and leaves the bitmap alive.
     */
    public final void updateRefCount(boolean increment) {
        synchronized (this) {
            if (increment) {
                refCount++;
            } else {
                refCount--;
            }
            if (Logger.isDebug() && refCount < 0) {
                Logger.logError("mCacheRefCount error: " + refCount);
            }
        }
        recycleIfUnused();
    }

    // Recycles the bitmap once neither the cache nor any holder references it.
    public final synchronized void recycleIfUnused() {
        if (refCount <= 0 && pinCount <= 0 && getBitmap() != null && !getBitmap().isRecycled()) {
            Logger.logFormat("%s Recycle Bitmap(%s)", "RecycleBitmap#", getBitmap());
            getBitmap().recycle();
        }
    }

    /**
     * True only while the bitmap exists, is not recycled and has a positive refCount; pinCount
     * plays no part.
     */
    public final synchronized boolean isInUse() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled() && refCount > 0;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (getBitmap() != null && !getBitmap().isRecycled()) {
            try {
                super.draw(canvas);
            } catch (Exception ignored) {
            }
        }
    }
}
