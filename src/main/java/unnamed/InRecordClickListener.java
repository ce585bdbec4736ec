/*
 * Handles a tap on a join record. It logs a stats event tagged with the adapter's groupId, which
 * is read at click time rather than at construction. It then opens GuildBusinessCardFragment with
 * the record's ucId in a Bundle under "ucid". One listener is built per bound row, with the
 * adapter and record fixed when it is created.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

final class InRecordClickListener implements ActionDispatcher.ActionListener {
    final GuildInRecordAdapter adapter;
    final InRecordInfo record;

    InRecordClickListener(GuildInRecordAdapter guildInRecordAdapter, InRecordInfo inRecordInfo) {
        this.adapter = guildInRecordAdapter;
        this.record = inRecordInfo;
    }

    @Override
    public final void onAction(Object o) {
        StatsTracker.get().track("pg_guildcard", "rhthjl_all", String.valueOf(this.adapter.groupId));
        Bundle b = new Bundle();
        b.putLong("ucid", this.record.ucId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), b);
    }
}
