package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The durations offered when a moderator bans a user or closes a thread: one checkable row per
 * option, the one the user picked marked. The options come from a string array whose entries are
 * "label|seconds" (0 seconds for no end).
 */
public class TimeOptionAdapter extends BaseAdapter {
    public final Context context;
    public final int type;
    public List<TimeOption> options = new ArrayList<>();

    public TimeOptionAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public static List<TimeOption> parseOptions(String[] entries) {
        List<TimeOption> list = new ArrayList<>();
        if (entries == null) {
            return list;
        }
        for (String entry : entries) {
            int split = entry.lastIndexOf('|');
            TimeOption option = new TimeOption();
            option.label = split < 0 ? entry : entry.substring(0, split);
            try {
                option.seconds = split < 0 ? 0 : Integer.parseInt(entry.substring(split + 1).trim());
            } catch (NumberFormatException e) {
                option.seconds = 0;
            }
            list.add(option);
        }
        return list;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public TimeOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : null;
        if (row == null) {
            row = new CheckedTextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
        }
        TimeOption option = options.get(position);
        row.setText(option.label);
        row.setChecked(option.selected);
        row.setCheckMarkDrawable(option.selected ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return row;
    }

    /** One duration: its label, its length in seconds (0 for no end) and whether it is picked. */
    public static class TimeOption {
        public String label;
        public int seconds;
        public boolean selected;
    }
}
