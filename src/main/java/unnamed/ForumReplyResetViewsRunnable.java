/*
 * Restores the reply popup's normal layout by reading the fragment's fields directly. The popup is
 * shown, the bottom panel and emotion selector are hidden, and the gallery container is shown only
 * when a gallery menu holds at least one picture.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ForumReplyResetViewsRunnable implements Runnable {
    final ForumReplyFragment fragment;

    public ForumReplyResetViewsRunnable(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ForumReplyFragment fragment = this.fragment;
        fragment.popupView.setVisibility(View.VISIBLE);
        fragment.galleryContainer.setVisibility(View.VISIBLE);
        if (fragment.galleryMenu == null
                || fragment.galleryMenu.pictures.size() <= 0) {
            fragment.galleryContainer.setVisibility(View.GONE);
            // The keyboard comes back only if the text field already has focus; unlike
            // ForumReplyDelayedRunnable, this runnable does not request focus.
            if (fragment.contentEditText.isFocused()) {
                ToastUtil3.showKeyboard(fragment.contentEditText.getContext(),
                        fragment.contentEditText);
            }
        } else {
            fragment.galleryContainer.setVisibility(View.VISIBLE);
        }
        fragment.bottomPanel.setVisibility(View.GONE);
        fragment.emotionSelector.setVisibility(View.GONE);
    }
}
