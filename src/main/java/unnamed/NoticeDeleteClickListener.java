/*
 * Click listener for a notice row's delete button. It records the row position on the fragment,
 * then asks the fragment to delete the notice with that row's noticeId.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;

final class NoticeDeleteClickListener implements View.OnClickListener {
    final NoticeListAdapter adapter;
    final int position;

    NoticeDeleteClickListener(NoticeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is stored before the delete call starts.
        GuildNoticeFragment.setSelectedPosition(this.adapter.fragment, this.position);
        GuildNoticeFragment.deleteNotice(this.adapter.fragment, ((NoticeListInfo) this.adapter.getItem(this.position)).noticeId);
    }
}
