package unnamed;

import cn.brivovia.guild.biz.management.member.InOutRecordFragment;

/** Keeps the guild id for the in and out records page's statistics. */
public final class GuildInfoCallback implements EventCenter.LoginListener {
    final InOutRecordFragment fragment;

    public GuildInfoCallback(InOutRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuildIdReady(long guildId) {
        InOutRecordFragment.setGuildId(fragment, guildId);
    }
}
