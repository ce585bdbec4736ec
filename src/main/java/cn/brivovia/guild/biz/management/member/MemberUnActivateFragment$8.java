package cn.brivovia.guild.biz.management.member;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

/**
 * The member of the not-activated list whose position is being picked, and the page it is on.
 */
public class MemberUnActivateFragment$8 {
    public final MemberUnActivateFragment this$0;
    public final GuildMemberInfo val$memInfo;

    public MemberUnActivateFragment$8(MemberUnActivateFragment fragment, GuildMemberInfo memInfo) {
        this.this$0 = fragment;
        this.val$memInfo = memInfo;
    }
}
