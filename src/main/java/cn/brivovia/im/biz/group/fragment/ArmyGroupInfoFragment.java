/*
 * Shows the detail page of an army group chat. updateViews sets the title, switches to a loading
 * state and hands an ArmyGroupInfoLoadCallback to EventCenter. showGroupInfo then fills the
 * header, labels and rows from a BaseGroupInfo and keeps it in the inherited groupInfo field.
 * onClick and openManage read that stored groupInfo, together with targetId, to open the member
 * list, the announcement editor or the manage page, or to quit or apply to join. Until
 * showGroupInfo has stored a non-null info, those clicks do nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.AlertDialogBuilder;
import unnamed.ArmyGroupInfoLoadCallback;
import unnamed.ArmyGroupStatusCallback;
import unnamed.EventCenter;
import unnamed.ImageDisplayHelper;
import unnamed.PopupMenuHelper;
import unnamed.StatisticsTracker;

/**
 * 军团群聊详情页
 */
public class ArmyGroupInfoFragment extends BaseGroupInfoFragment {

    /**
     * Gives code outside the fragment the application context of the fragment's environment.
     */
    public static android.content.Context getClientApplication(ArmyGroupInfoFragment fragment) {
        return fragment.getEnvironment().getApplicationContext();
    }

    /**
     * Forwards to showState with a fixed 0 as the third argument; showPresidentCheckState below
     * does exactly the same.
     */
    public static void showStateFallback(ArmyGroupInfoFragment fragment, NGStateView.ContentState state, String message) {
        fragment.showState(state, message, 0);
    }

    public static void showPresidentCheckState(ArmyGroupInfoFragment fragment, NGStateView.ContentState state, String message) {
        fragment.showState(state, message, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void updateViews() {
        setPageTitle(getString(R.string.im_army_group_info_title));
        // The loading state is set before the load is queued, so the page is not left blank while
        // ArmyGroupInfoLoadCallback runs.
        setViewState(NGStateView.State.LOADING, null, 0);
        EventCenter.getInstance().execute(new ArmyGroupInfoLoadCallback(this));
    }

    @Override
    public final void showGroupInfo(BaseGroupInfo groupInfo) {
        // getActivity() is needed below to build the styled text, so nothing is drawn while the
        // fragment is detached; a null info also leaves any earlier groupInfo in place.
        if (getActivity() != null && groupInfo != null) {
            this.groupInfo = groupInfo;
            // 群LOGO
            headerView.setVisibility(View.VISIBLE);
            ImageDisplayHelper.displayImageDefault(groupLogo, this.groupInfo.groupLogoUrl);

            groupNameText.setText(groupInfo.groupName);
            // AlertDialogBuilder is used here only to compose styled text: the leader label in the
            // group_info_label colour, then the owner name in the link colour. Its text ends up in
            // groupIdText.
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
            dialogBuilder.applyStyle(R.color.group_info_label)
                         .append((CharSequence) getString(R.string.im_army_group_leader)).applyStyle(R.color.im_link_text)
                         .append((CharSequence) groupInfo.ownerName);
            groupIdText.setText(dialogBuilder.text);
            chatLabel.setText(getString(R.string.im_army_group_chat));
            gameNameText.setText(groupInfo.gameName);
            // 群成员
            memberLabel.setText(getString(R.string.im_army_member_list_title));
            // 群成员数量
            memberCountText.setText(String.valueOf(groupInfo.totalMember));
            // 群介绍
            introLabel.setText(getString(R.string.im_army_group_category));
            introText.setText(groupInfo.announcement);
            shareRow.setVisibility(View.GONE);
            introRow.setVisibility(View.GONE);
            tagsRow.setVisibility(View.GONE);
            // 未关联游戏
            if (groupInfo.gameId < 1) {
                gameNameText.setText(R.string.im_group_no_game);
                chatRow.setEnabled(false);
                chatIcon.setVisibility(View.GONE);
            } else {
                gameNameText.setText(this.groupInfo.gameName);
                chatRow.setEnabled(true);
                chatIcon.setVisibility(View.VISIBLE);
            }

            // 管理群组
            if (groupInfo.isOwner() || groupInfo.isManager()) {
                introIcon.setVisibility(View.VISIBLE);
                categoryRow.setOnClickListener(this);
                setActionButtonText("管理");
            }
            // 操作按钮
            if (this.groupInfo.isJoined()) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(getString(R.string.im_army_group_quit));
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(getString(R.string.im_army_group_apply_join));
            }
            // 群成员信息
            refreshMemberState();
            leftButton.setOnClickListener(this);
            PopupMenuHelper.showMenu(groupNameText);
            PopupMenuHelper.showMenu(gameNameText);
            PopupMenuHelper.showMenu(groupIdText);
            PopupMenuHelper.showMenu(introText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_member_list:
                //成员列表
                if (groupInfo != null) {
                    Bundle bundle = new Bundle();
                    // The member list gets the group id from the loaded info and the guild id from
                    // targetId.
                    bundle.putLong("groupId", groupInfo.groupId);
                    bundle.putLong("guildId", targetId);
                    startFragment(ArmyGuildGroupMemberListFragment.class, bundle);
                    StatisticsTracker.getInstance().recordPage("pg_imlegendmbr", "imltszy_all");
                }
                break;

            case R.id.edit_group_announce:
                if (groupInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("baseGroupInfo", groupInfo);
                    bundle.putLong("group_id", targetId);
                    startFragment(GroupEditAnnounceFragment.class, bundle);
                }
                break;

            case R.id.left_button:
                if (groupInfo != null) {
                    if (groupInfo.isJoined()) {
                        quitGroup(groupInfo.groupId, targetId, groupInfo.groupType);

                        // The event string packs its fields separated by backticks, in the same
                        // form as the manage event below.
                        StatisticsTracker.getInstance().recordEvent("btn_imquitgrp`imltszy_all`jtq`");
                    } else {
                        // For a join, the page shows loading, refreshes the account, and passes
                        // the current account id (held in a local named groupId) to
                        // ArmyGroupStatusCallback.
                        setViewState(NGStateView.State.LOADING, null, 0);
                        AccountManager.getInstance().refresh();
                        final long groupId = AccountUtil.getAccountId();
                        EventCenter.getInstance().execute(new ArmyGroupStatusCallback(this, groupId));
                    }
                }
                break;
            case R.id.group_game_item:
                openGameDetail();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected final void openManage() {
        // The base handling runs first; the army manage page opens only once groupInfo has been
        // loaded.
        super.openManage();
        if (groupInfo != null) {
            // 打开管理界面
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", groupInfo);
            // ArmyGroupManageFragment reads these "baseGroupInfo" and "guildId" keys in its
            // onCreateView.
            bundle.putLong("guildId", targetId);
            startFragment(ArmyGroupManageFragment.class, bundle);

            StatisticsTracker.getInstance().recordEvent("pg_imgrpmng`imltszy_all`jtq`");
        }
    }
}
