/*
 * Shows the saved board search terms, newest first, with one extra footer row after them. The
 * terms are read from preferences as a JSON array string when the adapter is built and again on
 * refresh, which also tells the list to redraw. getView binds both the history rows and the footer
 * row from the same recycled layout, setting the visibility of each part every time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class SearchHistoryAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<String> history;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        loadHistory();
    }

    public void refresh() {
        loadHistory();
        notifyDataSetChanged();
    }

    private void loadHistory() {
        // A missing or empty preference, or text that is not a JSON array, leaves the history
        // empty. The stored order is reversed, so ["a","b","c"] is shown as c, b, a.
        String data = SettingsManager.getInstance().getPrefs().getString("prefs_key_board_search_history", null);
        ArrayList<String> items = new ArrayList<String>();
        if (!TextUtils.isEmpty(data)) {

            try {
                JSONArray array = new JSONArray(data);
                JSONArray reverse = array;
                int n = reverse.length();
                for (int i = n - 1; i >= 0; i--) {
                    items.add(reverse.optString(i));
                }
            } catch (JSONException e) {

            }
        }
        history = items;
    }

    @Override
    public int getCount() {
        // The footer row exists only when there is history: 3 terms give 4 rows, and no terms give
        // 0.
        return history.size() > 0 ? history.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        try {
            // For the footer position the index is past the end, so the exception is swallowed and
            // null is returned.
            result = history.get(position);
        } catch (Exception ignore) {
        }
        return result;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HistoryViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.suggestion_item_history2, null);
            viewHolder = new HistoryViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            viewHolder.clearIcon = (ImageView) convertView.findViewById(R.id.clear_icon); // Clear
            viewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon); // Arrow
            viewHolder.footerText = (TextView) convertView.findViewById(R.id.footer_text);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        // Positions below history.size() are terms, and the last position is the footer, which
        // hides the icon, blanks the text and shows footerText. A term row sets its text color and
        // gravity on every bind, because the same recycled view may have shown the footer before.
        if (position < history.size()) {

            viewHolder.text.setText((String) getItem(position));

            int color = 0;
            color = context.getResources().getColor(R.color.search_suggestion_text_color);
            viewHolder.text.setTextColor(color);

            viewHolder.text.setGravity(Gravity.LEFT);

            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(R.drawable.searchbar_icon_history);

            viewHolder.clearIcon.setVisibility(View.GONE); // Clear
            viewHolder.arrowIcon.setVisibility(View.GONE); // Arrow
            viewHolder.footerText.setVisibility(View.GONE);

        } else {
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.text.setText("");

            viewHolder.clearIcon.setVisibility(View.GONE); // Clear
            viewHolder.arrowIcon.setVisibility(View.GONE); // Arrow
            viewHolder.footerText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public final class HistoryViewHolder {
        public ImageView icon;
        public TextView text;

        public ImageView clearIcon;
        public ImageView arrowIcon;
        public TextView footerText;
    }

}
