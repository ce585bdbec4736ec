/*
 * Looks up the tapped position in the fragment's common-user adapter. When a member is there, it
 * starts GuildBusinessCardFragment with that member's ucid and the groupId taken from the
 * fragment's own arguments.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/** For a member who is not a manager, a tapped member opens that member's guild card. */
public final class HeaderScrollListener implements ItemClickCallback {
    final MemberManagementFragment fragment;

    public HeaderScrollListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        GuildMemberInfo member = MemberManagementFragment.getCommonUserAdapter(fragment).getMember(position);
        // A position with no member opens nothing.
        if (member != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", member.ucId);
            bundle.putLong("groupId", fragment.getBundleArguments().getLong("groupId"));
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        }
    }
}
