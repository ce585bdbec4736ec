/*
 * Lists recommended game groups with avatar, name, member count and summary; each row has a join
 * button and a clickable body, both wired to one shared click listener. Rows are recycled through
 * a RecommendGroupViewHolder kept as the view's tag. The group id reaches the listener indirectly:
 * both clickable views carry the row's tag TextView as their tag, and that TextView carries the
 * id.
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

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

import java.util.Collections;
import java.util.List;

/**
 * 推荐群列表适配器
 */
public final class RecommendGroupAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    
    private View.OnClickListener clickListener;
    
    private Context context;
    
    /**
     * 群组列表
     */
    public List<RecommendGameGroupInfo> groups = Collections.emptyList();

    /**
     * 构造
     * @param context
     */
    public RecommendGroupAdapter(Context context, View.OnClickListener clickListener) {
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
        RecommendGroupViewHolder holder;
        if (convertView == null) {
            holder = new RecommendGroupViewHolder();
            convertView = inflater.inflate(R.layout.im_group_recommend_item, parent, false);
            holder.logo = (ImageView) convertView.findViewById(R.id.group_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.group_name);
            holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
            holder.tag = (TextView) convertView.findViewById(R.id.button_tag);
            holder.joinButton = (Button) convertView.findViewById(R.id.join_button);
            // The summary is shown in the view with id group_owner.
            holder.summaryText = (TextView) convertView.findViewById(R.id.group_owner);
            // Listeners are set once at inflation; the shared listener tells rows apart only
            // through the tags set on each bind.
            holder.joinButton.setOnClickListener(clickListener);
            holder.itemLayout.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }
        else {
            holder = (RecommendGroupViewHolder) convertView.getTag();
        }

        RecommendGameGroupInfo group = groups.get(position);
        ImageDisplayHelper.displayImageWithPlaceholder(holder.logo, group.avatar);
        holder.name.setText(group.name);
        // Example: 35 members with a limit of 500 shows "35/500".
        holder.memberCount.setText(group.totalMember+ "/" + group.memberLimit);
        holder.summaryText.setText(group.summary);

        // The id is attached on every bind, so a recycled row reports the group it now shows, not
        // the one it was created for. A click handler reads view.getTag() to get the tag TextView,
        // then that view's getTag() for the id.
        holder.joinButton.setTag(holder.tag);
        holder.itemLayout.setTag(holder.tag);
        holder.tag.setTag(group.id);

        return convertView;
    }

    static final class RecommendGroupViewHolder {
        ImageView logo;

        TextView name;

        TextView memberCount;

        TextView tag;
        
        Button joinButton;

        TextView summaryText;

        RelativeLayout itemLayout;
    }
}
