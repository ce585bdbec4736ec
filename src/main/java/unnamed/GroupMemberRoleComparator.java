/*
 * Raw Comparator for member lists. It sorts by roleType, with roleType 4 moved ahead of the other
 * roles above 2, and breaks ties by memberLevel with the highest level first.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

public final class GroupMemberRoleComparator implements Comparator {
    final GroupMemberListFragment fragment;

    public GroupMemberRoleComparator(GroupMemberListFragment groupMemberListFragment) {
        this.fragment = groupMemberListFragment;
    }

    private static int compare(GroupMemberInfo groupMemberInfo, GroupMemberInfo groupMemberInfo2) {
        // When roles differ, 4 comes before any other role above 2; otherwise the smaller roleType
        // comes first. So roles 1, 2, 3, 4 and 5 sort as 1, 2, 4, 3, 5.
        if (groupMemberInfo.roleType != groupMemberInfo2.roleType) {
            if (groupMemberInfo.roleType > 2 && groupMemberInfo2.roleType == 4) {
                return 1;
            }
            if (groupMemberInfo.roleType == 4 && groupMemberInfo2.roleType > 2) {
                return -1;
            }
            if (groupMemberInfo.roleType < groupMemberInfo2.roleType) {
                return -1;
            }
            if (groupMemberInfo.roleType > groupMemberInfo2.roleType) {
                return 1;
            }
        }
        // When roles are equal, the higher memberLevel comes first. For example, levels 7 and 3
        // return -1, and equal levels return 0.
        if (groupMemberInfo.memberLevel > groupMemberInfo2.memberLevel) {
            return -1;
        }
        return groupMemberInfo.memberLevel == groupMemberInfo2.memberLevel ? 0 : 1;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return compare((GroupMemberInfo) obj, (GroupMemberInfo) obj2);
    }
}
