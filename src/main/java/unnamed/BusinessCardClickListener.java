/*
 * Click handler that reloads a guild business card. It always reloads the card itself, and for
 * another member's card in a positive group it also reloads the guild and member data.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * 重新获取信息
 *
 */
public final class BusinessCardClickListener implements View.OnClickListener {
    final GuildBusinessCardFragment fragment;

    public BusinessCardClickListener(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void onClick(View view) {
        GuildBusinessCardFragment.reloadBusinessCard(this.fragment);
        // Guild and member data are fetched only when the card is not the viewer's own and the
        // group id is above zero. A group id of 0 or less skips both of those reloads.
        if (!GuildBusinessCardFragment.isSelfCard(fragment) && GuildBusinessCardFragment.getGroupId(fragment) > 0) {
            GuildBusinessCardFragment.reloadGuildAndMemberInfo(fragment);
            GuildBusinessCardFragment.reloadMemberInfo(fragment);
        }
    }
}
