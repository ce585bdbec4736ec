/*
 * Switches the reply popup into gallery mode. The popup and gallery become visible, the emotion
 * selector and bottom panel hide, and the gallery is relaid out. It then sets galleryRequested, so
 * a later ForumReplyDelayedRunnable that finds no earlier flag only clears this one and leaves the
 * panels showing.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ForumReplyEditModeRunnable implements Runnable {
    final ForumReplyFragment fragment;

    public ForumReplyEditModeRunnable(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ForumReplyFragment.getPopupView(this.fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getGalleryContainer(this.fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getEmotionSelector(this.fragment).setVisibility(View.GONE);
        ForumReplyFragment.getBottomPanel(this.fragment).setVisibility(View.GONE);
        ForumReplyFragment.getGalleryContainer(this.fragment).requestLayout();
        ForumReplyFragment.setGalleryRequested(this.fragment, true);
    }
}
