/*
 * A listener that ignores every event. displayImage installs it when the caller passes none, so a
 * LoadTimingListener still wraps the request and failures are still reported.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

final class NoOpLoadingListener implements ImageOptions.LoadListener {
    final ImageLoaderService owner;

    NoOpLoadingListener(ImageLoaderService imageLoaderService) {
        this.owner = imageLoaderService;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
