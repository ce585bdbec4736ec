/*
 * Shows a gallery image's round progress bar while the image loads and hides it on every way a
 * load can end: failure, completion or cancel. LoadCompleteListener fills in the percentage
 * between those points.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/** While a gallery image loads its round progress bar shows; it goes once the load ends. */
public final class LoadProgressListener implements ImageOptions.LoadListener {
    final PageScalableGalleryView.ImagePagerAdapter adapter;
    final RoundProgressBar progressBar;

    public LoadProgressListener(PageScalableGalleryView.ImagePagerAdapter adapter, RoundProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The bar goes back to 0 before it is shown, so a reused bar never briefly shows the
        // previous image's percentage.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        // Failure, completion and cancel all hide the bar with GONE, so the hidden bar gives up
        // its layout space.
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
