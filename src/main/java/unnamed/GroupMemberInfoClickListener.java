/*
 * Click listener for the member info screen. It asks the fragment to load the member data again,
 * then has the fragment's stat tracker object reload the follow status.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;

public final class GroupMemberInfoClickListener implements View.OnClickListener {
    final GroupMemberInfoFragment fragment;

    public GroupMemberInfoClickListener(GroupMemberInfoFragment groupMemberInfoFragment) {
        this.fragment = groupMemberInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        GroupMemberInfoFragment.requestLoadData(this.fragment);
        GroupMemberInfoFragment.getStatTracker(this.fragment).loadFollowStatus();
    }
}
