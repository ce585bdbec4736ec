/*
 * Feeds a list of ShareChannel entries to a GridView and draws each one as an icon button with a
 * title. The list is held by reference, so changes to it show through the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public final class ShareChannelAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShareChannel> items;

    @Override
    public final Object getItem(int i) {
        return getChannel(i);
    }

    public ShareChannelAdapter(Context context, ArrayList<ShareChannel> arrayList) {
        items = arrayList;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final ShareChannel getChannel(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so callers look items up by position through getChannel.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ShareChannel shareChannel = items.get(i);
        // A recycled view is reused as is, and only a null one is inflated, without a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.share_grid_item, null);
        }
        Button button = (Button) view.findViewById(R.id.share_grid_item_icon);
        TextView textView = (TextView) view.findViewById(R.id.share_grid_item_text);
        // The icon is applied as the button's background, so it is scaled to the button's bounds.
        button.setBackgroundResource(shareChannel.iconRes);
        textView.setText(shareChannel.title);
        return view;
    }
}
