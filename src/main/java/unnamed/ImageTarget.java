package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Abstract presenter for image display targets (like {@link android.widget.ImageView}, {@link
 * android.view.View} etc.).
 *
 */
public interface ImageTarget {

        /**
         * Returns width of the target.
         */
        int getWidth();

        /**
         * Returns height of the target.
         */
        int getHeight();

        /**
         * Sets image drawable into target view. Must be called on the UI thread.
         */
        boolean setImageDrawable2(Drawable drawable);

        /**
         * Sets image bitmap into target view. Must be called on the UI thread.
         */
        boolean setImageBitmap2(Bitmap bitmap);
}
