package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

/**
 * Back from the picture picker without a picture: the editor's bottom panel, hidden while the
 * picker was open, shows again and the text gets the focus back.
 */
public final class RefocusTask implements Runnable {
    final ForumEditFragment fragment;

    public RefocusTask(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.onDismissed();
            fragment.contentEdit.requestFocus();
            fragment.adjustContentLayout();
        }
    }
}
