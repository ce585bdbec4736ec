/*
 * List adapter for guild notices. It fills each row with the notice text and its formatted time,
 * and wires the row's delete button to a NoticeDeleteClickListener for that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;

import java.util.List;

public final class NoticeListAdapter extends LayoutListAdapter {
    final GuildNoticeFragment fragment;

    public NoticeListAdapter(GuildNoticeFragment guildNoticeFragment, Context context, List list) {
        super(context, list, R.layout.guild_notice_list);
        this.fragment = guildNoticeFragment;
    }

    @Override
    public final void convert(ViewHolder viewHolder, Object obj, int i) {
        NoticeListInfo noticeListInfo = (NoticeListInfo) obj;
        // The calls are chained on the view holder. The time is formatted from noticeTime, and a
        // new delete listener is bound on each bind, so a reused row deletes the notice it
        // currently shows.
        viewHolder.setText2(R.id.tv_content, noticeListInfo.content).setText2(R.id.tv_date, DateFormats.formatTime(noticeListInfo.noticeTime)).findView(R.id.ib_delete).setOnClickListener(new NoticeDeleteClickListener(this, i));
        // Row 0 hides it and every other row shows it. Both branches set it because rows are
        // recycled.
        if (i == 0) {
            viewHolder.setVisible(View.GONE);
        } else {
            viewHolder.setVisible(View.VISIBLE);
        }
    }
}
