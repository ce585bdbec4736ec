package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

/**
 * Pictures added to the editor's gallery are compressed for sending, removed ones dropped; the
 * picture count on the menu follows.
 */
public final class GalleryListener implements GalleryMenuFragment.PictureListener {
    final ForumEditFragment fragment;

    public GalleryListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPictureAdded(Uri uri, int totalCount) {
        ForumEditFragment.queueImageCompress(fragment, uri);
        ForumEditFragment.updateDraftCount(fragment, totalCount);
    }

    @Override
    public final void onPictureRemoved(Uri uri, int totalCount) {
        ForumEditFragment.removeImage(fragment, uri);
        ForumEditFragment.updateDraftCount(fragment, totalCount);
    }
}
