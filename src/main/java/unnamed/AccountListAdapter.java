package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved accounts under a login field. A row shows the account (key 1) and its tag (key 2),
 * in bold when it is the one typed (key 3). Tapping the account reports actions[1] (use it),
 * tapping the cross reports actions[0] (delete it), each with the row's position.
 */
public final class AccountListAdapter extends BaseAdapter {
    private final Activity activity;
    private final int[] actions;
    public ArrayList data;
    private final ItemCallback callback;

    public AccountListAdapter(Activity activity, int[] actions, ArrayList data, ItemCallback callback) {
        this.activity = activity;
        this.actions = actions;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(16, 12, 16, 12);
        HashMap item = (HashMap) data.get(position);
        TextView name = new TextView(activity);
        Object tag = item.get(2);
        String text = String.valueOf(item.get(1));
        if (tag != null && tag.toString().length() > 0) {
            text += "  " + tag;
        }
        name.setText(text);
        if (Boolean.TRUE.equals(item.get(3))) {
            name.setTypeface(null, android.graphics.Typeface.BOLD);
        }
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(Integer.valueOf(actions[1]), Integer.valueOf(position));
            }
        });
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView delete = new TextView(activity);
        delete.setText("×");
        delete.setTextColor(Color.GRAY);
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(Integer.valueOf(actions[0]), Integer.valueOf(position));
            }
        });
        row.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
