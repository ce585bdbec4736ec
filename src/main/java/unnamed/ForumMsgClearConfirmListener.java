/*
 * Confirm handler for clearing the message list. It deletes messages through the fragment, then
 * refreshes the adapter and the fragment's view state, and dismisses the dialog last.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;

import java.util.List;

public final class ForumMsgClearConfirmListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;
    final Dialog dialog;

    ForumMsgClearConfirmListener(ForumMsgListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        List items = ForumMsgListFragment.getAdapter(this.fragment).items;
        // The loop makes one deleteMessages call at index 0 for each ForumMsgListObj entry it
        // meets. items.size() is read again on every pass, so the bound follows the list as it
        // changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ForumMsgListObj) {
                ForumMsgListFragment.deleteMessages(this.fragment, 0);
            }
        }
        ForumMsgListFragment.getAdapter(this.fragment).notifyDataSetChanged();
        ForumMsgListFragment.updateViewStateOf(this.fragment);
        this.dialog.dismiss();
    }
}
