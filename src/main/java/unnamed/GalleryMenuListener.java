package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * The module editor's gallery: an added picture is queued for compression, a removed one leaves
 * the queue and the size total; both update the count badge and the submit buttons.
 */
public final class GalleryMenuListener implements GalleryMenuFragment.PictureListener {
    final ModuleEditFragment fragment;

    public GalleryMenuListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPictureAdded(Uri uri, int totalCount) {
        ModuleEditFragment.onPicturesChanged(fragment, uri, null, totalCount);
    }

    @Override
    public final void onPictureRemoved(Uri uri, int totalCount) {
        ModuleEditFragment.onPicturesChanged(fragment, null, uri, totalCount);
    }
}
