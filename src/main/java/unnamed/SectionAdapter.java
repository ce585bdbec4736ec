/*
 * List adapter over SectionItem rows that also answers SectionIndexer queries. A section is
 * identified by the hashCode of an item's section string, not by an index into getSections, which
 * returns an empty array. getView uses these lookups to draw a divider above the first row of each
 * section after the first. It also picks an icon layout or a summary layout for each row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

public final class SectionAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SectionItem> items;

    public SectionAdapter(Context context, List<SectionItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // A null list counts as empty.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Returns null for a null or empty list; any other position goes to List.get without a
        // bounds check.
        if (this.items != null && this.items.size() > 0) {
            return this.items.get(position);
        }
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        ViewHolder viewHolder;
        // Unlike getItem, this reads the list directly and needs a non-null list and a valid
        // position.
        SectionItem item = this.items.get(i);
        // Rows are recycled through a ViewHolder kept in the view's tag, so the child lookups run
        // once per inflated row.
        if (view == null) {
            ViewHolder viewHolder2 = new ViewHolder();
            view2 = LayoutInflater.from(this.context).inflate(R.layout.section_list_header, (ViewGroup) null);
            viewHolder2.sectionHeader = view2.findViewById(R.id.section_divider);
            viewHolder2.titleText = (TextView) view2.findViewById(R.id.title);
            viewHolder2.subtitleText = (TextView) view2.findViewById(R.id.summary);
            viewHolder2.icon = (ImageView) view2.findViewById(R.id.icon);
            view2.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            view2 = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Show the divider only on the first item of each section, except the very first row
        if (i == getPositionForSection(getSectionForPosition(i)) && i != 0) {
            viewHolder.sectionHeader.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sectionHeader.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(item.title);
        // Rows without an icon URL show the summary text and a footer background; rows with one
        // show the icon view and hide the summary, and no image is loaded here.
        if (TextUtils.isEmpty(item.iconUrl)) {
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.subtitleText.setVisibility(View.VISIBLE);
            viewHolder.subtitleText.setText(item.summary);
            view2.findViewById(R.id.item).setBackgroundResource(R.color.game_calendar_footer_bg);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.subtitleText.setVisibility(View.GONE);
        }
        return view2;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        return new Object[0];
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // A linear scan that returns the first item whose section hash matches, or -1;
            // distinct names with equal hash codes count as one section.
            if (this.items.get(i).section.hashCode() == section) {
                return i;
            }
        }
        return -1;
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int position) {
        return this.items.get(position).section.hashCode();
    }

    /**
     * Caches the four child views of an inflated row.
     */
    public final class ViewHolder {
        ImageView icon;
        View sectionHeader;
        TextView subtitleText;
        TextView titleText;
    }
}
