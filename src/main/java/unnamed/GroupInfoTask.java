package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

/**
 * Gets the guild id that the quit page of a guild group was opened without, then loads its members.
 */
public final class GroupInfoTask implements EventCenter.LoginListener {
    final QuitGroupFragment fragment;

    public GroupInfoTask(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIdLoaded(long guildId) {
        QuitGroupFragment.setGuildId(this.fragment, guildId);
        QuitGroupFragment.loadMemberList(this.fragment);
    }
}
