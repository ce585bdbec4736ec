/*
 * Handles the add-image menu of the post page. The first option takes a photo, the second opens
 * the album once the dialog has closed, and any other option just closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class PublishMenuCallback implements OnItemActionListener {
    final TopicPostFragment fragment;

    public PublishMenuCallback(TopicPostFragment topicPostFragment) {
        this.fragment = topicPostFragment;
    }

    @Override
    public final void onOptionSelected(DialogFactory dialogFactory, Object obj, View view, int i) {
        // Positions start at 0, so i + 1 maps position 0 to case 1 (camera) and position 1 to case
        // 2 (album).
        switch (i + 1) {
            case 1:
                dialogFactory.dismiss();
                TopicPostFragment topicPostFragment = this.fragment;
                // The camera is used only while fewer than 9 images are attached; at 9 the limit
                // toast shows.
                if (topicPostFragment.imageGrid.getImages().size() < 9) {
                    topicPostFragment.cameraHelper.takePhoto();
                    return;
                } else {
                    ToastUtil3.showTextToast(topicPostFragment.context.getString(R.string.forum_album_select_limit, Integer.valueOf(9)));
                    return;
                }
            case 2:
                // The album opens from the dialog's dismiss callback, not directly.
                dialogFactory.dismissThen(new OpenAlbumCallback(this));
                return;
            default:
                dialogFactory.dismiss();
                return;
        }
    }
}
