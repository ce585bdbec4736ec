/*
 * Feeds newly selected images into the gallery screen when it is in front: each image's url and
 * thumbnail url are copied into a SerializableUrl, the resulting list replaces the gallery view's
 * data, and the view turns to the given page.
 */
package unnamed;

import android.support.v4.app.Fragment;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

public final class GalleryImageCallback implements ImagePreviewHelper.SelectionListener {
    final ChatFragment fragment;

    public GalleryImageCallback(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onGalleryImagesSelected(List<RichImageInfo.ImageInfo> list, int i) {
        Fragment currentFragment;
        // Nothing happens when the fragment has no activity or the current fragment is not a
        // GalleryFragment; the activity must be a BaseActivityWrapper for the cast to succeed.
        if (this.fragment.getActivity() != null) {
            currentFragment = ((BaseActivityWrapper) this.fragment.getActivity()).getCurrentFragment();
            if (currentFragment instanceof GalleryFragment) {
                GalleryFragment galleryFragment = (GalleryFragment) currentFragment;
                List<SerializableUrl> arrayList = new ArrayList<>();
                for (RichImageInfo.ImageInfo imageInfo : list) {
                    SerializableUrl serializableUrl = new SerializableUrl();
                    serializableUrl.url = imageInfo.url;
                    serializableUrl.thumbnailUrl = imageInfo.thumbUrl;
                    arrayList.add(serializableUrl);
                }
                // An empty list leaves the gallery unchanged; otherwise data loads at page 0, then
                // page i is selected, e.g. three images with i 2 show the third.
                if (!arrayList.isEmpty()) {
                    galleryFragment.galleryView.updateData(arrayList, 0);
                    galleryFragment.galleryView.setCurrentPage(i);
                }
            }
        }
    }
}
