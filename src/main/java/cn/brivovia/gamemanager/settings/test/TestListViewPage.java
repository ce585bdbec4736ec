/*
 * Shows every stored notification log entry in a scrolling list. On the first onCreateView it
 * inflates the layout and binds the back button. It then loads all entries from the
 * NotificationDatabase instance supplied by InstanceFactory and attaches an ItemAdapter. The
 * adapter reads the page's items list directly and renders each LogItem as multi-line text. The
 * list is read once when the view is first built, and the adapter is not refreshed afterwards.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;

import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.InstanceFactory;
import unnamed.LogItem;
import unnamed.NotificationDatabase;
import unnamed.TestListBackListener;

public class TestListViewPage extends BrivoviaBizFragment {

    private ListView listView;
    /**
     * Snapshot of all notifications taken in onCreateView. The adapter's getCount and getItem
     * index into it, so it must be set before the adapter is attached.
     */
    private List<LogItem> items;
    /**
     * Formats each entry's time as year-month-day followed by a 24-hour time with seconds. It is
     * used only inside getView.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // 创建视图
            rootView = inflater.inflate(R.layout.f_setting_test_listview,
                    container, false);

            // 获取控件实例
            listView = (ListView) findViewById(R.id.log_list);

            // 绑定返回键
            ImageButton backBtn = (ImageButton) ((RelativeLayout) findViewById(R.id.settings_test_base_head_bar)).findViewById(R.id.bt_back);
            backBtn.setOnClickListener(new TestListBackListener(this));

            // 初始化
            NotificationDatabase instance = InstanceFactory.getInstance(NotificationDatabase.class);
            // Loaded before the adapter is created, so the first getCount already sees the full
            // list.
            items = instance.getAllNotifications();

            ItemAdapter adapter = new ItemAdapter();
            listView.setAdapter(adapter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Adapter backed by the outer items list; a position maps straight to a list index.
     */
    final class ItemAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Uses the list position as the id, so ids follow the order of the list.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            // A new row is inflated only when there is no view to recycle, and its holder is kept
            // in the view's tag. A recycled view gets its holder back from that tag, which avoids
            // another findViewById.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.view_list_noti_log_item, null);
                holder = new ItemViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // Even positions (0, 2, 4 and so on) get the tinted background from the color
            // resource.
            if (position % 2 == 0) {

                convertView.setBackgroundDrawable(application.getResources().getDrawable(R.color.hicolor_bg_bbccbb));
            }
            holder.itemView = convertView;
            holder.position = position;

            LogItem item = (LogItem) getItem(position);

            // Three lines: "status | id | type", then the title, then the content followed by the
            // formatted time on its own line.
            String showContent = item.status + " | " + item.id + " | " + item.type + "\n" + item.title + "\n" +
                    item.content + "\n" + dateFormat.format(item.time);

            holder.titleView.setText(showContent);

            return convertView;
        }

        /**
         * Per-row cache of the text view, plus the row view and the position it was last bound to.
         */
        public final class ItemViewHolder {
            View itemView;
            TextView titleView;
            int position;
        }

    }
}
