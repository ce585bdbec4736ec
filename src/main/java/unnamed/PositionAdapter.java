/*
 * Presents positions as a single-choice list, each row showing the position name and an icon that
 * reflects whether it is enabled. The selection state lives in the PositionInfo objects
 * themselves. PositionClickListener toggles the tapped entry and clears the others. getView then
 * re-reads isEnabled to colour the name and pick the icon, and getSelectedPosition returns the
 * first enabled entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;
import java.util.List;

public final class PositionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and replaceable. getCount and getPosition treat null as empty, but
     * getSelectedPosition and PositionClickListener iterate it directly and need it non-null.
     */
    public List<PositionInfo> positions = new ArrayList<PositionInfo>();
    /**
     * Notified after each tap, once notifyDataSetChanged has been called.
     */
    public PositionAdapter.SelectionListener listener;

    public PositionAdapter(Context context2) {
        this.context = context2;
    }

    @Override
    public final int getCount() {
        return this.positions == null ? 0 : this.positions.size();
    }

    @Override
    public final Object getItem(int position) {
        return getPosition(position);
    }

    public final PositionInfo getPosition(int position) {
        // Bounds-checked: a position outside the list, such as -1 or getCount(), returns null
        // instead of throwing. getView and the click listener both check for that null.
        return position < getCount() && position >= 0 ? this.positions.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PositionAdapter.PositionViewHolder positionViewHolder;
        View contentView = convertView;
        if (contentView == null) {
            positionViewHolder = new PositionAdapter.PositionViewHolder();
            contentView = LayoutInflater.from(this.context).inflate(R.layout.guild_position_single_choose_view, null);
            positionViewHolder.iconView = contentView.findViewById(R.id.cb_guild_position);
            positionViewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_title);
            contentView.setTag(positionViewHolder);
        } else {
            positionViewHolder = (PositionAdapter.PositionViewHolder) contentView.getTag();
        }
        // A new listener is attached on every bind, tied to the row's current position, so a
        // recycled row acts on the entry it now shows.
        contentView.setOnClickListener(new PositionClickListener(this, position));
        PositionInfo position2 = this.getPosition(position);
        if (position2 != null) {
            positionViewHolder.nameView.setText(position2.getPositionName());
            // Enabled entries are drawn in common_black_color and the rest in common_gray_666666.
            // The colours are read through the application instance, not this.context.
            positionViewHolder.nameView.setTextColor(position2.isEnabled() ?  BrivoViaClientApplication.getInstance().getResources().getColor(R.color.common_black_color) :  BrivoViaClientApplication.getInstance().getResources().getColor(R.color.common_gray_666666));
            positionViewHolder.iconView.setBackgroundResource(position2.isEnabled() ? R.drawable.icon_selected : R.drawable.add_msg_icon_new);
        }
        return contentView;
    }

    /**
     * Returns the first enabled entry in list order, or null when none is enabled. After any tap
     * at most one entry stays enabled.
     */
    public final PositionInfo getSelectedPosition() {
        PositionInfo position = null;
        for (PositionInfo pi : this.positions) {
            if (pi.isEnabled()) {
                position = pi;
                break;
            }
        }
        return position;
    }

    final class PositionViewHolder {
        public View iconView;
        public TextView nameView;
    }

    public interface SelectionListener<T> {
        void onSelectionChanged();
    }
}
