/*
 * Shows a summary of one group and lets the viewer open its chat or ask to join. initData reads
 * the bundle arguments, records an optional stat action, sets the title and sends a request. A
 * kind of 1 is requested by user and group id. Any other kind also needs a guild id, which is
 * first looked up when the argument is missing. showGroupInfo fills the inherited views in one of
 * three layouts (army, guild or plain group) and then disables or hides the rows for members'
 * actions. onClick uses the stored groupInfo to open the chat or start a join, and a quit
 * notification closes the page.
 */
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
import unnamed.ToastUtil3;

@RegisterNotifications({"im_group_quit_group_success"
        , "im_group_update_info"})
public class GroupInfoSimpleFragment extends BaseGroupInfoFragment {

    public final String KEY_GROUP_ID = "groupId";
    public final String KEY_GROUP_TYPE = "groupType";

    private StatInfo statInfo;
    // Value of the "type" argument: 1 gives the plain-group title and request, 3 gives the army
    // title, and any other value gives the guild title.
    private int groupKind;
    private long groupId;

    @Override
    protected final void initData() {
        // Puts the page into the loading state before the arguments are read and any request is
        // sent.
        setViewState(NGStateView.ViewState.LOADING, null, 0);
        Bundle args = getBundleArguments();
        groupId = args.getLong("groupId");
        // targetId is an inherited field holding the guild id. Bundle.getLong returns 0 when the
        // key is absent, so a caller that passes no guild id sends non-plain kinds into the lookup
        // branch below.
        targetId = args.getLong("guildId");
        groupKind = args.getInt("type");
        // stat_info is optional; when it is present, its action and three arguments are recorded
        // on every call to initData.
        statInfo = args.getParcelable("stat_info");
        if (statInfo != null) {
            StatisticsTracker.getInstance().recordAction(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
        }
        // getString needs the fragment to be attached, so the title is only set while isAdded is
        // true. The request below is sent either way.
        if (isAdded()) {
            if (groupKind == 1) {
                setPageTitle(getString(R.string.im_group_info_title));
            } else if (groupKind == 3) {
                setPageTitle(getString(R.string.im_army_group_info_title));
            } else {
                setPageTitle(getString(R.string.im_guild_group_info_title));
            }
        }
        // Plain groups (kind 1) need only the user and group ids; every other kind goes through
        // the guild request, which also carries targetId.
        if (groupKind == 1) {
            // checkLogin runs before getUid in both branches, so the uid is read only after the
            // login check.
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

    // Lets code holding the fragment supply a guild id, then send the same request that initData
    // sends when the id is already known.
    public static void requestGroupInfo(GroupInfoSimpleFragment fragment, long guildId, long uid) {
        // The guild id must be assigned before the call, because the private requestGroupInfo
        // reads targetId when it builds the request.
        fragment.targetId = guildId;
        fragment.requestGroupInfo(uid);
    }

    private void requestGroupInfo(long uid) {
        // The request combines uid, groupId, targetId and groupKind; GroupInfoLoadListener
        // receives this fragment for the result.
        RequestSender.getInstance().sendRequest(RequestFactory.buildGuildGroupRequest(uid, groupId, targetId, groupKind), new GroupInfoLoadListener(this));
    }

    @Override
    public final void showGroupInfo(BaseGroupInfo result) {
        // Returns without changing anything when the fragment has no activity (the string and span
        // builders below need one) or when the result is null.
        if (getActivity() == null || result == null) {
            return;
        }
        // Stored in the inherited groupInfo so that onClick can later check membership, group
        // kind, id and type.
        groupInfo = result;
        headerView.setVisibility(View.VISIBLE);
        ImageDisplayHelper.displayImageWithPlaceholder(groupLogo, groupInfo.groupLogoUrl);
        groupNameText.setText(result.groupName);
        // Exactly one of three layouts is applied: army groups first, then guild groups, and
        // otherwise a plain group with id, summary and tags.
        if (groupInfo.isArmyGroup()) {
            groupIdText.setText(getString(R.string.im_army_group_leader, result.ownerName));
            memberLabel.setText(getString(R.string.im_army_member_list_title));
            categoryText.setText(getString(R.string.im_army_group_category));
            chatLabel.setText(getString(R.string.im_army_group_chat));
            // Builds a two-colour line: the leader label in the group_info_label colour followed
            // by the owner name in the link colour. Its spannable then becomes the text of
            // groupIdText.
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.color(R.color.group_info_label).append((CharSequence) getString(R.string.im_army_group_leader))
                    .color(R.color.im_link_text).append((CharSequence) groupInfo.ownerName);
            groupIdText.setText(builder.spannable);

            // The button text follows isJoined, which is the same test onClick uses to choose
            // between opening the chat and joining.
            if (result.isJoined()) {
                rightButton.setText(getString(R.string.im_army_group_enter_chat));
            } else {
                rightButton.setText(getString(R.string.im_army_group_apply_join));
            }

            bottomBar.setVisibility(View.VISIBLE);
            gameRow.setVisibility(View.VISIBLE);
            gameLabel.setText(groupInfo.getJoinPermission());
            introRow.setVisibility(View.GONE);
            tagsRow.setVisibility(View.GONE);
        } else if (groupInfo.isGuildGroup()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.color(R.color.group_info_label).append((CharSequence) getString(R.string.im_guild_group_leader))
                    .color(R.color.im_link_text).append((CharSequence) groupInfo.ownerName);
            groupIdText.setText(builder.spannable);
            memberLabel.setText(getString(R.string.im_guild_group_member));
            chatRow.setVisibility(View.GONE);
            categoryText.setText(getString(R.string.im_guild_group_category));

            // For guild groups the bottom bar is shown only to members; non-members see no button.
            if (result.isJoined()) {
                bottomBar.setVisibility(View.VISIBLE);
                rightButton.setText(getString(R.string.im_guild_group_enter_chat));
            } else {
                bottomBar.setVisibility(View.GONE);
            }
            gameRow.setVisibility(View.GONE);
            introRow.setVisibility(View.GONE);
            tagsRow.setVisibility(View.GONE);
        } else {
            groupNameText.setText(result.groupName);
            // The hidden-id flag exists only on the GroupInfo subtype. Any other BaseGroupInfo
            // falls through to the normal number format.
            if (groupInfo instanceof GroupInfo && ((GroupInfo) groupInfo).isHiddenGroupId) {
                groupIdText.setText(getString(R.string.im_group_number_hidden_format, groupInfo.groupId));
            } else {
                groupIdText.setText(getString(R.string.im_create_success_number_format, groupInfo.groupId));
            }

            if (result.isJoined()) {
                rightButton.setText(getString(R.string.im_group_enter_chat));
            } else {
                rightButton.setText(getString(R.string.im_group_apply_join));
            }
            bottomBar.setVisibility(View.VISIBLE);
            gameRow.setVisibility(View.VISIBLE);
            gameLabel.setText(groupInfo.getJoinPermission());
            showSummary(result);
            showTags(result);
        }
        rightButton.setBackgroundResource(R.drawable.im_group_join_button_bg);

        // A gameId below 1 is treated as no game, so the placeholder string is shown instead of
        // gameName.
        if (groupInfo.gameId < 1) {
            gameNameText.setText(R.string.im_group_no_game);
        } else {
            gameNameText.setText(groupInfo.gameName);
        }
        memberCountText.setText(String.valueOf(result.totalMember));
        creatorNickText.setText(result.ownerName);
        // For every kind, the chat and member rows are disabled and the action rows are hidden
        // after the layout-specific setup.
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
        // The listener is set even when tagsRow was hidden above; clicks are handled in onClick
        // under tags_row.
        tagsRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tags_row: {
                // The tag page opens only once group info has loaded. It receives groupId and
                // groupType as JSON parameters.
                if (groupInfo != null) {
                    JSONObject params = new JSONObject();
                    ToastUtil3.putJson(params, "groupId", groupInfo.groupId);
                    ToastUtil3.putJson(params, "groupType", groupInfo.groupType);
                    AppUtils.openPage("common", params, "/star/grouptag.html");
                }
                break;
            }
            case R.id.chat_button: {
                // Before any result has arrived, tapping the button does nothing.
                if (groupInfo == null) {
                    return;
                }
                if (groupInfo.isJoined()) {
                    if (groupInfo.isArmyGroup()) {
                        // Only joined army groups record the event, with the fixed argument "jtq".
                        StatisticsTracker.getInstance().recordEvent("ghjtzl_all", "jtq");
                    }
                    openChat();
                } else {
                    // For an army group that the user has not joined, the event is recorded with
                    // the guild id, the page returns to loading and ArmyJoinListener runs with the
                    // uid. Other kinds use the inherited joinGroup.
                    if (groupInfo.isArmyGroup()) {
                        StatisticsTracker.getInstance().recordEvent("ghjtzl_all", String.valueOf(targetId));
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
                // Every other view id is passed to the base fragment.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // The base class sees every notification first; here only quit success adds behaviour,
        // closing the page.
        super.onNotify(notification);

        String event = notification.mId;
        if ("im_group_quit_group_success".equals(event)) {
            closePage();
        }
    }
}
