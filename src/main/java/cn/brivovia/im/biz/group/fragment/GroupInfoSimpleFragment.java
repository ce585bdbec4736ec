package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AlertDialogBuilder;
import unnamed.AccountUtil;
import unnamed.EventCenter;
import unnamed.ImageDisplayHelper;
import unnamed.TypeOneLoadListener;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.GuildLookupListener;
import unnamed.GroupInfoLoadListener;
import unnamed.ArmyJoinListener;
import unnamed.AppUtils;
import unnamed.GeneralUtil;

/**
 * Both notifications go to super.onNotify first; this class adds only closing the page once the
 * group has been quit.
 */
@RegisterNotifications({"im_group_quit_group_success"
        , "im_group_update_info"})
public class GroupInfoSimpleFragment extends BaseGroupInfoFragment {

    public final String KEY_GROUP_ID = "groupId";
    public final String KEY_GROUP_TYPE = "groupType";

    private StatInfo statInfo;
    private int groupKind;
    private long groupId;

    // Shows the loading state until a load listener delivers. Missing bundle keys read as 0, so a
    // missing "type" takes the guild/army path and a missing "guildId" forces the guild lookup.
    @Override
    protected final void initData() {
        setViewState(NGStateView.ViewState.LOADING, null, 0);
        Bundle args = getBundleArguments();
        groupId = args.getLong("groupId");
        targetId = args.getLong("guildId");
        groupKind = args.getInt("type");
        statInfo = args.getParcelable("stat_info");
        if (statInfo != null) {
            StatisticsTracker.getInstance().recordAction(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
        }
        // getString needs the fragment attached, so the title is set only while it is added.
        if (isAdded()) {
            if (groupKind == 1) {
                setPageTitle(getString(2131559162));
            } else if (groupKind == 3) {
                setPageTitle(getString(2131559049));
            } else {
                setPageTitle(getString(2131559075));
            }
        }
        // Type 1 requests by user and group id only; targetId is read but not sent for this kind.
        if (groupKind == 1) {
            AccountManager.getInstance().checkLogin();
            long userId = AccountUtil.getUid();
            RequestSender.getInstance().sendRequest(RequestFactory.getGroupInfo(userId, groupId, 1), new TypeOneLoadListener(this));
        } else {
            AccountManager.getInstance().checkLogin();
            final long userId = AccountUtil.getUid();
            // Without a guild id, it has to be looked up before the group info can be requested
            if (targetId < 1) {
                EventCenter.getInstance().execute(new GuildLookupListener(this, userId));
            } else {
                requestGroupInfo(userId);
            }
        }
    }

    public static void requestGroupInfo(GroupInfoSimpleFragment fragment, long guildId, long uid) {
        fragment.targetId = guildId;
        fragment.requestGroupInfo(uid);
    }

    // Builds the request from the groupId, targetId and groupKind fields, so initData must have
    // filled them before this runs.
    private void requestGroupInfo(long uid) {
        RequestSender.getInstance().sendRequest(RequestFactory.buildGuildGroupRequest(uid, groupId, targetId, groupKind), new GroupInfoLoadListener(this));
    }

    @Override
    public final void showGroupInfo(BaseGroupInfo result) {
        // A detached fragment or a null result leaves the page unchanged.
        if (getActivity() == null || result == null) {
            return;
        }
        groupInfo = result;
        headerView.setVisibility(View.VISIBLE);
        ImageDisplayHelper.displayImageWithPlaceholder(groupLogo, groupInfo.groupLogoUrl);
        groupNameText.setText(result.groupName);
        // Three layouts: army group, guild group, and plain group, which alone shows summary and
        // tags.
        if (groupInfo.isArmyGroup()) {
            groupIdText.setText(getString(2131559044, result.ownerName));
            memberLabel.setText(getString(2131558488));
            categoryText.setText(getString(2131558486));
            chatLabel.setText(getString(2131559043));
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.color(2131361856).append((CharSequence) getString(2131559044))
                    .color(2131361837).append((CharSequence) groupInfo.ownerName);
            groupIdText.setText(builder.spannable);

            if (result.isJoined()) {
                rightButton.setText(getString(2131559085));
            } else {
                rightButton.setText(getString(2131559090));
            }

            bottomBar.setVisibility(View.VISIBLE);
            gameRow.setVisibility(View.VISIBLE);
            gameLabel.setText(groupInfo.getJoinPermission());
            introRow.setVisibility(View.GONE);
            tagsRow.setVisibility(View.GONE);
        } else if (groupInfo.isGuildGroup()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.color(2131361856).append((CharSequence) getString(2131559074))
                    .color(2131361837).append((CharSequence) groupInfo.ownerName);
            groupIdText.setText(builder.spannable);
            memberLabel.setText(getString(2131559372));
            chatRow.setVisibility(View.GONE);
            categoryText.setText(getString(2131559180));

            if (result.isJoined()) {
                bottomBar.setVisibility(View.VISIBLE);
                rightButton.setText(getString(2131559086));
            } else {
                bottomBar.setVisibility(View.GONE);
            }
            gameRow.setVisibility(View.GONE);
            introRow.setVisibility(View.GONE);
            tagsRow.setVisibility(View.GONE);
        } else {
            groupNameText.setText(result.groupName);
            if (groupInfo instanceof GroupInfo && ((GroupInfo) groupInfo).isHiddenGroupId) {
                groupIdText.setText(getString(2131559080, groupInfo.groupId));
            } else {
                groupIdText.setText(getString(2131559081, groupInfo.groupId));
            }

            if (result.isJoined()) {
                rightButton.setText(getString(2131559957));
            } else {
                rightButton.setText(getString(2131559094));
            }
            bottomBar.setVisibility(View.VISIBLE);
            gameRow.setVisibility(View.VISIBLE);
            gameLabel.setText(groupInfo.getJoinPermission());
            showSummary(result);
            showTags(result);
        }
        // Set after the branches so every kind gets the same button background.
        rightButton.setBackgroundResource(2130837830);

        // A gameId below 1 means no game, so a fixed string is shown instead of gameName.
        if (groupInfo.gameId < 1) {
            gameNameText.setText(2131559126);
        } else {
            gameNameText.setText(groupInfo.gameName);
        }
        memberCountText.setText(String.valueOf(result.totalMember));
        creatorNickText.setText(result.ownerName);
        // Whatever the kind, this page is a read-only preview: member and chat rows are disabled
        // and the management rows are hidden.
        chatRow.setEnabled(false);
        memberRow.setEnabled(false);
        chatIcon.setVisibility(View.GONE);
        disturbRow.setVisibility(View.GONE);
        shareRow.setVisibility(View.GONE);
        exitRow.setVisibility(View.GONE);
        complainRow.setVisibility(View.GONE);
        categoryRow.setVisibility(View.GONE);
        memberIcon.setVisibility(View.GONE);
        summaryIcon.setVisibility(View.GONE);
        // Set even when tagsRow is hidden for army and guild groups.
        tagsRow.setOnClickListener(this);
    }

    // Clicks on the tags row or chat button do nothing until groupInfo has been loaded.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tags_row: {
                if (groupInfo != null) {
                    JSONObject params = new JSONObject();
                    GeneralUtil.putJson(params, "groupId", groupInfo.groupId);
                    GeneralUtil.putJson(params, "groupType", groupInfo.groupType);
                    AppUtils.openPage("common", params, "/star/grouptag.html");
                }
                break;
            }
            case R.id.chat_button: {
                if (groupInfo == null) {
                    return;
                }
                if (groupInfo.isJoined()) {
                    if (groupInfo.isArmyGroup()) {
                        StatisticsTracker.getInstance().recordEvent("ghjtzl_all", "jtq");
                    }
                    openChat();
                } else {
                    if (groupInfo.isArmyGroup()) {
                        // For an army group that is not yet joined, the statistic records targetId
                        // as its value.
                        StatisticsTracker.getInstance().recordEvent("ghjtzl_all", String.valueOf(targetId));
                        // Loading stays visible while ArmyJoinListener runs.
                        setViewState(NGStateView.ViewState.LOADING, null, 0);
                        AccountManager.getInstance().checkLogin();
                        final long userId = AccountUtil.getUid();
                        EventCenter.getInstance().execute(new ArmyJoinListener(this, userId));
                    } else {
                        joinGroup();
                    }
                }
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        super.onNotify(notification);

        String event = notification.mId;
        if ("im_group_quit_group_success".equals(event)) {
            closePage();
        }
    }
}
