/*
 * Settles the reply panels 100 ms after the keyboard listener reports state -2. It checks the
 * fragment's flags in order (showing emotion, showing gallery panel, gallery requested) and clears
 * only the flag it acts on. With no flag set, it hides every panel and recalculates the content
 * height, the only branch that does so.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

final class ForumReplyDelayedRunnable implements Runnable {
    final ForumReplyKeyboardListener owner;

    ForumReplyDelayedRunnable(ForumReplyKeyboardListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The emotion flag takes priority: the selector shows alone, with the gallery container
        // and the bottom panel hidden.
        if (ForumReplyFragment.isShowingEmotion(this.owner.fragment)) {
            ForumReplyFragment.clearShowingEmotion(this.owner.fragment);
            ForumReplyFragment.getEmotionSelector(this.owner.fragment).setVisibility(View.VISIBLE);
            ForumReplyFragment.getGalleryContainer(this.owner.fragment).setVisibility(View.GONE);
            ForumReplyFragment.getBottomPanel(this.owner.fragment).setVisibility(View.GONE);
        } else if (ForumReplyFragment.isShowingGalleryPanel(this.owner.fragment)) {
            ForumReplyFragment.clearShowingGalleryPanel(this.owner.fragment);
            ForumReplyFragment.getEmotionSelector(this.owner.fragment).setVisibility(View.GONE);
            ForumReplyFragment.getBottomPanel(this.owner.fragment).setVisibility(View.GONE);
            // With no gallery menu, or a menu with no pictures, there is nothing to show. The
            // gallery stays hidden, and focus and the keyboard go back to the text field; the
            // early return skips making the gallery visible.
            if (ForumReplyFragment.getGalleryMenu(this.owner.fragment) == null
                    || ForumReplyFragment.getGalleryMenu(this.owner.fragment).pictures.size() <= 0) {
                ForumReplyFragment.getGalleryContainer(this.owner.fragment).setVisibility(View.GONE);
                ForumReplyFragment.getContentEditText(this.owner.fragment).requestFocus();
                ToastUtil3.showKeyboard(ForumReplyFragment.getContentEditText(this.owner.fragment).getContext(),
                        ForumReplyFragment.getContentEditText(this.owner.fragment));
                return;
            }
            ForumReplyFragment.getGalleryContainer(this.owner.fragment).setVisibility(View.VISIBLE);
        } else if (ForumReplyFragment.isGalleryRequested(this.owner.fragment)) {
            // This flag is set by ForumReplyEditModeRunnable. Here it is only consumed, and the
            // views stay as that runnable arranged them.
            ForumReplyFragment.setGalleryRequested(this.owner.fragment, false);
        } else {
            ForumReplyFragment.getEmotionSelector(this.owner.fragment).setVisibility(View.GONE);
            ForumReplyFragment.getGalleryContainer(this.owner.fragment).setVisibility(View.GONE);
            ForumReplyFragment.getBottomPanel(this.owner.fragment).setVisibility(View.GONE);
            this.owner.fragment.adjustContentHeight();
        }
    }
}
