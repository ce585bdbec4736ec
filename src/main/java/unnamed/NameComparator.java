package unnamed;

import cn.brivovia.im.biz.group.fragment.ArmyGuildGroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

/**
 * Orders an army or guild group's members by their level in the guild, highest first, so that
 * equal levels stand together under one header; then by name.
 */
public final class NameComparator implements Comparator<GroupMemberInfo> {
    final ArmyGuildGroupMemberListFragment fragment;

    public NameComparator(ArmyGuildGroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(GroupMemberInfo a, GroupMemberInfo b) {
        if (a.guildMemberLevel != b.guildMemberLevel) {
            return Integer.compare(b.guildMemberLevel, a.guildMemberLevel);
        }
        String nameA = a.userName == null ? "" : a.userName;
        String nameB = b.userName == null ? "" : b.userName;
        return nameA.compareTo(nameB);
    }
}
