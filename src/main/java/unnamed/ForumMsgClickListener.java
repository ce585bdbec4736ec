/*
 * Click handler that makes the message fragment reload its list, starting again from the first
 * page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

public final class ForumMsgClickListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;

    public ForumMsgClickListener(ForumMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ForumMsgListFragment.reloadFirstPage(this.fragment);
    }
}
