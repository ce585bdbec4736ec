/*
 * Lists the groups of a subject with avatar, name, member count and owner name, reusing the
 * recommended-group row layout im_group_recommend_item. Rows are recycled through a
 * SubjectGroupViewHolder stored as the view's tag. Clicks on the join button and on the row body
 * go to one shared listener. The group id reaches that listener through the row's tag TextView,
 * which both clickable views carry as their tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.find.model.FindSubjectGroupInfo;

import java.util.Collections;
import java.util.List;

/**
 * SubjectGroupAdapter 专题群组列表
 */
public final class SubjectGroupAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    
    private View.OnClickListener clickListener;
    
    private Context context;
    
    /**
     * 群组列表
     */
    public List<FindSubjectGroupInfo> groups = Collections.emptyList();

    /**
     * 构造
     * @param context
     */
    public SubjectGroupAdapter(Context context, View.OnClickListener clickListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * @see BaseAdapter#getCount()
     */
    @Override
    public final int getCount() {
        // A null list counts as empty here.
        return groups != null ? groups.size() : 0;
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
        return position;
    }

    /**
     * @see BaseAdapter#getView(int, View, ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SubjectGroupViewHolder holder;
        if (convertView == null) {
            holder = new SubjectGroupViewHolder();
            convertView = inflater.inflate(R.layout.im_group_recommend_item, parent, false);
            holder.logo = (ImageView) convertView.findViewById(R.id.group_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.group_name);
            holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
            holder.tag = (TextView) convertView.findViewById(R.id.button_tag);
            holder.joinButton = (Button) convertView.findViewById(R.id.join_button);
            holder.ownerText = (TextView) convertView.findViewById(R.id.group_owner);
            // Set once at inflation; the listener tells rows apart only through tags refreshed on
            // each bind.
            holder.joinButton.setOnClickListener(clickListener);
            holder.itemLayout.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }
        else {
            holder = (SubjectGroupViewHolder) convertView.getTag();
        }

        FindSubjectGroupInfo group = groups.get(position);
        ImageDisplayHelper.displayImageWithPlaceholder(holder.logo, group.logoUrl);
        holder.name.setText(group.name);
        // The text comes from the im_group_member_count_format string resource, given totalMember
        // and getMemberLimit() as its two arguments.
        holder.memberCount.setText(context.getString(R.string.im_group_member_count_format, group.totalMember, group.getMemberLimit()));
        // The owner label prefix is a literal in code, prepended to ownerName.
        holder.ownerText.setText("群主：" + group.ownerName);

        // Rebinding the tags on every call keeps a recycled row pointing at the group it now
        // shows; handlers read view.getTag(), then that TextView's getTag(), to get the id.
        holder.joinButton.setTag(holder.tag);
        holder.itemLayout.setTag(holder.tag);
        holder.tag.setTag(group.id);

        return convertView;
    }

    static final class SubjectGroupViewHolder {
        ImageView logo;

        TextView name;

        TextView memberCount;

        TextView tag;
        
        Button joinButton;

        TextView ownerText;

        RelativeLayout itemLayout;
    }
}
