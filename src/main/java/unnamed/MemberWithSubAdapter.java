/*
 * Lists guild members, each row carrying a horizontal strip of action roles below the member
 * details. For each member, the public roleChecker returns the actions allowed under filterRoles,
 * and a fresh RoleListAdapter shows them. A tap on a strip item reaches SubItemClickListener,
 * which reports the row position and the tapped role's type to subItemListener. members,
 * roleChecker and filterRoles are public fields to set before binding; roleChecker is called for
 * every non-placeholder row. In placeholder mode the adapter shows one hidden row holding a single
 * blank action.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public final class MemberWithSubAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Passed unchanged to roleChecker.getAvailableActions for every member.
     */
    public int[] filterRoles;
    private LayoutInflater inflater;
    public List<GuildMemberInfo> members;
    public MemberWithSubAdapter.ListenerHost host;
    /**
     * When true, members is ignored and a single invisible row is shown.
     */
    public boolean placeholder;
    private boolean showActivity;
    public MemberWithSubAdapter.SubItemClickCallback subItemListener;
    public MemberActionHelper roleChecker;

    public MemberWithSubAdapter(Context context2, boolean showActivity2) {
        this.context = context2;
        this.inflater = LayoutInflater.from(this.context);
        this.showActivity = showActivity2;
    }

    @Override
    public final int getCount() {
        // Placeholder mode takes priority: with placeholder true the count is 1 even if members
        // holds 20 entries. Otherwise a null members list counts as 0.
        return this.placeholder ? 1 : this.members == null ? 0 : this.members.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    public final GuildMemberInfo getMember(int position) {
        return this.members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the item id.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MemberWithSubAdapter.MemberWithSubViewHolder viewHolder;
        View contentView = convertView;
        if (contentView == null) {
            viewHolder = new MemberWithSubAdapter.MemberWithSubViewHolder();
            contentView = this.inflater.inflate(R.layout.guild_member_with_sub_info_list_item, parent, false);
            viewHolder.logoView = (NGImageView) contentView.findViewById(R.id.iv_guild_member_info_logo);
            viewHolder.backgroundView = (NGImageView) contentView.findViewById(R.id.iv_guild_member_info_background);
            viewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_name);
            viewHolder.activeBadge = (TextView) contentView.findViewById(R.id.tv_guild_member_info_activity);
            viewHolder.levelView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_level);
            viewHolder.titleView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_title);
            viewHolder.roleView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_role);
            viewHolder.designationView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_designation);
            viewHolder.activityView = (TextView) contentView.findViewById(R.id.tv_guild_member_activity_desc);
            viewHolder.dividerView = contentView.findViewById(R.id.list_divider);
            viewHolder.roleListView = (HorizontalListView) contentView.findViewById(R.id.hlv_guild_member_role_list);
            // One listener is created per inflated row and stays on its strip. On reuse, the else
            // branch overwrites its position instead of replacing it.
            final MemberWithSubAdapter.SubItemClickListener listener = new MemberWithSubAdapter.SubItemClickListener(position);
            viewHolder.roleListView.setOnItemClickListener(listener);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (MemberWithSubAdapter.MemberWithSubViewHolder) contentView.getTag();
            // the recycled row's listener must report the new position
            MemberWithSubAdapter.SubItemClickListener listener = (MemberWithSubAdapter.SubItemClickListener) viewHolder.roleListView.getOnItemClickListener();
            listener.position = position;
        }
        // Starts empty. It becomes roleChecker's list for a real member, or one blank item in
        // placeholder mode.
        List<MemberActionItem> actionRoles = new ArrayList<MemberActionItem>();
        if (this.placeholder) {
            // The single item is built from "" and 0, so the strip still gets one entry while the
            // row itself is hidden.
            actionRoles.add(new MemberActionItem("", 0));
            // GONE hides the row, but the list still asks for it, so a count of 1 yields one
            // invisible row.
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            GuildMemberInfo member = getMember(position);
            // An empty URL clears the logo and drops a load still pending for the row, so a
            // recycled row shows no stale logo.
            if (!StringUtil.isEmpty(member.logoUrl)) {
                viewHolder.logoView.setImageURL(member.logoUrl, ImageOptionsFactory.getCenterIconOptions(), null);
            } else {
                viewHolder.logoView.setImageURL(null, null, null);
            }
            viewHolder.nameView.setText(member.userName);
            if (!TextUtils.isEmpty(member.levelTitle)) {
                // Example: levelTitle "Lv5" with contribution 120 gives "Lv5 | " plus the
                // guild_contribution label and 120 formatted by guild_contribution_value. An empty
                // levelTitle drops the prefix.
                String level = "" + member.levelTitle + " | " + this.context.getString(R.string.guild_contribution) + String.format(this.context.getString(R.string.guild_contribution_value), new Object[]{Integer.valueOf(member.contribution)});
                viewHolder.levelView.setText(level);
            } else {
                String level = this.context.getString(R.string.guild_contribution) + String.format(this.context.getString(R.string.guild_contribution_value), new Object[]{Integer.valueOf(member.contribution)});
                viewHolder.levelView.setText(level);
            }
            // The activity text shows only when showActivity is set and the member has a non-empty
            // activityDesc.
            if (!this.showActivity || TextUtils.isEmpty(member.activityDesc)) {
                viewHolder.activityView.setVisibility(View.GONE);
            } else {
                viewHolder.activityView.setVisibility(View.VISIBLE);
                viewHolder.activityView.setText(member.activityDesc);
            }
            // The title is hidden for null or empty titles, when containsAnyRole is given role
            // type 1 and returns true, or when the first title is empty. The checks run in that
            // order, so titles[0] is read only when it exists.
            if (member.titles == null || member.titles.length <= 0 || MemberActionHelper.containsAnyRole(member.roleTypes, new int[]{1}) || StringUtil.isEmpty(member.titles[0])) {
                viewHolder.titleView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setText(member.titles[0]);
                viewHolder.titleView.setVisibility(View.VISIBLE);
            }
            viewHolder.roleView.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(member.designation)) {
                viewHolder.designationView.setVisibility(View.VISIBLE);
                viewHolder.designationView.setText(String.format(this.context.getString(R.string.guild_member_designation), new Object[]{member.designation}));
            } else {
                viewHolder.designationView.setVisibility(View.GONE);
            }
            viewHolder.backgroundView.setVisibility(View.GONE);
            if (member.isActivated) {
                viewHolder.activeBadge.setVisibility(View.GONE);
            } else {
                viewHolder.activeBadge.setVisibility(View.VISIBLE);
            }
            // Each bind gets a new list, and the strip's adapter is replaced below, so a recycled
            // row never keeps the previous member's actions.
            actionRoles = this.roleChecker.getAvailableActions(member, this.filterRoles);
        }
        RoleListAdapter roleListAdapter = new RoleListAdapter(this.context, actionRoles);
        viewHolder.roleListView.setListAdapter(roleListAdapter);
        // The last row hides its divider. With 5 members only position 4 drops it; in placeholder
        // mode getCount is 1, so the single row at position 0 hides it.
        if (position == getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    final class SubItemClickListener implements AdapterView.OnItemClickListener {
        private int position;

        public SubItemClickListener(int i) {
            this.position = i;
        }

        /**
         * The position parameter is the index within the role strip, while this.position is the
         * member row. The strip's adapter must be the RoleListAdapter set in getView, because its
         * getRole(position).type is what gets reported.
         */
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no subItemListener set, taps on the strip do nothing.
            if (MemberWithSubAdapter.this.subItemListener != null) {
                int role = ((RoleListAdapter) parent.getAdapter()).getRole(position).type;
                MemberWithSubAdapter.this.subItemListener.onSubItemClick(this.position, role);
            }
        }
    }

    final class MemberWithSubViewHolder {
        NGImageView backgroundView;
        TextView activeBadge;
        TextView levelView;
        TextView roleView;
        NGImageView logoView;
        TextView nameView;
        TextView titleView;
        TextView designationView;
        TextView activityView;
        View dividerView;
        HorizontalListView roleListView;

        MemberWithSubViewHolder() {
        }
    }

    /**
     * The first argument is the member row position, the second the type of the tapped role.
     */
    public interface SubItemClickCallback {
        void onSubItemClick(int i, int i2);
    }

    public interface ListenerHost {}
}
