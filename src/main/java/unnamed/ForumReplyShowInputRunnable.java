package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

final class ForumReplyShowInputRunnable implements Runnable {
    final ForumReplyKeyboardListener owner;

    ForumReplyShowInputRunnable(ForumReplyKeyboardListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE and 8 is View.GONE. The popup and bottom panel show, the emotion and
        // gallery panels hide, and then the content height is redone.
        ForumReplyFragment.getPopupView(this.owner.fragment).setVisibility(0);
        ForumReplyFragment.getEmotionSelector(this.owner.fragment).setVisibility(8);
        ForumReplyFragment.getGalleryContainer(this.owner.fragment).setVisibility(8);
        ForumReplyFragment.getBottomPanel(this.owner.fragment).setVisibility(0);
        this.owner.fragment.adjustContentHeight();
    }
}
