/*
 * List adapter for a member's guild quit records. Each row shows the quit time as a date and a
 * reason chosen by the quit type. Rows reuse a view holder kept in the view's tag, and the list is
 * set through the public field.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class QuitGuildAdapter extends BaseAdapter {
    public ArrayList<QuitGuildInfo> quitGuildList;
    private Context context;

    public QuitGuildAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.quitGuildList == null ? 0 : this.quitGuildList.size();
    }

    @Override
    public final Object getItem(int position) {
        // With no list this returns a boxed 0 rather than null; with a list, an out-of-range
        // position throws.
        return this.quitGuildList == null ? Integer.valueOf(0) : this.quitGuildList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QuitGuildViewHolder viewHolder;
        // The holder is created once per inflated view and stored in its tag, so recycled views
        // skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_guild_quit, null);
            viewHolder = new QuitGuildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuitGuildViewHolder) convertView.getTag();
        }
        // quitTime is read as milliseconds since the epoch and formatted as year, month and day
        // with Chinese unit characters, in the default time zone.
        viewHolder.timeView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(this.quitGuildList.get(position).quitTime)));
        int quitType = this.quitGuildList.get(position).quitType;
        // Types 2 and 3 each pick a reason string; any other type leaves the reason view's text as
        // it was.
        if (quitType == 2) {
            viewHolder.reasonView.setText(this.context.getString(R.string.quit_guild_always));
        } else if (quitType == 3) {
            viewHolder.reasonView.setText(this.context.getString(R.string.bottom_reason));
        }
        return convertView;
    }

    /**
     * Inner class that holds the two text views of a row.
     */
    final class QuitGuildViewHolder {
        public TextView timeView;
        public TextView reasonView;

        public QuitGuildViewHolder(View view) {
            this.timeView = (TextView) view.findViewById(R.id.tv_quit_time);
            this.reasonView = (TextView) view.findViewById(R.id.tv_quit_reason);
        }
    }
}
