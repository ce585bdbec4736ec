/*
 * Click listener that ignores the clicked view and passes each click to
 * GroupListFragment.reloadGroupList for the fragment it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupListFragment;

public final class GroupListClickListener implements View.OnClickListener {
    final GroupListFragment fragment;

    public GroupListClickListener(GroupListFragment groupListFragment) {
        this.fragment = groupListFragment;
    }

    @Override
    public final void onClick(View view) {
        GroupListFragment.reloadGroupList(this.fragment);
    }
}
