package unnamed;

import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/** A tap on the shown image closes the gallery page, as back does. */
public final class GalleryTapListener implements PageScalableGalleryView.TapListener {
    final GalleryFragment fragment;

    public GalleryTapListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTap() {
        fragment.onBackPressed();
    }
}
