package unnamed;

import cn.brivovia.guild.biz.management.member.InRecordListFragment;

/** Once the guild id is known, loads the first page of the guild's in records into the list. */
public final class InRecordCallback implements EventCenter.LoginListener {
    final InRecordListFragment fragment;

    public InRecordCallback(InRecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuildIdReady(long guildId) {
        PageLoader.LoadState loadState = new PageLoader.LoadState(guildId);
        InRecordListFragment.setLoadState(fragment, loadState);
        loadState.loadData(fragment.dataCallback, false);
    }
}
