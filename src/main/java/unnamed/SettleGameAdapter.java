package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;

import java.util.List;

/**
 * The settled games grid: one cell per entry and, while adding is allowed, an "add" cell at the end; in
 * edit mode each entry shows its delete mark.
 */
public final class SettleGameAdapter extends BaseAdapter {
    public boolean editMode;
    private List<GuildGameInfo> items;
    private boolean addEnabled;
    private final Activity activity;

    public SettleGameAdapter(List<GuildGameInfo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setGameList(List<GuildGameInfo> items) {
        this.items = items;
    }

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    private int entryCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        return entryCount() + (addEnabled ? 1 : 0);
    }

    /** The entry at the position; null for the add cell. */
    @Override
    public GuildGameInfo getItem(int position) {
        return position < entryCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.guild_grid_cell, parent, false);
        TextView nameView = (TextView) view.findViewById(R.id.guild_grid_cell_name);
        NGImageView iconView = (NGImageView) view.findViewById(R.id.guild_grid_cell_icon);
        View deleteMark = view.findViewById(R.id.guild_grid_cell_delete);
        GuildGameInfo item = getItem(position);
        if (item == null) {
            nameView.setText(R.string.guild_grid_cell_add);
            iconView.setImageURL(null, null, null);
            deleteMark.setVisibility(View.GONE);
        } else {
            nameView.setText(item.name);
            iconView.setImageURL(item.logoUrl, null, null);
            deleteMark.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
