/*
 * A per-corner variant of CallbackDisplayer, chosen when the display callback also implements
 * CornerParams. The four radii go to the superclass constructor. display is overridden, though, so
 * the callback draws the bitmap into a ViewTarget around the wrapped ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.CornerBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

final class CornerDisplayer extends CornerBitmapDisplayer {
    final ImageLoaderService owner;
    final DisplayCallback callback;

    CornerDisplayer(ImageLoaderService imageLoaderService, int bottomLeftRadius, int topLeftRadius,
            int bottomRightRadius, int topRightRadius, DisplayCallback displayCallback) {
        // The arguments run bottom-left, top-left, bottom-right, top-right, not clockwise, and
        // buildDisplayOptions passes them in this same order.
        super(bottomLeftRadius, topLeftRadius, bottomRightRadius, topRightRadius);
        this.owner = imageLoaderService;
        this.callback = displayCallback;
    }

    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        DisplayCallback displayCallback = this.callback;
        // The wrapped view must be an ImageView, or this cast throws.
        ImageTarget imageTarget = new ViewTarget((ImageView) imageAware.getWrappedView());
        int loadSource = loadedFrom == LoadedFrom.DISC_CACHE ? LoadSource.DISC_CACHE : loadedFrom == LoadedFrom.MEMORY_CACHE ? LoadSource.MEMORY_CACHE : LoadSource.NETWORK;
        displayCallback.display(bitmap, imageTarget);
    }
}
