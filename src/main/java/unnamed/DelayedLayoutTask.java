package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

/**
 * Once the editor is laid out: the title gets the focus when it is empty, the text otherwise
 * (cursor at its end), and the content area is sized to what the bottom panel leaves.
 */
public final class DelayedLayoutTask implements Runnable {
    final ForumEditFragment fragment;

    public DelayedLayoutTask(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.titleEdit.getText().length() == 0) {
            fragment.titleEdit.requestFocus();
        } else {
            fragment.contentEdit.requestFocus();
            fragment.contentEdit.setSelection(fragment.contentEdit.getText().length());
        }
        fragment.adjustContentLayout();
    }
}
