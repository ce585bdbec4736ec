package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;

/**
 * Joins an army group from its simple page once the user's guild id is known; a user without a
 * guild is told the group is for its guild's members.
 */
public final class ArmyJoinListener implements EventCenter.LoginListener {
    final GroupInfoSimpleFragment fragment;
    final long userId;

    public ArmyJoinListener(GroupInfoSimpleFragment fragment, long userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public final void onIdLoaded(long guildId) {
        this.fragment.showState(cn.brivovia.library.uilib.adapter.ngstateview.NGStateView.ContentState.CONTENT, null, 0);
        if (guildId > 0) {
            this.fragment.joinGroup();
        } else {
            ToastUtil3.showRes(R.string.group_join_guild_first);
        }
    }
}
