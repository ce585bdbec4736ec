/*
 * Handles a tap on a quit record. It logs the same stats event as the join-record listener, using
 * the adapter's groupId as read at click time. It then opens GuildBusinessCardFragment with the
 * record's ucId under "ucid" in the argument Bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

final class OutRecordClickListener implements ActionDispatcher.ActionListener {
    final OutRecordAdapter adapter;
    final OutRecordInfo record;

    OutRecordClickListener(OutRecordAdapter outRecordAdapter, OutRecordInfo outRecordInfo) {
        this.adapter = outRecordAdapter;
        this.record = outRecordInfo;
    }

    @Override
    public final void onAction(Object o) {
        StatsTracker.get().track("pg_guildcard", "rhthjl_all", String.valueOf(this.adapter.groupId));
        Bundle b = new Bundle();
        b.putLong("ucid", this.record.ucId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), b);
    }
}
