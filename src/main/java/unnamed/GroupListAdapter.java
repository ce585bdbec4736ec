/*
 * Feeds a list of GroupInfo to a list view, showing each group's logo and name. Rows are recycled
 * through a GroupViewHolder stored as the view's tag, so findViewById runs only when a row is
 * first inflated. setGroups replaces the list and refreshes the view; assigning the public groups
 * field directly does not notify.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.Collections;
import java.util.List;

/**
 * 群列表通用数据适配器
 *
 */
public final class GroupListAdapter  extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Read only when a row is inflated; recycled rows keep the layout they were created with, so a
     * change affects only new rows.
     */
    public boolean useAltLayout = false;

    /**
     * 群组列表
     */
    public List<GroupInfo> groups = Collections.emptyList();

    /**
     * 构造
     * @param context
     */
    public GroupListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    
    public final void setGroups(List<GroupInfo> groups) {
        // Null becomes an empty list, so getCount never dereferences null.
        if (groups != null) {
            this.groups = groups;
        }
        else {
            this.groups = Collections.emptyList();
        }
        this.notifyDataSetChanged();
    }

    /**
     * @see BaseAdapter#getCount()
     */
    @Override
    public final int getCount() {
        return groups.size();
    }

    /**
     * @see BaseAdapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return groups.get(position);
    }

    /**
     * @see BaseAdapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a group when the data changes.
        return position;
    }


    /**
     * @see BaseAdapter#getView(int, View, ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // Both layouts must contain group_avatar and group_name, since the same lookups run
            // for either one.
            convertView = useAltLayout ? inflater.inflate(R.layout.im_group_list_item_alt, parent, false) : inflater.inflate(R.layout.im_group_list_item, parent, false);
            holder.logo = (ImageView) convertView.findViewById(R.id.group_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        GroupInfo group = groups.get(position);
        ImageDisplayHelper.displayImageWithPlaceholder(holder.logo, group.groupLogoUrl);
        holder.name.setText(group.groupName);

        return convertView;
    }

    /**
     * 群组列表项
     */
    static final class GroupViewHolder {
        ImageView logo;

        TextView name;
    }
}
