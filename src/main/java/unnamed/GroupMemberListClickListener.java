/*
 * Click listener that ignores the clicked view and has the group member list fragment load its
 * members again through loadMembers.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;

public final class GroupMemberListClickListener implements View.OnClickListener {
    final GroupMemberListFragment fragment;

    public GroupMemberListClickListener(GroupMemberListFragment groupMemberListFragment) {
        this.fragment = groupMemberListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadMembers();
    }
}
