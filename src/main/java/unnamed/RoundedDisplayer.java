/*
 * A single-radius variant of CallbackDisplayer, chosen when the display callback implements
 * RadiusParams. The radius goes to RoundedBitmapDisplayer's constructor, but display is
 * overridden, so the callback draws into a ViewTarget and the superclass's own rounding never
 * runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

final class RoundedDisplayer extends RoundedBitmapDisplayer {
    final ImageLoaderService owner;
    final DisplayCallback callback;

    RoundedDisplayer(ImageLoaderService imageLoaderService, int radius, DisplayCallback displayCallback) {
        super(radius);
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
