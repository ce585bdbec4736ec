/*
 * Focuses the reply's text field, moves the cursor past its last character and raises the
 * keyboard, only while the fragment is still added.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/** Focuses the reply's text (cursor at its end) and opens the keyboard on it. */
public final class DelayedFocusTask implements Runnable {
    final ForumReplyFragment fragment;

    public DelayedFocusTask(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            ForumReplyFragment.getContentEditText(fragment).requestFocus();
            // Selecting at the text's length puts the caret after the existing text, so typing
            // continues it instead of starting at the front.
            ForumReplyFragment.getContentEditText(fragment).setSelection(ForumReplyFragment.getContentEditText(fragment).getText().length());
            ToastUtil3.showKeyboard(fragment.getActivity(), ForumReplyFragment.getContentEditText(fragment));
        }
    }
}
