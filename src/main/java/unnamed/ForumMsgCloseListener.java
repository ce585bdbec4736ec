/*
 * Handler for the close button of the clear-all confirmation dialog. A click only dismisses the
 * dialog, so closing behaves like cancelling and deletes nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

public final class ForumMsgCloseListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;
    final Dialog dialog;

    ForumMsgCloseListener(ForumMsgListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
