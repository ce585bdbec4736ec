package unnamed;

import cn.brivovia.library.util.imagezoom.ImageViewTouch;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/** A single tap on a previewed image shows or hides the preview's top and bottom bars. */
public final class ImageTapListener implements ImageViewTouch.OnImageTapListener {
    final PreviewPageScalableGalleryView.PreviewImagePagerAdapter adapter;

    public ImageTapListener(PreviewPageScalableGalleryView.PreviewImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSingleTapConfirmed() {
        adapter.toggleBars();
        adapter.onSingleTapConfirmed();
    }
}
