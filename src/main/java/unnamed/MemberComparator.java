package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

/**
 * Orders a group's members as the quit page shows their avatars: by role (owner, managers,
 * members, elders), then by the time they joined.
 */
public final class MemberComparator implements Comparator<GroupMemberInfo> {
    final QuitGroupFragment fragment;

    public MemberComparator(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(GroupMemberInfo a, GroupMemberInfo b) {
        if (a.roleType != b.roleType) {
            return a.roleType < b.roleType ? -1 : 1;
        }
        return Long.compare(a.joinTime, b.joinTime);
    }
}
