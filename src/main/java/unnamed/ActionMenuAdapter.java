package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of an option menu dialog, one text row per ActionMenuItem; a row that is not enabled is
 * greyed and cannot be picked. Each row's tag is the whole item list, which the menu listeners
 * read back to find the picked item's value.
 */
public class ActionMenuAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ActionMenuItem> items;

    public ActionMenuAdapter(Context context, ArrayList<ActionMenuItem> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<ActionMenuItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ActionMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : null;
        if (row == null) {
            row = new TextView(context);
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER);
        }
        ActionMenuItem item = items.get(position);
        row.setText(item.text);
        row.setEnabled(item.enabled);
        row.setTextColor(item.enabled ? Color.BLACK : Color.GRAY);
        row.setTag(items);
        return row;
    }
}
