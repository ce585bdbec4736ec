/*
 * Opens a found member's guild business card. The tapped position is read from the search
 * fragment's adapter, and the member's ucid is passed as the card's argument.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.MemberSearchFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/** For a member who is not a manager, a found member opens that member's guild card. */
public final class MemberSearchItemClickListener implements ItemClickCallback {
    final MemberSearchFragment fragment;

    public MemberSearchItemClickListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        GuildMemberInfo member = MemberSearchFragment.getAdapter(fragment).getMember(position);
        // A null member at the position opens nothing.
        if (member != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", member.ucId);
            // The card is started by class name through the framework environment, with the bundle
            // as its arguments.
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        }
    }
}
