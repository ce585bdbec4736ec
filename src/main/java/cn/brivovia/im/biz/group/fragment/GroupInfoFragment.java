/*
 * Loads and shows the details of one group and routes taps on its rows to the member list, friend
 * invitation, the tag page, card-name editing, the announcement and summary editors, or quitting.
 * updateViews shows a loading state and requests the info by ucid, group id and type with a
 * GroupInfoLoadListener built on this fragment; showGroupInfo fills the inherited views and sets
 * click listeners from the received GroupInfo. A confirmed quit ends in onQuitGroupSuccess,
 * reached from GroupQuitResultListener. The activity captured in onAttach is used for the dialogs
 * and for the loading dialog in updateCardName.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.AppUtils;
import unnamed.CardNameCancelCallback;
import unnamed.CardNameConfirmCallback;
import unnamed.CardNameUpdateCallback;
import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.CustomDialog;
import unnamed.GroupInfoLoadListener;
import unnamed.GroupQuitDialogCallback;
import unnamed.GroupRequestBuilder;
import unnamed.ImageDisplayHelper;
import unnamed.KeyboardUtil;
import unnamed.LoadingDialog;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.Utils;

public class GroupInfoFragment extends BaseGroupInfoFragment {
    public final String groupIdKey;
    public final String groupTypeKey;
    /**
     * Set in onAttach; the quit dialog, the card name dialog, updateCardName's loading dialog and
     * the keyboard call use it instead of getActivity().
     */
    private Activity hostActivity;

    public GroupInfoFragment() {
        this.groupIdKey = "groupId";
        this.groupTypeKey = "groupType";
    }

    public static Activity getHostActivity(final GroupInfoFragment fragment) {
        return fragment.hostActivity;
    }

    // Cleans up chat data and caches after the user has left the group.
    static void onQuitGroupSuccess(final GroupInfoFragment fragment, final long ucid, final long groupId, final int groupType) {
        ChatDataHub.Factory.get().removeSession(ChatConstants.BizType.GroupChat.value, groupId);
        final Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        fragment.sendNotification("im_group_quit_group_success", bundle);
        final Bundle loadBundle = new Bundle();
        loadBundle.putBoolean("send_broadcast", true);
        loadBundle.putBoolean("force_fetch", true);
        fragment.sendMessage("im_group_request_load_group_list", loadBundle);
        final Bundle cacheBundle = new Bundle();
        cacheBundle.putLong("ucid", ucid);
        cacheBundle.putInt("group_type", groupType);
        cacheBundle.putLong("group_id", groupId);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_member_info_cache_clear", cacheBundle);
        fragment.closeFragment(ChatFragment.class);
    }

    /**
     * Forwards to the inherited showState with 0 as its third argument, so callers outside the
     * class can switch this fragment's state.
     */
    public static void showFragmentState(final GroupInfoFragment fragment, final NGStateView.ContentState state, final String message) {
        fragment.showState(state, message, 0);
    }

    /**
     * Needs onAttach to have run and groupInfo to be loaded, since both hostActivity and
     * groupInfo.groupId are read; the loading dialog and the new name are handed to
     * CardNameUpdateCallback.
     */
    public static void updateCardName(final GroupInfoFragment fragment, final String cardName) {
        final LoadingDialog loadingDialog = new LoadingDialog(fragment.hostActivity, null, true);
        loadingDialog.showLoading();
        final Request request = GroupRequestBuilder.updateCardName(fragment.groupInfo.groupId, cardName);
        RequestSender.getInstance().sendRequest(request, new CardNameUpdateCallback(fragment, loadingDialog, cardName));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    protected final void updateViews() {
        // The LOADING state is shown before the request goes out; showGroupInfo is what fills the
        // header later.
        this.setHeaderTitle(this.getString(R.string.im_group_info_title));
        this.showState(NGStateView.ContentState.LOADING, null, 0);
        final Bundle bundle = this.getBundleArguments();
        // AccountManager is initialized before the ucid is read.
        AccountManager.getInstance().ensureInitialized();
        final long ucid = AccountUtil.getUcid();
        final long groupId = bundle.getLong("groupId");
        final int type = bundle.getInt("type");
        RequestSender.getInstance().sendRequest(RequestFactory.getGroupInfo(ucid, groupId, type), new GroupInfoLoadListener(this));
    }

    @Override
    public final void showGroupInfo(final BaseGroupInfo groupInfo) {
        // Ignored when detached or given null; any non-null value must be a GroupInfo, or the cast
        // throws ClassCastException.
        if (this.getActivity() != null && groupInfo != null) {
            final GroupInfo groupInfo2 = (GroupInfo) groupInfo;
            this.groupInfo = groupInfo;
            this.headerView.setVisibility(View.VISIBLE);
            ImageDisplayHelper.displayImage(this.groupLogo, this.groupInfo.groupLogoUrl);
            this.groupNameText.setText(groupInfo2.groupName);
            // Hidden and visible ids use different format strings, both filled with the same group
            // id.
            if (groupInfo2.isHiddenGroupId) {
                this.groupIdText.setText(this.getString(R.string.im_group_number_hidden_format, Long.valueOf(groupInfo2.groupId)));
            } else {
                this.groupIdText.setText(this.getString(R.string.im_create_success_number_format, Long.valueOf(groupInfo2.groupId)));
            }
            // A gameId below 1, such as 0, counts as no game: the label says so and the chat row
            // is disabled with its icon hidden; 1 or more shows the game name.
            if (groupInfo2.gameId < 1L) {
                this.gameNameText.setText(R.string.im_group_no_game);
                this.chatRow.setEnabled(false);
                this.chatIcon.setVisibility(View.GONE);
            } else {
                this.gameNameText.setText(groupInfo2.gameName);
                this.chatRow.setEnabled(true);
                this.chatIcon.setVisibility(View.VISIBLE);
            }
            this.memberCountText.setText(String.valueOf(groupInfo2.totalMember));
            this.creatorNickText.setText(groupInfo2.ownerName);
            this.exitText.setText(groupInfo2.groupCardName);
            this.introText.setText(groupInfo2.announcement);
            this.showSummary(groupInfo);
            this.showTags(groupInfo);
            // The quit button appears only for members of the group.
            if (this.groupInfo.isJoined()) {
                this.leftButton.setText(this.getString(R.string.im_group_quit));
                this.leftButton.setVisibility(View.VISIBLE);
            } else {
                this.leftButton.setVisibility(View.GONE);
            }
            // Owners and managers get the edit icons, click handling on the category and intro
            // rows, and the right header button that leads to the manage screen.
            if (groupInfo2.isOwner() || groupInfo2.isManager()) {
                this.introIcon.setVisibility(View.VISIBLE);
                this.categoryRow.setOnClickListener(this);
                this.summaryIcon.setVisibility(View.VISIBLE);
                this.introRow.setOnClickListener(this);
                this.setRightButtonText("管理");
            }
            // Share, invite and tag rows respond for every viewer; refreshMemberState runs last,
            // after groupInfo has been set.
            this.shareRow.setOnClickListener(this);
            this.inviteFriendRow.setVisibility(View.VISIBLE);
            this.inviteFriendRow.setOnClickListener(this);
            this.tagsRow.setOnClickListener(this);
            this.refreshMemberState();
        }
    }

    @Override
    protected final void onRightButtonClick() {
        // Before the info has loaded the button does nothing; afterwards the manage screen
        // receives the current group under "groupInfo".
        if (this.groupInfo != null) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("groupInfo", this.groupInfo);
            this.startFragment(GroupManageFragment.class, bundle);
            StatisticsTracker.getInstance().statRaw("pg_imgrpmng`imltszy_all`ptq`");
        }
    }

    @Override
    public void onClick(final View v) {
        CustomDialog dialog = null;
        switch (v.getId()) {
            case R.id.im_create_success_pick_game:
                this.openGameDetail();
                break;
            // This id runs the quit flow: an owner calls quitGroup directly with no confirmation,
            // and anyone else gets a confirm dialog whose GroupQuitDialogCallback carries on.
            case R.id.im_choose_friend_invite: {
                if (this.groupInfo == null) {
                    break;
                }
                StatisticsTracker.getInstance().statRaw("btn_imquitgrp`imltszy_all`ptq`");
                if (this.groupInfo.isOwner()) {
                    this.quitGroup(this.groupInfo.groupId, this.ucid, this.groupInfo.groupType);
                    break;
                }
                dialog = new CustomDialog.Builder(this.hostActivity).hideTitle().setMessage(this.hostActivity.getString(R.string.im_group_quit_message)).setMessageCentered(true).showNegativeButton().setNegativeText(this.hostActivity.getString(R.string.account_cancel)).setPositiveText(this.hostActivity.getString(R.string.forum_dialog_ok)).showPositiveButton().setOnButtonClickListener(new GroupQuitDialogCallback(this)).create();
                dialog.show();
                break;
            }
            case R.id.group_info_owner_row: {
                if (this.groupInfo == null) {
                    break;
                }
                final Bundle arguments = new Bundle();
                arguments.putLong("groupId", this.groupInfo.groupId);
                this.startFragment(GroupMemberListFragment.class, arguments);
                StatisticsTracker.getInstance().statRaw("pg_imgrpmbr`imltszy_all``");
                break;
            }
            case R.id.tags_row: {
                if (this.groupInfo == null) {
                    break;
                }
                // The tag page receives the group id and type as JSON and is opened through
                // AppUtils.
                final JSONObject jsonObject = new JSONObject();
                Utils.putJson(jsonObject, "groupId", this.groupInfo.groupId);
                Utils.putJson(jsonObject, "groupType", this.groupInfo.groupType);
                AppUtils.openPage("common", jsonObject, "/star/grouptag.html");
                break;
            }
            case R.id.im_create_success_invite: {
                if (this.groupInfo == null) {
                    break;
                }
                // The statistics key is chosen by role with the owner checked first, so an owner
                // who is also a manager gets the owner key and a plain member gets the third key.
                String s = "";
                if (this.groupInfo.isOwner()) {
                    s = "btn_invitefri`qzl_all`qz`";
                } else if (this.groupInfo.isManager()) {
                    s = "btn_invitefri`qzl_all`gly`";
                } else {
                    s = "btn_invitefri`qzl_all`ptcy`";
                }
                StatisticsTracker.getInstance().statRaw(s);
                final Bundle arguments2 = new Bundle();
                arguments2.putLong("groupId", this.groupInfo.groupId);
                this.startFragment(ChooseFriendFragment.class, arguments2);
                break;
            }
            case R.id.group_info_member_row: {
                // Null and other BaseGroupInfo types fall out here, because the dialog reads
                // groupCardName through the GroupInfo cast.
                if (!(this.groupInfo instanceof GroupInfo)) {
                    break;
                }
                final GroupInfo groupInfo = (GroupInfo) this.groupInfo;
                final CustomDialog.Builder builder = new CustomDialog.Builder(this.hostActivity);
                final View inflate = LayoutInflater.from(this.hostActivity).inflate(R.layout.im_group_card_name_dialog, null);
                final EditText editText = (EditText) inflate.findViewById(R.id.edit_text);
                // Prefills the current card name and places the cursor at its end.
                editText.setText(groupInfo.groupCardName);
                editText.setSelection(editText.getText().length());
                dialog = builder.setContentView(inflate).setTitle(this.getString(R.string.im_group_card_name_title)).setOnButtonClickListener(new CardNameConfirmCallback(this, editText)).setOnCancelListener(new CardNameCancelCallback(this, editText)).setPositiveText(this.getString(R.string.forum_dialog_ok)).setNegativeText(this.getString(R.string.account_cancel)).create();
                // With setCancelable(false) the dialog cannot be dismissed by the back key or an
                // outside touch, so closing goes through its buttons.
                dialog.setCancelable(false);
                dialog.show();
                // Focus and the keyboard are requested only after show(), when the edit text is on
                // screen.
                editText.requestFocus();
                KeyboardUtil.showSoftInput((Context) this.hostActivity);
                break;
            }
            case R.id.group_info_popularity_row: {
                if (this.groupInfo == null) {
                    break;
                }
                final Bundle arguments3 = new Bundle();
                // Both editors receive the whole group under "baseGroupInfo", the key their
                // onCreateView reads; GroupEditAnnounceFragment also reads "group_id", which this
                // bundle does not set, so it gets 0.
                arguments3.putParcelable("baseGroupInfo", this.groupInfo);
                this.startFragment(GroupEditAnnounceFragment.class, arguments3);
                break;
            }
            case R.id.group_info_summary_row: {
                if (this.groupInfo == null) {
                    break;
                }
                final Bundle arguments4 = new Bundle();
                arguments4.putParcelable("baseGroupInfo", this.groupInfo);
                this.startFragment(GroupEditSummaryFragment.class, arguments4);
                break;
            }
            default:
                // Ids not handled here go to the base class.
                super.onClick(v);
                break;
        }
    }
}
