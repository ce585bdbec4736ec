/*
 * Shows past post searches from app preferences, newest first, plus one footer row. The
 * constructor loads the history, and refresh reloads it and notifies the list. Rows are recycled
 * via a view holder kept in the view's tag. Each row's delete-id view reports its keyword through
 * HistoryClickListener to the public listener.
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

public final class PostSearchHistoryAdapter extends BaseAdapter {
    public OnHistoryItemClickListener listener;
    private Context context;
    private ArrayList<String> history;

    /**
     * 这个不是 static 的，持有着外部类指针；
     */
    public final class HistoryViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView deleteIcon;

        public TextView footer;
        public ImageView arrow;

        public HistoryViewHolder() {
        }
    }

    public PostSearchHistoryAdapter(Context c) {
        context = c;
        loadHistory();
    }

    /**
     * 刷新历史记录列表
     */
    public final void refresh() {
        loadHistory();
        notifyDataSetChanged();
    }

    /**
     * 从偏好设置中读取历史记录
     */
    private void loadHistory() {
        // The stored value is a JSON array string under prefs_key_post_search_history; a missing
        // or empty value leaves the history empty.
        String tmpJsonData = AppEnvironment.getInstance().getPreferences().getString("prefs_key_post_search_history",
                null);
        history = new ArrayList<>();
        if (!TextUtils.isEmpty(tmpJsonData)) {
            try {

                // Malformed JSON throws here, before any entry is added, so the caught exception
                // leaves the history empty.
                JSONArray jsonArray = new JSONArray(tmpJsonData);
                // Walking the array from the end reverses it: stored ["a","b","c"] becomes [c, b,
                // a], putting the last-saved keyword first.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    // 倒序取出
                    history.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public int getCount() {
        // With 3 keywords the count is 4, the footer sitting at position 3; with none, no footer
        // is shown either.
        if (history.size() > 0) {
            // +1是为了加上尾Item
            return history.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        try {
            // For the footer position this index is out of range, so the caught exception makes
            // the result null.
            item = history.get(position);
        } catch (Exception e1) {
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // Recycled rows were built by the else branch below, so their tag holds a
        // HistoryViewHolder.
        if (convertView != null) {
            holder = (HistoryViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.ng_listitem_forum_board,
                    null);

            holder = new HistoryViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.ng_listitem_forum_board_icon_iv);
            holder.title = (TextView) convertView
                    .findViewById(R.id.ng_listitem_forum_board_name_tv);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ng_forum_board_delete_iv);
            holder.arrow = (ImageView) convertView
                    .findViewById(R.id.ng_listitem_forum_board_arrow_iv);

            holder.footer = (TextView) convertView
                    .findViewById(R.id.ng_listitem_forum_board_footer_tv);

            convertView.setTag(holder);
        }

        // Both branches set every visibility they touch, since a recycled row may previously have
        // been the footer or a history entry.
        if (position < history.size()) {// 历史搜索
            holder.title.setText((String) getItem(position));
            holder.title.setTextColor(context.getResources().getColor(R.color.ng_common_gray_b2));
            holder.title.setGravity(Gravity.LEFT);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ng_forum_board_history);
            holder.deleteIcon.setVisibility(View.VISIBLE);

            holder.arrow.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
        } else {// 尾部条目
            holder.icon.setVisibility(View.GONE);
            holder.title.setText("");
            holder.deleteIcon.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            holder.footer.setVisibility(View.VISIBLE);
        }
        // findViewById on the delete icon with its own id returns the icon itself; a new listener
        // replaces the old one on each bind, keeping the position current for recycled rows.
        holder.deleteIcon.findViewById(R.id.ng_forum_board_delete_iv).setOnClickListener(
                new HistoryClickListener(this, position));
        return convertView;
    }

    public interface OnHistoryItemClickListener {
        void onItemClick(String keyword);
    }
}
