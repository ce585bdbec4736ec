/*
 * Shows join records as InOutRecordItemView rows: the user name, a fixed invite-by text and the
 * formatted createTime. A tap on a row's content goes to an InRecordClickListener built for that
 * record. That listener reads the adapter's public groupId only when clicked, so groupId must be
 * set before rows are tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.management.member.model.InOutRecordItemView;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;

public final class GuildInRecordAdapter<T extends InRecordInfo> extends BaseListAdapter<T> {
    public long groupId;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InOutRecordItemView inOutRecordItemView;
        // The root of the inflated layout must itself be an InOutRecordItemView, because both
        // branches cast the row to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.guild_record_item_view, null);
            inOutRecordItemView = (InOutRecordItemView) convertView;
        } else {
            inOutRecordItemView = (InOutRecordItemView) convertView;
        }
        InRecordInfo record = (InRecordInfo) getItem(position);
        // A new listener is built on every bind, so a recycled row always points at the record it
        // now shows.
        inOutRecordItemView.setContent(record.userName, this.context.getString(R.string.invite_by_format), new InRecordClickListener(this, record));
        inOutRecordItemView.setTime(DateFormats.formatTime(record.createTime));
        return convertView;
    }

    public GuildInRecordAdapter(Context context) {
        super(context);
    }
}
