package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

public final class StringListAdapter extends BaseAdapter {
    private Context context;
    public List<String> items;

    public StringListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 rather than a String.
        return items == null ? Integer.valueOf(0) : (Serializable) items.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position itself serves as the item id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guild_string_list, null);
            holder = new ViewHolder(convertView);
            // Keeping the holder in the tag lets reused rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem this has no null guard; it relies on rows being bound only for positions
        // below getCount.
        holder.textView.setText(items.get(position));
        return convertView;
    }

    final class ViewHolder {
        public TextView textView;

        public ViewHolder(View root) {
            textView = (TextView) root.findViewById(R.id.guild_text_view);
        }
    }

}
