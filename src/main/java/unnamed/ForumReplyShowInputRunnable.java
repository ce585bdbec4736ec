package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

final class ForumReplyShowInputRunnable implements Runnable {
    final ForumReplyKeyboardListener owner;

    ForumReplyShowInputRunnable(ForumReplyKeyboardListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The popup and bottom panel show, the emotion and gallery panels hide, and then the
        // content height is redone.
        ForumReplyFragment.getPopupView(this.owner.fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getEmotionSelector(this.owner.fragment).setVisibility(View.GONE);
        ForumReplyFragment.getGalleryContainer(this.owner.fragment).setVisibility(View.GONE);
        ForumReplyFragment.getBottomPanel(this.owner.fragment).setVisibility(View.VISIBLE);
        this.owner.fragment.adjustContentHeight();
    }
}
