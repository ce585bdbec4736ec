/*
 * Click listener that makes the notice fragment request its privilege again, for example from a
 * retry button.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;

public final class GuildNoticeRefreshListener implements View.OnClickListener {
    final GuildNoticeFragment fragment;

    public GuildNoticeRefreshListener(GuildNoticeFragment guildNoticeFragment) {
        this.fragment = guildNoticeFragment;
    }

    @Override
    public final void onClick(View view) {
        GuildNoticeFragment.requestPrivilege(this.fragment);
    }
}
