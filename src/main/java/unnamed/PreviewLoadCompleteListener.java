/*
 * Drives a previewed image's round progress bar from the image loader's callbacks. A start resets
 * the bar and shows it. Each of the three endings (failure, completion and cancellation) hides it
 * with GONE, so the bar takes no room once loading stops, whatever the outcome.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/** While a previewed image loads its round progress bar shows; it goes once the load ends. */
public final class PreviewLoadCompleteListener implements ImageOptions.LoadListener {
    final PreviewPageScalableGalleryView.PreviewImagePagerAdapter adapter;
    final RoundProgressBar progressBar;
    final ImageViewTouch imageView;

    public PreviewLoadCompleteListener(PreviewPageScalableGalleryView.PreviewImagePagerAdapter adapter,
            RoundProgressBar progressBar, ImageViewTouch imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Resetting to 0 before showing keeps a percent left from an earlier load from flashing on
        // the bar.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
