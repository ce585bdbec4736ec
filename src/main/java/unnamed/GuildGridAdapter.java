/*
 * Backs a guild grid whose last list entry is a placeholder drawn as the "add" cell. Every other
 * position shows the subclass's label and icon. getCount is the list size, so the placeholder is
 * counted like a real entry, and an empty or null list shows no cells, not even the add cell.
 * setAddEnabled and the subclass's isEditing decide how the cells look at draw time.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

/**
 * A guild grid (settled games, spokesmen, stars): one cell per entry; the pages end their list with
 * an empty entry, shown as the "add" cell (dimmed while adding isn't allowed); in edit mode each
 * other entry shows its delete mark.
 */
public abstract class GuildGridAdapter<T> extends BaseAdapter {
    protected List<T> items;
    /**
     * Only affects how the add cell is drawn (full or 0.4 alpha); it does not block taps.
     */
    private boolean addEnabled;
    private final Activity activity;

    protected GuildGridAdapter(List<T> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    protected abstract String labelOf(T item);

    protected abstract String iconOf(T item);

    protected abstract boolean isEditing();

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
        // Redraws at once so the add cell's dimming follows the flag.
        notifyDataSetChanged();
    }

    private int entryCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        return entryCount();
    }

    @Override
    public T getItem(int position) {
        // Positions past the list give null instead of throwing.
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
        T item = getItem(position);
        // Alpha is reset first because a recycled view may have been the dimmed add cell before.
        view.setAlpha(1f);
        // The last position is always the add cell; e.g. with three entries (two games and the
        // empty one) positions 0 and 1 show games and 2 shows "add".
        if (position == getCount() - 1) {
            view.setAlpha(addEnabled ? 1f : 0.4f);
            nameView.setText(R.string.guild_grid_cell_add);
            iconView.setImageURL(null, null, null);
            deleteMark.setVisibility(View.GONE);
        } else {
            nameView.setText(labelOf(item));
            iconView.setImageURL(iconOf(item), null, null);
            deleteMark.setVisibility(isEditing() ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
