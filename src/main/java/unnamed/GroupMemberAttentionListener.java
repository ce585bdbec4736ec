/*
 * Follow-button callback for the group member info screen that only reports statistics. It
 * forwards both arguments unchanged to the tracker under fixed action and page keys.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;

public final class GroupMemberAttentionListener implements FollowClickCallback {
    final GroupMemberInfoFragment fragment;

    public GroupMemberAttentionListener(GroupMemberInfoFragment groupMemberInfoFragment) {
        this.fragment = groupMemberInfoFragment;
    }

    @Override
    public final void reportStat(String arg1, String arg2) {
        StatisticsTracker.getInstance().recordAction("btn_attention", "im_ptqmp", arg1, arg2);
    }
}
