/*
 * Opens the business card page for the member at a tapped position in the fragment's member list,
 * passing that member's ucid and the fragment's groupId argument. Nothing happens while the list
 * is null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class MemberItemClickListener implements ItemClickCallback {
    final MemberUnActivateFragment fragment;

    public MemberItemClickListener(MemberUnActivateFragment memberUnActivateFragment) {
        fragment = memberUnActivateFragment;
    }

    @Override
    public final void onItemClick(int i) {
        if (MemberUnActivateFragment.getMemberList(fragment) != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", ((GuildMemberInfo) MemberUnActivateFragment.getMemberList(fragment).get(i)).ucId);
            // The groupId is read from the fragment's arguments; Bundle.getLong yields 0 when the
            // key is absent.
            bundle.putLong("groupId", fragment.getBundleArguments().getLong("groupId"));
            GuildBusinessCardFragment.class.getName();
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        }
    }
}
