/*
 * Turns a string-array resource, chosen by optionType, into time-filter options and renders each
 * as a row with a label and a check mark. Each option's label is parsed into a duration in
 * seconds. Callers set the selected flag on the public options list, and that flag turns on the
 * check and the highlight colour.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ThemeTimeFilterAdapter extends BaseAdapter {
    
    public ArrayList<TimeOption> options;
    private LayoutInflater inflater;
    public Context context;
    private int optionType = 0;
    
    /**
     * optionType 0 loads the days array and 1 the hours array; any other value leaves options
     * empty.
     */
    public ThemeTimeFilterAdapter(Context context, int optionType) {
        options = new ArrayList<TimeOption>();
        this.optionType = optionType;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        switch (this.optionType) {
            case 0: {
                options = parseOptions(this.context.getResources().getStringArray(R.array.forum_theme_time_option_days));
                break;
            }
            case 1: {
                options = parseOptions(this.context.getResources().getStringArray(R.array.forum_theme_time_option_hours));
                break;
            }
        }
    }
    
    public final int getCount() {
        return options.size();
    }
    
    public final Object getItem(int position) {
        // No bounds check, so position must be below getCount().
        return options.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /** LISTVIEW中的各项元素 */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        // Each row is inflated once and later reused, with its holder kept in the tag.
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = inflater.inflate(R.layout.forum_sort_option_item, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.forum_text_view);
            holder.checkView = (ImageView) convertView.findViewById(R.id.forum_check_image_view);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        TimeOption option = options.get(position);
        holder.labelView.setText(option.label);
        // INVISIBLE keeps the check's space, so labels stay aligned whether or not they are
        // selected.
        holder.checkView.setVisibility(option.selected ? View.VISIBLE : View.INVISIBLE);
        holder.labelView.setTextColor(option.selected ? context.getResources().getColor(R.color.forum_text_green) : context
                .getResources().getColor(R.color.forum_text_sort_option));
        return convertView;
    }

    /** 把字符串数组解析为时间选项，未知的文字对应0秒 */
    public static ArrayList<TimeOption> parseOptions(String[] tags) {
        ArrayList<TimeOption> optionList = new ArrayList<TimeOption>();
        // A null array gives an empty list.
        if (tags != null) {
            for (String tag : tags) {
                TimeOption option = new TimeOption();
                option.label = tag;
                option.selected = false;
                // Only four exact labels map to durations: 3600, 86400, 604800 and 2592000
                // seconds. The whole string must match, so a label with other spacing gets 0.
                if ("1 \u5c0f\u65f6".equals(option.label)) {
                    option.seconds = 60 * 60;
                } else if ("1 \u5929".equals(option.label)) {
                    option.seconds = 24 * 60 * 60;
                } else if ("7 \u5929".equals(option.label)) {
                    option.seconds = 7 * 24 * 60 * 60;
                } else if ("30 \u5929".equals(option.label)) {
                    option.seconds = 30 * 24 * 60 * 60;
                } else {
                    option.seconds = 0;
                }
                optionList.add(option);
            }
        }
        return optionList;
    }

    /** LISTVIEW中的每一项元素 */
    public static final class TimeOption {
        /**
         * Duration in seconds, or 0 for a label that isn't recognised.
         */
        public int seconds;
        public String label;
        public boolean selected;
    }

    public static final class OptionViewHolder {
        TextView labelView;
        ImageView checkView;
    }
}
