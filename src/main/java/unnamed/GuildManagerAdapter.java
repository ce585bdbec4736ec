/*
 * Draws the guild manager's privilege grid from the public items and redPoints fields, which the
 * owner assigns directly. A cell's icon colour is found by looking up its privilege code in one
 * resource array and taking the colour at the same index in the other. redPoints is parallel to
 * items by position. setRedPoint flips the byte for matching codes, and the change shows on the
 * next redraw because nothing here calls notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

/**
 * The guild manager's panel: one cell per privilege the user holds, its icon in the colour of its
 * code's entry (guild_manager_item_codes, guild_manager_item_colors), with a red point on the cells
 * that have something waiting.
 */
public final class GuildManagerAdapter extends BaseAdapter {
    public List<PrivilegeInfo> items;
    /** 1 where the cell at that position shows its red point. */
    public byte[] redPoints;
    private final LayoutInflater inflater;
    /**
     * Index into this list is the index into colors; the two resource arrays must stay in the same
     * order.
     */
    private final List<String> codes;
    private final String[] colors;

    public GuildManagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.codes = java.util.Arrays.asList(context.getResources().getStringArray(R.array.guild_manager_item_codes));
        this.colors = context.getResources().getStringArray(R.array.guild_manager_item_colors);
    }

    public PrivilegeInfo getPrivilegeInfo(int position) {
        return (PrivilegeInfo) getItem(position);
    }

    public void setRedPoint(String code, boolean show) {
        if (items == null || redPoints == null || code == null) {
            return;
        }
        // Every position with that code is updated, bounded by both items and redPoints, so a
        // shorter redPoints array leaves later cells without a mark.
        for (int i = 0; i < items.size() && i < redPoints.length; i++) {
            if (code.equals(items.get(i).code)) {
                redPoints[i] = (byte) (show ? 1 : 0);
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or a null list give null, which getView draws as a nameless grey
        // cell.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.guild_manager_grid_item, parent, false);
        PrivilegeInfo info = getPrivilegeInfo(position);
        ((TextView) view.findViewById(R.id.guild_manager_item_name)).setText(info != null ? info.name : null);
        // E.g. a code at index 2 in guild_manager_item_codes takes colors[2]. An unknown code, or
        // an index past the colours, falls back to grey.
        int at = info != null ? codes.indexOf(info.code) : -1;
        ((ImageView) view.findViewById(R.id.guild_manager_item_icon))
                .setColorFilter(at >= 0 && at < colors.length ? Color.parseColor(colors[at]) : Color.GRAY);
        // Only a byte of exactly 1 shows the point; any other value or a missing slot hides it.
        boolean red = redPoints != null && position < redPoints.length && redPoints[position] == 1;
        view.findViewById(R.id.guild_manager_item_red_point).setVisibility(red ? View.VISIBLE : View.GONE);
        return view;
    }
}
