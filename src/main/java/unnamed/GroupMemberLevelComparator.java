/*
 * Raw Comparator that orders group members by memberLevel alone, lowest first. It casts both
 * arguments to GroupMemberInfo.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

public final class GroupMemberLevelComparator implements Comparator {
    final GroupMemberListFragment fragment;

    public GroupMemberLevelComparator(GroupMemberListFragment groupMemberListFragment) {
        this.fragment = groupMemberListFragment;
    }

    private static int compare(GroupMemberInfo groupMemberInfo, GroupMemberInfo groupMemberInfo2) {
        // For example, levels 2 and 5 give -1, so 2 sorts first. Equal levels give 0, which lets a
        // stable sort keep their existing order.
        return groupMemberInfo.memberLevel < groupMemberInfo2.memberLevel ? -1 : groupMemberInfo.memberLevel == groupMemberInfo2.memberLevel ? 0 : 1;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return compare((GroupMemberInfo) obj, (GroupMemberInfo) obj2);
    }
}
