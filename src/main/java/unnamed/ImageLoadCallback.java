/*
 * Routes image-loader events to the owning float window. The progress ring is shown when loading
 * starts and hidden on failure, cancellation or completion. On completion, the bitmap is first
 * wrapped in a drawable and set on the window's image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class ImageLoadCallback implements ImageOptions.LoadListener {
    final ImageFloatWindow owner;

    ImageLoadCallback(ImageFloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.imageView.setImageDrawable(new BitmapDrawable(loadedImage));
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        owner.progressBar.setVisibility(View.GONE);
    }
}
