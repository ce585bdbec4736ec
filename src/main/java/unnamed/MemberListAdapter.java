/*
 * Binds guild members to list rows that show avatar, name, contribution, activity, title,
 * designation, level icon, tags and a selection checkbox. Selection state lives in each
 * GuildMemberInfo's isChecked flag, so a rebound row restores it, and the select and count methods
 * read the same data. Each bind creates click listeners that capture the row position; the avatar
 * listener opens either a business card or a user home depending on mode. Callers assign the
 * members list directly through the public field.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

public final class MemberListAdapter extends BaseMemberAdapter {
    /**
     * Null counts as empty for getCount and getCheckedCount. It must be non-null before
     * getCheckedMembers, selectAll or deselectAll, which iterate it directly.
     */
    public List<GuildMemberInfo> members;
    /**
     * Notified after each checkbox tap through MemberCheckBoxClickListener.
     */
    CheckChangeListener listener;
    /**
     * A value of 1 sends avatar taps to the business card page; any other value, including the
     * default -1, opens the user home.
     */
    int mode = -1;

    public static interface CheckChangeListener {
        public void onCheckedChanged();
    }

    /**
     * Stored in the row's tag, so a recycled row reuses the child views found when it was
     * inflated.
     */
    final class ViewHolder {
        NGImageView logoView;
        TextView nameView;
        TextView activityView;
        TextView contributionView;
        TextView offlineTag;
        TextView spokesmanTag;
        NGImageView levelIcon;
        TextView titleView;
        TextView designationView;
        LinearLayout roleContainer;
        View divider;
        CheckBox checkBox;

        ViewHolder() {
        }
    }

    /**
     * Static so the avatar listener can reach it. getMember returns null for an empty list, so
     * this must only run for a bound position.
     */
    static void openMemberPage(MemberListAdapter adapter, int position) {
        GuildMemberInfo member = adapter.getMember(position);
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", member.ucId);
        if (adapter.mode == 1) {
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        } else {
            FriendNavigator.openUserHome(member.ucId, 2, null, null);
        }
    }

    public MemberListAdapter(Context context, CheckChangeListener checkChangeListener, int i) {
        super(context);
        listener = checkChangeListener;
        mode = i;
    }

    @Override
    public final int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return getMember(i);
    }

    public final GuildMemberInfo getMember(int i) {
        // Returns null when the list is null or empty; otherwise it indexes directly, so an
        // out-of-range i still throws.
        return (members == null || members.size() <= 0) ? null : members.get(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.im_guild_member_item, viewGroup, false);
            viewHolder.logoView = (NGImageView) view.findViewById(R.id.im_member_logo);
            viewHolder.levelIcon = (NGImageView) view.findViewById(R.id.im_member_level_icon);
            viewHolder.roleContainer = (LinearLayout) view.findViewById(R.id.im_member_roles);
            viewHolder.nameView = (TextView) view.findViewById(R.id.im_member_name);
            viewHolder.offlineTag = (TextView) view.findViewById(R.id.im_member_offline);
            viewHolder.contributionView = (TextView) view.findViewById(R.id.im_member_contribution);
            viewHolder.titleView = (TextView) view.findViewById(R.id.im_member_title);
            viewHolder.spokesmanTag = (TextView) view.findViewById(R.id.im_member_spokesman);
            viewHolder.designationView = (TextView) view.findViewById(R.id.im_member_designation);
            viewHolder.activityView = (TextView) view.findViewById(R.id.im_member_activity);
            viewHolder.divider = view.findViewById(R.id.guild_list_divider);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_member_status);
            // The checkbox shows on every row.
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GuildMemberInfo memberInfo = getMember(i);
        viewHolder.logoView.loadImage(memberInfo.logoUrl, ImageOptionsFactory.getLoadingOptions(), null);
        // A new listener per bind captures the current position and replaces the one left from the
        // row's previous use.
        viewHolder.logoView.setOnClickListener(new MemberAvatarClickListener(this, i));
        viewHolder.nameView.setText(memberInfo.userName);
        // Contribution is formatted into a resource string with the integer as its only argument.
        viewHolder.contributionView.setText(String.format(context.getString(R.string.im_member_contribution_format), new Object[] { Integer.valueOf(memberInfo.contribution) }));
        if (TextUtils.isEmpty(memberInfo.activityDesc)) {
            // An empty description takes no space.
            viewHolder.activityView.setVisibility(View.GONE);
        } else {
            viewHolder.activityView.setVisibility(View.VISIBLE);
            viewHolder.activityView.setText(memberInfo.activityDesc);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.activityView.getLayoutParams();
        // The activity text ends before the checkbox.
        layoutParams.addRule(RelativeLayout.LEFT_OF, viewHolder.checkBox.getId());
        // removeRule exists only from API 17; older versions clear ALIGN_PARENT_RIGHT by setting
        // it to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        // The title is hidden when the member has no titles or holds role 1; otherwise only the
        // first title shows. containsAnyRole returns false for null roleTypes, so a member without
        // roles still shows a title.
        if (memberInfo.titles == null || memberInfo.titles.length <= 0 || MemberActionHelper.containsAnyRole(memberInfo.roleTypes, new int[] { 1 })) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setText(memberInfo.titles[0]);
            viewHolder.titleView.setVisibility(View.VISIBLE);
        }
        // Spokesman tag visibility follows the isSpokesman flag directly.
        viewHolder.spokesmanTag.setVisibility(memberInfo.isSpokesman ? View.VISIBLE : View.GONE);
        if (StringUtil.isEmpty(memberInfo.designation)) {
            viewHolder.designationView.setVisibility(View.GONE);
        } else {
            viewHolder.designationView.setVisibility(View.VISIBLE);
            viewHolder.designationView.setText(String.format(context.getString(R.string.im_member_designation_format), new Object[] { memberInfo.designation }));
        }
        // Levels outside 2 to 6 get the base icon.
        LevelIconHelper.setLevelIcon(viewHolder.levelIcon, memberInfo.level);
        // The offline tag is driven by isActivated and is shown for members who are not activated.
        if (memberInfo.isActivated) {
            viewHolder.offlineTag.setVisibility(View.GONE);
        } else {
            viewHolder.offlineTag.setVisibility(View.VISIBLE);
        }
        // The last row hides its divider; with 5 members, only position 4 does.
        if (i == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // setChecked does not fire an OnClickListener, so binding never alters isChecked; only a
        // user tap does.
        viewHolder.checkBox.setOnClickListener(new MemberCheckBoxClickListener(this, i));
        viewHolder.checkBox.setChecked(memberInfo.isChecked);
        // The background is reset on every bind so recycled rows share the same look.
        view.findViewById(R.id.im_member_row).setBackgroundResource(R.drawable.im_member_row_bg);
        PopupMenuHelper.showMenu(viewHolder.nameView);
        PopupMenuHelper.showMenu(viewHolder.titleView);
        PopupMenuHelper.showMenu(viewHolder.contributionView);
        PopupMenuHelper.showMenu(viewHolder.designationView);
        return view;
    }

    /**
     * Returns a new list in display order and leaves the members list unchanged.
     */
    public final List<GuildMemberInfo> getCheckedMembers() {
        List<GuildMemberInfo> arrayList = new ArrayList<>();
        for (GuildMemberInfo guildMemberInfo : members) {
            if (guildMemberInfo.isChecked) {
                arrayList.add(guildMemberInfo);
            }
        }
        return arrayList;
    }

    /**
     * Counts the isChecked flags and returns 0 for a null list.
     */
    public final int getCheckedCount() {
        int count = 0;
        if (members != null) {
            for (GuildMemberInfo guildMemberInfo : members) {
                count = guildMemberInfo.isChecked ? count + 1 : count;
            }
        }
        return count;
    }

    /**
     * Marks every member and rebinds the visible rows so their checkboxes update; the change
     * listener is not called here.
     */
    public final void selectAll() {
        for (GuildMemberInfo guildMemberInfo : members) {
            guildMemberInfo.isChecked = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every flag and rebinds the rows, again without calling the change listener.
     */
    public final void deselectAll() {
        for (GuildMemberInfo guildMemberInfo : members) {
            guildMemberInfo.isChecked = false;
        }
        notifyDataSetChanged();
    }
}
