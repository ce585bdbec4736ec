/*
 * Shows quit records as InOutRecordItemView rows: the user name, the record's quitDesc and its
 * formatted quitTime. Each bind attaches a new OutRecordClickListener for the record shown. That
 * listener reads groupId when clicked, so groupId must be set before rows are tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.management.member.model.InOutRecordItemView;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;

public final class OutRecordAdapter<T extends OutRecordInfo> extends BaseListAdapter<T> {
    public long groupId;

    public OutRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InOutRecordItemView inOutRecordItemView;
        // The root of the inflated layout must be an InOutRecordItemView, because both branches
        // cast the row to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.guild_record_item_view, null);
            inOutRecordItemView = (InOutRecordItemView) convertView;
        } else {
            inOutRecordItemView = (InOutRecordItemView) convertView;
        }
        OutRecordInfo record = (OutRecordInfo) getItem(position);
        inOutRecordItemView.setContent(record.userName, record.quitDesc, new OutRecordClickListener(this, record));
        inOutRecordItemView.setTime(DateFormats.formatTime(record.quitTime));
        return convertView;
    }
}
