package cn.brivovia.guild.biz.management.member;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

/**
 * The member of the not-activated list whose position is being picked, and the page it is on.
 */
public class PositionPickTarget {
    public final MemberUnActivateFragment fragment;
    public final GuildMemberInfo memInfo;

    public PositionPickTarget(MemberUnActivateFragment fragment, GuildMemberInfo memInfo) {
        this.fragment = fragment;
        this.memInfo = memInfo;
    }
}
