package unnamed;

import android.view.View;

/**
 * Turns loader progress into a whole-number percentage for the ring, for example 512 of 2048 gives
 * 512*100/2048 = 25.
 */
final class ImageProgressCallback implements ImageOptions.ProgressListener {
    final ImageFloatWindow owner;

    ImageProgressCallback(ImageFloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        owner.progressBar.updateProgress(current * 100 / total);
    }
}
