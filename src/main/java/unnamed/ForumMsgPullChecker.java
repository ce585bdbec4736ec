/*
 * Pull-to-refresh gate for the message list. A pull may start only when the first visible position
 * is 0 and the first child's top edge is at 0, so a partly scrolled first row blocks refresh.
 * Refresh start does nothing, and position changes are only logged at verbose level under the tag
 * pos.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ForumMsgPullChecker implements PtrRefreshHandler {
    final ForumMsgListFragment fragment;

    public ForumMsgPullChecker(ForumMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final boolean canRefresh(View content) {
        // an empty list has no first child and counts as scrolled to the top
        View firstChild = ForumMsgListFragment.getListView(this.fragment).listView.getChildAt(0);
        return ForumMsgListFragment.getListView(this.fragment).listView.getFirstVisiblePosition() == 0
                && (firstChild == null || firstChild.getTop() == 0);
    }

    @Override
    public final void onPositionChanged(int position) {
        Log.v("pos", String.valueOf(position));
    }
}
