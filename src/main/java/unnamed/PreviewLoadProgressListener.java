/*
 * Turns the loader's current and total counts into a whole percentage on the preview's round
 * progress bar.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/** A previewed image's download progress, shown in percent on its round progress bar. */
public final class PreviewLoadProgressListener implements ImageOptions.ProgressListener {
    final PreviewPageScalableGalleryView.PreviewImagePagerAdapter adapter;
    final RoundProgressBar progressBar;

    public PreviewLoadProgressListener(PreviewPageScalableGalleryView.PreviewImagePagerAdapter adapter,
            RoundProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // A total of 0 or less skips the update, avoiding a division by zero; for example, 300 of
        // 1200 gives 300 * 100 / 1200 = 25.
        if (total > 0) {
            progressBar.setProgress(current * 100 / total);
        }
    }
}
