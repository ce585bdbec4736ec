/*
 * Guild-group version of the group info screen, filling the layout inherited from
 * BaseGroupInfoFragment. updateViews sets the title, shows a loading state and hands a
 * GuildGroupInfoCallback to EventCenter. That callback reaches the application and the state view
 * through the static helpers, and showGroupInfo renders the result. Taps on the member row open
 * member management, the owner row opens the guild home page and the chat row opens the chat; the
 * first two use the inherited targetId as the guild id.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.EventCenter;
import unnamed.GuildGroupInfoCallback;
import unnamed.ImageDisplayHelper;
import unnamed.StatisticsTracker;

public class GuildGroupInfoFragment extends BaseGroupInfoFragment {

    public static BrivoViaClientApplication getApplication(GuildGroupInfoFragment fragment) {
        return fragment.application;
    }

    public static void switchState(GuildGroupInfoFragment fragment, NGStateView.ContentState state, String message) {
        fragment.showState(state, message, 0);
    }

    @Override
    protected final void updateViews() {
        setTitle(getString(R.string.army_and_guild_group_info));
        showState(NGStateView.ContentState.LOADING, null, 0);
        EventCenter.getInstance().execute(new GuildGroupInfoCallback(this));
    }

    @Override
    public final void showGroupInfo(BaseGroupInfo groupInfo) {
        // Returns early if the fragment is detached or no info arrived, leaving the loading state
        // as it was.
        if (!isAdded()) {
            return;
        }
        if (groupInfo == null) {
            return;
        }
        // The cast needs an ArmyAndGuildGroupInfo; any other BaseGroupInfo subtype throws
        // ClassCastException here.
        ArmyAndGuildGroupInfo info = (ArmyAndGuildGroupInfo) groupInfo;
        this.groupInfo = groupInfo;

        headerView.setVisibility(View.VISIBLE);
        ImageDisplayHelper.displayImageDefault(groupLogo, this.groupInfo.groupLogoUrl);
        groupNameText.setText(info.groupName);

        AlertDialogBuilder idBuilder = new AlertDialogBuilder(getActivity());
        // Builds one text in two colors: the group-id title in gray, followed by ownerName in the
        // normal item color.
        idBuilder.setTextColor(R.color.ng_text_color_gray).append((CharSequence) getString(R.string.title_group_id))
                .setTextColor(R.color.ng_me_normal_item_text).append((CharSequence) info.ownerName);
        groupIdText.setText(idBuilder.text);

        gameNameText.setText(info.gameName);

        memberLabel.setText(getString(R.string.title_member));
        memberCountText.setText(info.totalMember + "");

        introLabel.setText(getString(R.string.group_announcement));
        introText.setText(info.announcement);

        // The chat, share, intro and tags rows are hidden for this group type.
        chatRow.setVisibility(View.GONE);
        shareRow.setVisibility(View.GONE);
        introRow.setVisibility(View.GONE);
        tagsRow.setVisibility(View.GONE);

        groupIdText.setOnClickListener(this);

        refreshMemberState();

        noticeRow.setOnClickListener(this);
        groupIdIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_row:
                if (groupInfo != null) {
                    Bundle guildBundle = new Bundle();
                    guildBundle.putBoolean("ismanager", false);
                    // If the first put throws, the bundle still gets guildId so the member screen
                    // can open.
                    try {
                        guildBundle.putLong("groupId", groupInfo.groupId);
                        guildBundle.putLong("guildId", targetId);
                    } catch (Exception e) {
                        guildBundle.putLong("guildId", targetId);
                    }
                    startFragment(MemberManagementFragment.class, guildBundle);
                    StatisticsTracker.getInstance().trackAction("pg_guildmbr`imltszy_all``");
                }
                break;
            case R.id.group_owner:
                // targetId goes into the guildId query parameter of the page that opens.
                AppUtils.openWindow("common", -1, "/guild/home.html?pagetype=common&guildId=" + targetId + "&a1=ghzy_all_ghqzl_all", null);
                break;
            case R.id.group_chat:
                openChat();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
