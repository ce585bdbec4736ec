/*
 * Backs a list view with the given MemberActionItem list and draws each item as a centred TextView
 * showing its name. Positions double as ids, and a null list shows as empty.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The strip of actions under a guild member row, one label per action.
 */
public final class RoleListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MemberActionItem> roles;

    public RoleListAdapter(Context context, List<MemberActionItem> roles) {
        this.context = context;
        this.roles = roles;
    }

    public MemberActionItem getRole(int position) {
        return roles.get(position);
    }

    @Override
    public int getCount() {
        return roles != null ? roles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRole(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; any other view is replaced by a new
        // one.
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8dp in pixels, truncated to an int: density 1.5 gives 12 and density 3.0 gives 24.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setGravity(Gravity.CENTER);
        label.setText(getRole(position).name);
        return label;
    }
}
