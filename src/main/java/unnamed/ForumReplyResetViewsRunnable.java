package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ForumReplyResetViewsRunnable implements Runnable {
    final ForumReplyFragment fragment;

    public ForumReplyResetViewsRunnable(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ForumReplyFragment fragment = this.fragment;
        fragment.popupView.setVisibility(0);
        // The gallery is shown first, then hidden again when the menu is missing or empty.
        fragment.galleryContainer.setVisibility(0);
        if (fragment.galleryMenu == null
                || fragment.galleryMenu.pictures.size() <= 0) {
            fragment.galleryContainer.setVisibility(8);
            // The keyboard is raised only if the text box already has focus; focus is never
            // requested here.
            if (fragment.contentEditText.isFocused()) {
                GeneralUtil.showKeyboard(fragment.contentEditText.getContext(),
                        fragment.contentEditText);
            }
        } else {
            fragment.galleryContainer.setVisibility(0);
        }
        // The bottom panel and emotion selector are hidden in both cases.
        fragment.bottomPanel.setVisibility(8);
        fragment.emotionSelector.setVisibility(8);
    }
}
