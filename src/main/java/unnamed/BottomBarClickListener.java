package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/** The gallery's bottom bar: a tap saves the image shown to the phone's pictures. */
public final class BottomBarClickListener implements View.OnClickListener {
    final PageScalableGalleryView gallery;

    public BottomBarClickListener(PageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        String url = gallery.getCurrentUrl();
        if (url != null) {
            AppUtils.cacheUrlImage(ImageLoaderFacade.getInstance().getDiskCacheFile(ImageDisplayHelper.toDisplayUri(android.net.Uri.decode(url))));
        }
    }
}
