/*
 * Supplies the popup's horizontal row with one TextView cell per MemberActionItem, each showing
 * the item's name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The actions a manager can take on a member, one cell each in the popup's row. */
public final class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<MemberActionItem> items;

    public MenuAdapter(Context context, List<MemberActionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty row instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public MemberActionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are unique only within the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, so the row layout's root must be a TextView.
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the cell.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.guild_member_menu_item, parent, false));
        view.setText(getItem(position).name);
        return view;
    }
}
