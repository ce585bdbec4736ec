package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

/**
 * Pictures added to the reply are compressed for sending and removed ones dropped; the send
 * button is checked again each time.
 */
public final class GalleryItemListener implements GalleryMenuFragment.PictureListener {
    final ForumReplyFragment fragment;

    public GalleryItemListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPictureAdded(Uri uri, int totalCount) {
        ForumReplyFragment.enqueueCompression(fragment, uri);
        ForumReplyFragment.refreshSendState(fragment);
    }

    @Override
    public final void onPictureRemoved(Uri uri, int totalCount) {
        ForumReplyFragment.removeCompressedUri(fragment, uri);
        ForumReplyFragment.refreshSendState(fragment);
    }
}
