/*
 * Handles a tap in the member picker. The tapped member is read from the adapter at the given
 * position, and its ucid and userName go into a result Bundle. The fragment then closes itself.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.member.GuildMemberAtSelectFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

/** The member picked to be mentioned: handed back to the page that asked (ucid, userName), which closes. */
public final class MemberPickerClickListener implements MemberPickerAdapter.OnMemberClickListener {
    final GuildMemberAtSelectFragment fragment;
    final MemberPickerAdapter adapter;

    public MemberPickerClickListener(GuildMemberAtSelectFragment fragment, MemberPickerAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onMemberClick(int position) {
        GuildMemberInfo member = adapter.getMember(position);
        // A null member at the position sends no result and leaves the page open.
        if (member != null) {
            Bundle result = new Bundle();
            result.putLong("ucid", member.ucId);
            result.putString("userName", member.userName);
            // The result is set before popSelf, so it is already attached when the fragment
            // leaves.
            fragment.setResultBundle(result);
            fragment.popSelf();
        }
    }
}
