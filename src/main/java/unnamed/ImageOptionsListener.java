/*
 * Resizes a bitmap to the platform's notification large-icon size. It reads those dimensions
 * through the context of the ImNotificationManager it holds, and it is applied as a
 * BitmapTransform.
 */
package unnamed;

import android.graphics.Bitmap;
import android.content.res.Resources;

/**
 * Scales a loaded avatar to the size of a notification's large icon.
 */
final class ImageOptionsListener implements BitmapTransform {
    final ImNotificationManager manager;

    ImageOptionsListener(ImNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Resources res = manager.context.getResources();
        int width = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int height = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        // A non-positive dimension, or a bitmap already exactly that size, is returned as is, so
        // no scaled copy is made.
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
