/*
 * On a tap, passes the gallery's image URIs filtered by getUris(true) to its selection listener;
 * with no listener set, the tap does nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/** The preview's confirm button: hands back the images that stay checked. */
public final class ConfirmClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryView gallery;

    public ConfirmClickListener(PreviewPageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        if (gallery.selectionListener != null) {
            gallery.selectionListener.onSelected(gallery.getUris(true));
        }
    }
}
