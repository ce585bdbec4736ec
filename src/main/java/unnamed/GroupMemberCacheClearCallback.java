/*
 * Callback for a group info lookup. Once the group is known, it asks the framework to clear the
 * cached member info for ucid in that group. The group type and id come from the returned
 * BaseGroupInfo. A failure or a null result sends nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

public final class GroupMemberCacheClearCallback implements GroupInfoCallback {
    final GroupMemberInfoFragment fragment;
    final long ucid;

    public GroupMemberCacheClearCallback(GroupMemberInfoFragment groupMemberInfoFragment, long j) {
        this.fragment = groupMemberInfoFragment;
        this.ucid = j;
    }

    @Override
    public final void onFailed(Object obj) {
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result is cast without a type check, so onSuccess expects a BaseGroupInfo or null.
        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) obj;
        if (baseGroupInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.ucid);
            bundle.putInt("group_type", baseGroupInfo.groupType);
            bundle.putLong("group_id", baseGroupInfo.groupId);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_member_info_cache_clear", bundle);
        }
    }
}
