package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ForumReplyEditModeRunnable implements Runnable {
    final ForumReplyFragment fragment;

    public ForumReplyEditModeRunnable(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Shows the gallery alone. setGalleryRequested(true) makes the next
        // ForumReplyDelayedRunnable clear the flag instead of hiding these panels.
        ForumReplyFragment.getPopupView(this.fragment).setVisibility(0);
        ForumReplyFragment.getGalleryContainer(this.fragment).setVisibility(0);
        ForumReplyFragment.getEmotionSelector(this.fragment).setVisibility(8);
        ForumReplyFragment.getBottomPanel(this.fragment).setVisibility(8);
        ForumReplyFragment.getGalleryContainer(this.fragment).requestLayout();
        ForumReplyFragment.setGalleryRequested(this.fragment, true);
    }
}
