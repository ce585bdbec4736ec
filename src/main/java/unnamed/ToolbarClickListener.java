package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/** The gallery's top bar: a tap closes the gallery. */
public final class ToolbarClickListener implements View.OnClickListener {
    final PageScalableGalleryView gallery;

    public ToolbarClickListener(PageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        if (gallery.dismissListener != null) {
            gallery.dismissListener.onDismiss();
        }
    }
}
