/*
 * Lists group search results, binding each SearchGroupInfo into an li_search_group row with its
 * name, optional summary, member count, optional distance and avatar, plus a join button. Join
 * button clicks go through SearchGroupClickListener, which reads the group from the button's tag
 * and calls the public itemClickListener. showJoinButton decides whether the button appears at
 * all. One shared memberTextBuilder composes the member line for each row in turn.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 搜索战队的列表Adapter
 * <p>
 */
public final class SearchGroupAdapter extends BaseAdapter {
    
    /**
     * Its constructor looks up all five child views of a freshly inflated row.
     */
    static final class GroupViewHolder {
        TextView nameView;

        TextView summaryView;

        TextView memberView;

        ImageView avatarView;

        Button joinButton;

        GroupViewHolder(View row) {
            nameView = (TextView) row.findViewById(R.id.text_group_name);
            summaryView = (TextView) row.findViewById(R.id.group_summary_view);
            memberView = (TextView) row.findViewById(R.id.text_group_info);
            avatarView = (ImageView) row.findViewById(R.id.image_group_logo);
            joinButton = (Button) row.findViewById(R.id.button_join_group);
        }
    }

    public static interface OnGroupClickListener {
        void onGroupClick(SearchGroupInfo group);
    }

    /**
     * A single listener instance, created in the constructor and shared by every row's join
     * button.
     */
    private final View.OnClickListener itemClick;

    /**
     * Set by the owner; clicks are ignored while it is null.
     */
    public OnGroupClickListener itemClickListener;

    private LayoutInflater inflater;

    private Context context;

    private List<SearchGroupInfo> groups;

    /**
     * Reused for every row, so it is cleared at the start of each bind and built before the next
     * row uses it.
     */
    private AlertDialogBuilder memberTextBuilder;

    /**
     * Read at bind time, so a change shows only once rows are rebound, for example after
     * notifyDataSetChanged.
     */
    public boolean showJoinButton;

    public SearchGroupAdapter(Context context) {
        groups = Collections.emptyList();
        itemClick = new SearchGroupClickListener(this);
        showJoinButton = false;
        inflater = LayoutInflater.from(context);
        memberTextBuilder = new AlertDialogBuilder(context);
        this.context = context;
    }

    /**
     * Set the group list for display
     * 
     * @param groups
     *            The list of groups to display
     */
    public final void setGroups(List<SearchGroupInfo> groups) {
        // Null becomes an empty list, so getCount needs no null check.
        if (groups != null) {
            this.groups = groups;
        } else {
            this.groups = Collections.emptyList();
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return getGroupAt(position);
    }

    /**
     * Positions out of range yield null instead of throwing.
     */
    private SearchGroupInfo getGroupAt(int position) {
        if (position >= 0 && position < groups.size()) {
            return groups.get(position);
        }

        return null;
    }

    @Override
    public final long getItemId(int position) {
        SearchGroupInfo group = getGroupAt(position);

        // Uses the group's own id; a position out of range gives 0.
        return group != null ? group.getId() : 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.li_search_group, parent, false);

            holder = new GroupViewHolder(convertView);
            // The click listener is set only on inflation; recycled rows keep it.
            holder.joinButton.setOnClickListener(itemClick);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final SearchGroupInfo group = getGroupAt(position);

        holder.nameView.setText(group.getName());

        final String summary = group.getSummary();
        if (!TextUtils.isEmpty(summary)) {
            holder.summaryView.setText(summary);
            holder.summaryView.setVisibility(View.VISIBLE);
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }

        // Show the member text like this:
        // {Total Member}/{Member Limit} [{Icon}<{Distance} Km]
        // e.g. 10/40 <2km
        memberTextBuilder.clear().append(String.valueOf(group.getTotalMember()))
                .append('/')
                .append(String.valueOf(group.getMemberLimit()));

        // Distance text appears only for values strictly between 0 and 10000; with integer
        // division, 1500 gives 1500/1000 + 1 = 2 and the text <2km, and 9999 gives <10km.
        if (group.getDistance() > 0 && group.getDistance() < 10000) {
            memberTextBuilder.append(' ')
                    .drawable(R.drawable.ic_location)
                    .color(R.color.orange)
                    .append("<" + (group.getDistance() / 1000 + 1) + "km");
        }

        holder.memberView.setText(memberTextBuilder.build());

        ImageDisplayHelper.displayImageWithPlaceholder(holder.avatarView, group.getAvatar());

        // Save the group as tag of the joinButton,
        // then we can get it in onClick
        holder.joinButton.setTag(group);
        // Visibility follows showJoinButton on every bind, so recycled rows pick up a changed
        // setting.
        holder.joinButton.setVisibility(showJoinButton ? View.VISIBLE : View.GONE);
        holder.joinButton.setText(group.isJoined() ? R.string.member : R.string.join23333);

        if (group.isJoined()) {
            // setBackground needs API 16 or higher; older versions take the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                holder.joinButton.setBackground(null);
            } else {
                holder.joinButton.setBackgroundDrawable(null);
            }
            holder.joinButton.setTextColor(context.getResources().getColor(R.color.black4));
        } else {
            holder.joinButton.setBackgroundResource(R.drawable.ng_bg_joinvip);
            holder.joinButton.setTextColor(context.getResources().getColor(R.color.white1));
        }
        // Disabled for joined groups, so the shared click listener fires only for groups not yet
        // joined.
        holder.joinButton.setEnabled(!group.isJoined());

        return convertView;
    }

}
