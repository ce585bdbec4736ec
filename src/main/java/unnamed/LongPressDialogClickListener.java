/*
 * Saves the gallery image the long-press dialog was opened on. The dialog closes first, then the
 * shown page's URL is resolved to the image loader's disk cache file and copied out.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/** The long-press dialog's "save to the phone": saves the image shown and closes the dialog. */
public final class LongPressDialogClickListener implements View.OnClickListener {
    final PageScalableGalleryView.ImagePagerAdapter adapter;
    final Dialog dialog;

    public LongPressDialogClickListener(PageScalableGalleryView.ImagePagerAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        View page = adapter.primaryView;
        // Only pages tagged with a SerializableUrl are saved; otherwise the dialog just closes.
        if (page != null && page.getTag() instanceof SerializableUrl) {
            String url = ((SerializableUrl) page.getTag()).url;
            // The decoded URL is mapped to the same display URI the loader cached it under, so the
            // file is taken from the cache rather than downloaded again.
            AppUtils.cacheUrlImage(ImageLoaderFacade.getInstance().getDiskCacheFile(ImageDisplayHelper.toDisplayUri(android.net.Uri.decode(url))));
        }
    }
}
