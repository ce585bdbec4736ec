package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

/**
 * Loads a guild group's members for the quit page once the user's guild id is known.
 */
public final class MemberListTask implements EventCenter.LoginListener {
    final QuitGroupFragment fragment;

    public MemberListTask(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIdLoaded(long guildId) {
        QuitGroupFragment.setGuildId(this.fragment, guildId);
        QuitGroupFragment.loadMemberList(this.fragment);
    }
}
