package unnamed;

import cn.brivovia.im.biz.group.fragment.ArmyGuildGroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

/**
 * Orders an army or guild group's members by their role in the group, as plain groups do, and
 * within a role by their level in the guild, highest first.
 */
public final class RoleComparator implements Comparator<GroupMemberInfo> {
    final GroupMemberRoleComparator byRole;

    public RoleComparator(ArmyGuildGroupMemberListFragment fragment) {
        this.byRole = new GroupMemberRoleComparator(fragment);
    }

    @Override
    public final int compare(GroupMemberInfo a, GroupMemberInfo b) {
        if (a.roleType != b.roleType) {
            return this.byRole.compare(a, b);
        }
        return Integer.compare(b.guildMemberLevel, a.guildMemberLevel);
    }
}
