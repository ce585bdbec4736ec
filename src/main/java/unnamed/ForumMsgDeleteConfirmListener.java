/*
 * Confirm handler for deleting one message. A click deletes the entry at the position captured
 * when the dialog was built, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

public final class ForumMsgDeleteConfirmListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;
    /**
     * Index into the fragment's list, fixed at construction. If the list changes before the click,
     * this still points at the same index, not the same message.
     */
    final int position;
    final Dialog dialog;

    public ForumMsgDeleteConfirmListener(ForumMsgListFragment fragment, int position,
            Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ForumMsgListFragment.deleteMessages(this.fragment, this.position);
        this.dialog.dismiss();
    }
}
