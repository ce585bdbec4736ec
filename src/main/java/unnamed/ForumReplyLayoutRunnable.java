/*
 * Gives the bottom panel, the gallery container and the emotion selector the height the keyboard
 * listener stored through setForumId. Each change is applied through the popup view's
 * updateViewLayout, and then the fragment opens the gallery and adjusts the content height.
 */
package unnamed;

import android.widget.LinearLayout;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

final class ForumReplyLayoutRunnable implements Runnable {
    final ForumReplyKeyboardListener owner;

    ForumReplyLayoutRunnable(ForumReplyKeyboardListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // Each cast assumes the view's params are LinearLayout.LayoutParams. Any exception
            // here or later is swallowed and skips every remaining step, including openGallery and
            // adjustContentHeight.
            LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) ForumReplyFragment.getBottomPanel(this.owner.fragment)
                    .getLayoutParams();
            panelParams.height = ForumReplyFragment.getForumId(this.owner.fragment);
            ForumReplyFragment.getPopupView(this.owner.fragment).updateViewLayout(
                    ForumReplyFragment.getBottomPanel(this.owner.fragment), panelParams);
            LinearLayout.LayoutParams galleryParams = (LinearLayout.LayoutParams) ForumReplyFragment.getGalleryContainer(this.owner.fragment)
                    .getLayoutParams();
            galleryParams.height = ForumReplyFragment.getForumId(this.owner.fragment);
            ForumReplyFragment.getPopupView(this.owner.fragment).updateViewLayout(
                    ForumReplyFragment.getGalleryContainer(this.owner.fragment), galleryParams);
            LinearLayout.LayoutParams selectorParams = (LinearLayout.LayoutParams) ForumReplyFragment.getEmotionSelector(this.owner.fragment)
                    .getLayoutParams();
            selectorParams.height = ForumReplyFragment.getForumId(this.owner.fragment);
            // The emotion selector also gets that value as its minimum height, so it measures at
            // least that tall even when its content is smaller.
            ForumReplyFragment.getEmotionSelector(this.owner.fragment)
                    .setMinimumHeight(ForumReplyFragment.getForumId(this.owner.fragment));
            ForumReplyFragment.getPopupView(this.owner.fragment).updateViewLayout(
                    ForumReplyFragment.getEmotionSelector(this.owner.fragment), selectorParams);
            this.owner.fragment.openGallery();
            this.owner.fragment.adjustContentHeight();
        } catch (Exception ignored) {
        }
    }
}
