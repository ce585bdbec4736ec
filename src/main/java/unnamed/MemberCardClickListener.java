/*
 * Click listener for a member row that opens that member's business card screen, passing the
 * member's ucid in the arguments bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

final class MemberCardClickListener implements View.OnClickListener {
    final GuildMemberListAdapter adapter;
    final int position;

    MemberCardClickListener(GuildMemberListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The item is looked up by the position captured when the row was bound, at the time of
        // the click.
        GuildMemberInfo guildMemberInfo = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", guildMemberInfo.ucId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
    }
}
