package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/** The preview's back label: leaves the preview, handing back the images that were unchecked. */
public final class TopBarClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryView gallery;

    public TopBarClickListener(PreviewPageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        if (gallery.selectionListener != null) {
            gallery.selectionListener.onDeselected(gallery.getUris(false));
        }
    }
}
