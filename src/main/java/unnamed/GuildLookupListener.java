package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;

/**
 * Gets the user's guild id for a guild or army group page that was opened without one, then asks
 * for the group with it.
 */
public final class GuildLookupListener implements EventCenter.LoginListener {
    final GroupInfoSimpleFragment fragment;
    final long userId;

    public GuildLookupListener(GroupInfoSimpleFragment fragment, long userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public final void onIdLoaded(long guildId) {
        GroupInfoSimpleFragment.requestGroupInfo(this.fragment, guildId, this.userId);
    }
}
