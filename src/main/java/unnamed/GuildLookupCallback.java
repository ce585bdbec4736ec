package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * Gets the user's guild id that the business card page was opened without, then loads the
 * guild's view of the member.
 */
public final class GuildLookupCallback implements EventCenter.LoginListener {
    final GuildBusinessCardFragment fragment;

    public GuildLookupCallback(GuildBusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIdLoaded(long guildId) {
        GuildBusinessCardFragment.setGuildId(this.fragment, guildId);
        if (guildId > 0) {
            GuildBusinessCardFragment.reloadCombinedInfo(this.fragment);
        }
    }
}
