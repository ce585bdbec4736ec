package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/**
 * The small picture of a gallery page has loaded: now the original picture is loaded into the
 * same view (it replaces the small one once it is there).
 */
public final class DownloadCompleteListener implements ImageOptions.LoadListener {
    final PageScalableGalleryView.ImagePagerAdapter adapter;
    final String originalUrl;
    final ImageView imageView;
    final View pageView;

    public DownloadCompleteListener(PageScalableGalleryView.ImagePagerAdapter adapter, String originalUrl, ImageView imageView, View pageView) {
        this.adapter = adapter;
        this.originalUrl = originalUrl;
        this.imageView = imageView;
        this.pageView = pageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageLoaderFacade.getInstance().displayImage(originalUrl, imageView, new ImageOptions.DisplayOptions());
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
