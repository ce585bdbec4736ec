/*
 * After the publish menu closes, opens the local album picker for the image slots left in a
 * 9-image post. When all 9 slots are used, it shows the limit toast instead.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.sns.publish.TopicPostFragment;
import cn.brivovia.sns.publish.TopicAlbumResultListener;

final class OpenAlbumCallback implements DialogFactory.Callback {
    final PublishMenuCallback parent;

    OpenAlbumCallback(PublishMenuCallback publishMenuCallback) {
        this.parent = publishMenuCallback;
    }

    @Override
    public final void onDismissed() {
        TopicPostFragment topicPostFragment = this.parent.fragment;
        if (topicPostFragment.imageGrid.getImages().size() < 9) {
            Bundle bundle = new Bundle();
            // For example, with 3 images attached the album may pick up to 9 - 3 = 6. Picked
            // images come back through TopicAlbumResultListener.
            bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_EXTRA, 9 - topicPostFragment.imageGrid.getImages().size());
            bundle.putBoolean(LocalAlbumFragment.SHOW_SEQUENCE_EXTRA, true);
            topicPostFragment.startFragmentForResult(LocalAlbumFragment.class, bundle, new TopicAlbumResultListener(topicPostFragment));
            return;
        }
        ToastUtil3.showTextToast(topicPostFragment.context.getString(R.string.forum_album_select_limit, Integer.valueOf(9)));
    }
}
