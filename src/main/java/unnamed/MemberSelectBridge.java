/*
 * Login-event listener that takes a picked id and stores it on the member list fragment as its
 * guild id before reloading the members.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;

public final class MemberSelectBridge implements EventCenter.LoginListener {
    final MemberListBaseFragment fragment;

    public MemberSelectBridge(MemberListBaseFragment memberListBaseFragment) {
        this.fragment = memberListBaseFragment;
    }

    @Override
    public final void onMemberPicked(long id) {
        MemberListBaseFragment.setGuildId(this.fragment, id);
        this.fragment.loadMembers();
    }
}
