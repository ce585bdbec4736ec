package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/**
 * The gallery's page label: a tap shows the top and bottom bars and stops paging (back puts the
 * paging layout back, see GalleryFragment.goBack).
 */
public final class PageLabelClickListener implements View.OnClickListener {
    final PageScalableGalleryView gallery;

    public PageLabelClickListener(PageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.toolbar.setVisibility(View.VISIBLE);
        gallery.bottomBar.setVisibility(View.VISIBLE);
        gallery.pageCountText.setVisibility(View.GONE);
        gallery.pagingEnabled = false;
    }
}
