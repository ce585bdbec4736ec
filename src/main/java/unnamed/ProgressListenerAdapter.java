/*
 * Forwards the loader's download progress, as bytes read so far and total bytes, to the caller's
 * ProgressListener. buildProgressListener creates it only for a non-null listener; the null check
 * here also covers direct construction with null.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class ProgressListenerAdapter implements ImageLoadingProgressListener {
    final ImageLoaderService owner;
    final ImageOptions.ProgressListener progressCallback;

    ProgressListenerAdapter(ImageLoaderService imageLoaderService, ImageOptions.ProgressListener progressListener) {
        this.owner = imageLoaderService;
        this.progressCallback = progressListener;
    }

    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (this.progressCallback != null) {
            this.progressCallback.onProgressUpdate(imageUri, view, current, total);
        }
    }
}
