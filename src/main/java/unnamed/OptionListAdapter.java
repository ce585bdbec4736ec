/*
 * Supplies a fixed list of three settings options, each a single styled text row. getView reuses
 * recycled rows through an OptionViewHolder tag and picks the label by position: 0 is notification
 * settings, 1 is fan message settings, and any other position is about, drawn in a different
 * color.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class OptionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    public OptionListAdapter(Context context2) {
        this.inflater = LayoutInflater.from(context2);
        this.context = context2;
    }

    @Override
    public final int getCount() {
        // The count is fixed, so positions run 0 to 2 and getView's default branch serves position
        // 2.
        return 3;
    }

    @Override
    public final Object getItem(int position) {
        // Items carry no data; the position itself serves as both item and id.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        if (convertView == null) {
            holder = new OptionViewHolder();
            // Inflating with attachToRoot false lets the list attach the row itself while the
            // parent's layout params still apply.
            convertView = this.inflater.inflate(R.layout.list_item_setting_option, parent, false);
            holder.title = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        Context context2 = parent.getContext();
        switch (position) {
            case 0:
                // Each label is built with a NotificationTextBuilder on the adapter's context,
                // colored, then set on the row; the label strings come from the parent's context.
                NotificationTextBuilder notificationTextBuilder = new NotificationTextBuilder(this.context);
                notificationTextBuilder.setColor(R.color.F0).append((CharSequence) context2.getString(R.string.option_notification_setting));
                holder.title.setText(notificationTextBuilder.text);
                break;
            case 1:
                NotificationTextBuilder notificationTextBuilder2 = new NotificationTextBuilder(this.context);
                notificationTextBuilder2.setColor(R.color.F0).append((CharSequence) context2.getString(R.string.option_fan_msg_setting));
                holder.title.setText(notificationTextBuilder2.text);
                break;
            default:
                NotificationTextBuilder notificationTextBuilder3 = new NotificationTextBuilder(this.context);
                notificationTextBuilder3.setColor(R.color.group_info_label).append((CharSequence) context2.getString(R.string.option_about));
                holder.title.setText(notificationTextBuilder3.text);
                break;
        }
        return convertView;
    }

    static final class OptionViewHolder {
        TextView title;

        OptionViewHolder() {
        }
    }
}
