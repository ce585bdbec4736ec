/*
 * Provides the shared base of a group info page: onCreateView inflates one layout, binds its rows
 * to fields, routes row clicks and the mute toggle back to this fragment, and leaves rendering to
 * the abstract showGroupInfo. Actions read the public groupInfo and mostly do nothing while it is
 * null. refreshMemberState enables rows by membership and loads the stored mute state, and
 * onCheckedChanged sends mute changes and restores the switch if they fail. The updatingToggle
 * flag is set around switch changes made by code so that listener ignores them, and static helpers
 * let outside classes reach the cached conversation and rerun updateViews or showGroupInfo.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.LineBreakLayoutFromRight;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.CustomDialog;
import unnamed.DisturbStateListener;
import unnamed.GroupQuitConfirmListener;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RetryListener;
import unnamed.StatBundleHelper;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

/**
 * onNotify handles this registered id by rerunning updateViews.
 */
@RegisterNotifications("im_group_update_info")
public abstract class BaseGroupInfoFragment extends IMFragmentWrapper implements CompoundButton.OnCheckedChangeListener, INotify {
    protected View rootLayout; // 子view需用到
    protected View groupHeaderView;

    protected ImageView groupAvatarImage;
    protected TextView groupNameText;

    protected TextView groupIdText;
    protected ImageView groupIdIcon;

    protected View gameView;

    protected TextView gameTitleText;
    protected TextView gameNameText;
    protected ImageView gameIcon;

    protected View creatorView;
    protected TextView creatorTitleText;
    protected TextView creatorNickText;
    protected ImageView creatorHeadImage;

    protected View labelView;
    protected TextView labelTitleText;
    protected LineBreakLayoutFromRight labelContainer;
    protected ImageView labelIcon;

    protected View inviteView;
    protected View blockDisturbView;
    protected View receiveMessageView;
    protected ToggleButton blockDisturbToggle;

    public ToggleButton receiveMessageToggle;
    /**
     * Set true around setChecked calls in refreshMemberState and in the failure branch of
     * onCheckedChanged, which returns at once while it holds.
     */
    protected boolean updatingToggle = false;// 正在以代码设置开关状态

    protected View memberView;
    public TextView memberCountText;
    protected ImageView memberIcon;
    protected View leaveView;
    protected ImageView leaveIcon;
    protected View reportView;
    protected ImageView reportIcon;
    protected View aboutGameView;
    protected TextView aboutGameTitleText;
    protected View popularityView;
    protected TextView popularityTitleText;
    protected TextView popularityText;
    protected ImageView popularityIcon;
    protected View summaryContainer;
    protected TextView summaryTitleText;
    protected TextView summaryText;
    protected ImageView summaryIcon;
    protected Button joinButton;

    protected Button joinBottomButton;

    protected ViewGroup joinButtonContainer;

    // The rows and labels as the kinds of group page name them.
    protected View chatRow;
    protected ImageView chatIcon;
    protected TextView chatLabel;
    protected View gameRow;
    protected TextView gameLabel;
    protected View categoryRow;
    protected TextView categoryText;
    protected View introRow;
    protected TextView introText;
    protected ImageView introIcon;
    protected TextView introLabel;
    protected TextView memberLabel;
    protected View shareRow;
    protected TextView exitText;
    protected View noticeRow;
    protected View headerView;
    protected ImageView groupLogo;
    protected Button leftButton;
    protected Button rightButton;
    protected ViewGroup bottomBar;
    protected View memberRow;
    protected View exitRow;
    protected View complainRow;
    protected View disturbRow;
    protected View inviteFriendRow;
    protected View tagsRow;
    /**
     * Read from AccountUtil.getUcid() when the view is first built; zero before that.
     */
    protected long ucid;
    /**
     * Loaded group data; null until supplied, and most handlers below skip their work or return
     * while it is null.
     */
    public BaseGroupInfo groupInfo;

    public long groupId;

    // The guild (or other owner) id a subclass reads from its arguments.
    public long targetId;

    /**
     * When true, joinGroup sends a one-step join for an army group whose joinPermission is not 3,
     * instead of opening the verification page.
     */
    public boolean directJoin = false;

    /**
     * Checked with groupInfo in onActivityCreated; showGroupInfo runs there only when both are
     * set.
     */
    protected boolean dataReady = false;

    /**
     * Cached conversation for this group, stored by setConversation or created by setDisturbFlag;
     * flag 4 on it carries the mute choice.
     */
    private ConversationInfo conversation = null;

    /**
     * @param fragment The fragment
     * @param conversation The conversation to set
     */
    public static ConversationInfo setConversation(BaseGroupInfoFragment fragment, ConversationInfo conversation) {
        // Static access to the private field for code outside this class; it returns its argument
        // unchanged.
        fragment.conversation = conversation;
        return conversation;
    }

    /**
     * @param fragment The fragment
     * @param ignore 是否免打扰
     */
    public static void setDisturbFlag(BaseGroupInfoFragment fragment, boolean ignore) {
        // Two paths: with no cached conversation, one is created for the group chat with flags 4
        // when muted and 0 otherwise, and nothing happens if groupInfo is still null; with a
        // cached one, flag 4 is added or removed and the change is saved through
        // updateConversation. A newly created conversation is only cached, not passed to
        // updateConversation.
        if (fragment.conversation == null) {
            if (fragment.groupInfo != null) {
                fragment.conversation = ((ChatDataHub.Provider) null).getConversationManager()
                        .createConversation(ChatConstants.ChatType.GroupChat.value, fragment.groupInfo.groupId, ignore ? 4 : 0);
            }
        } else {
            if (ignore) {
                fragment.conversation.addFlag(4);
            } else {
                fragment.conversation.removeFlag(4);
            }
            ((ChatDataHub.Provider) null).getConversationManager().updateConversation(fragment.conversation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view is built only on the first call: contentView survives later calls, so the bound
     * fields and listeners are reused and only super.onCreateView runs again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_info, null);
            // 设置标题
            setupTitleBar(R.id.im_header_bar, null);

            // Rows are looked up through findViewInToolBar, while the state view below comes from
            // findViewInContent.
            rootLayout = findViewInToolBar(R.id.group_info_root);
            this.groupHeaderView = findViewInToolBar(R.id.group_info_header);// 群头像
            this.groupAvatarImage = (ImageView) findViewInToolBar(R.id.group_info_avatar);
            this.groupNameText = (TextView) findViewInToolBar(R.id.im_create_success_name);
            this.groupIdText = (TextView) findViewInToolBar(R.id.im_create_success_number);
            this.groupIdIcon = (ImageView) findViewInToolBar(R.id.group_info_id_icon);

            this.gameView = findViewInToolBar(R.id.im_create_success_pick_game);// 所属游戏
            this.gameTitleText = (TextView) findViewInToolBar(R.id.group_info_game_title);
            this.gameNameText = (TextView) findViewInToolBar(R.id.im_create_success_game);
            this.gameIcon = (ImageView) findViewInToolBar(R.id.group_info_game_icon);

            this.creatorView = findViewInToolBar(R.id.group_info_owner_row);// 群主
            this.creatorTitleText = (TextView) findViewInToolBar(R.id.group_info_owner_title);
            this.creatorNickText = (TextView) findViewInToolBar(R.id.group_info_owner_nick);
            this.creatorHeadImage = (ImageView) findViewInToolBar(R.id.group_info_owner_avatar);

            this.inviteView = findViewInToolBar(R.id.im_create_success_invite);
            this.blockDisturbView = findViewInToolBar(R.id.group_info_disturb_row);
            this.receiveMessageView = findViewInToolBar(R.id.im_friend_detail_sticky_row);
            this.blockDisturbToggle = (ToggleButton) findViewInToolBar(R.id.group_info_disturb_toggle);// 消息免打扰开关
            this.receiveMessageToggle = (ToggleButton) findViewInToolBar(R.id.group_info_receive_toggle);

            this.memberView = findViewInToolBar(R.id.group_info_member_row);// 群成员整体布局．
            this.memberCountText = (TextView) findViewInToolBar(R.id.group_info_member_count);// 群成员数
            this.memberIcon = (ImageView) findViewInToolBar(R.id.group_info_member_icon);
            this.leaveView = findViewInToolBar(R.id.group_info_leave_row);// 退出群布局
            this.leaveIcon = (ImageView) findViewInToolBar(R.id.group_info_leave_icon);
            this.reportView = findViewInToolBar(R.id.group_info_report_row);// 查看群举报
            this.reportIcon = (ImageView) findViewInToolBar(R.id.group_info_report_icon);
            // 关于游戏
            this.aboutGameView = findViewInToolBar(R.id.group_info_about_game_row);
            this.aboutGameTitleText = (TextView) findViewInToolBar(R.id.group_info_about_game_title);
            this.popularityView = findViewInToolBar(R.id.group_info_popularity_row);// 人气关注
            this.popularityTitleText = (TextView) findViewInToolBar(R.id.group_info_popularity_title);
            this.popularityText = (TextView) findViewInToolBar(R.id.group_info_popularity);
            this.popularityIcon = (ImageView) findViewInToolBar(R.id.group_info_popularity_icon);
            this.summaryContainer = findViewInToolBar(R.id.group_info_summary_row);// 群描述
            this.summaryTitleText = (TextView) findViewInToolBar(R.id.group_info_summary_title);
            this.summaryText = (TextView) findViewInToolBar(R.id.group_info_summary);// 群介绍文字
            this.summaryIcon = (ImageView) findViewInToolBar(R.id.group_info_summary_icon);// 群描述箭头
            this.labelView = findViewInToolBar(R.id.tags_row);// 群标签
            this.labelTitleText = (TextView) findViewInToolBar(R.id.group_info_tags_title);// 群标签title
            this.labelContainer = (LineBreakLayoutFromRight) findViewInToolBar(R.id.group_info_tags);// 标签容器
            this.labelIcon = (ImageView) findViewInToolBar(R.id.group_info_tags_icon);// 群标签箭头

            this.joinButton = (Button) findViewInToolBar(R.id.im_choose_friend_invite);
            this.joinBottomButton = (Button) findViewInToolBar(R.id.chat_button);
            joinButtonContainer = (ViewGroup) findViewInToolBar(R.id.group_info_join_bar);
            // These second names point at the same view objects as the fields above, so a
            // visibility or enabled change through either name affects one view.
            this.headerView = this.groupHeaderView;
            this.groupLogo = this.groupAvatarImage;
            this.leftButton = this.joinButton;
            this.rightButton = this.joinBottomButton;
            this.bottomBar = this.joinButtonContainer;
            this.memberRow = this.memberView;
            this.exitRow = this.leaveView;
            this.complainRow = this.reportView;
            this.disturbRow = this.blockDisturbView;
            this.inviteFriendRow = this.inviteView;
            this.tagsRow = this.labelView;
            this.chatRow = findViewInToolBar(R.id.group_info_chat_row);
            this.chatIcon = (ImageView) findViewInToolBar(R.id.group_info_chat_icon);
            this.chatLabel = (TextView) findViewInToolBar(R.id.group_info_chat_label);
            this.gameRow = findViewInToolBar(R.id.group_info_game_row);
            this.gameLabel = (TextView) findViewInToolBar(R.id.group_info_game_label);
            // The rows an owner or manager edits: the announcement (R.id.group_info_popularity_row) and the
            // summary (R.id.group_info_summary_row), as the pages' click handlers name them.
            this.categoryRow = this.popularityView;
            this.categoryText = (TextView) findViewInToolBar(R.id.group_info_category_text);
            this.introRow = this.summaryContainer;
            this.introText = (TextView) findViewInToolBar(R.id.group_info_intro_text);
            this.introIcon = (ImageView) findViewInToolBar(R.id.group_info_intro_icon);
            this.introLabel = (TextView) findViewInToolBar(R.id.group_info_intro_label);
            this.memberLabel = (TextView) findViewInToolBar(R.id.group_info_member_label);
            this.shareRow = findViewInToolBar(R.id.group_info_share_row);
            this.exitText = (TextView) findViewInToolBar(R.id.group_info_exit_text);
            this.noticeRow = findViewInToolBar(R.id.group_info_notice_row);
            this.ucid = AccountUtil.getUcid();

            // 设置点击事件
            groupIdText.setOnClickListener(this);
            // Rows and buttons wired here report to onClick; ids its switch does not list, such as
            // the creator row, the game row and both join buttons, go on to super.onClick.
            reportView.setOnClickListener(this);
            blockDisturbView.setOnClickListener(this);
            receiveMessageView.setOnClickListener(this);
            creatorView.setOnClickListener(this);
            leaveView.setOnClickListener(this);
            gameView.setOnClickListener(this);
            // Only the mute toggle gets a checked-change listener here; receiveMessageToggle is
            // flipped by its row, but this class attaches nothing to it.
            blockDisturbToggle.setOnCheckedChangeListener(this); // 消息免打扰事件
            joinButton.setOnClickListener(this);
            joinBottomButton.setOnClickListener(this);

            // 设置stateView
            NGStateView stateView = (NGStateView) findViewInContent(R.id.state_view);
            stateView.setRetryListener(new RetryListener(this));
            setStateView(stateView);

            // updateViews runs once, after the views and listeners are bound, so a subclass's
            // initData can use them.
            updateViews();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Renders here only when dataReady is set and groupInfo is present; with either missing
        // the page stays as built.
        if (dataReady && groupInfo != null) {
            showGroupInfo(groupInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the receive row flips receiveMessageToggle once data is loaded.
            case R.id.im_friend_detail_sticky_row:
                if (groupInfo != null) {
                    receiveMessageToggle.setChecked(!receiveMessageToggle.isChecked());
                }
                break;
            // Tapping the group-number text calls openOwnerProfile only when isGroup() is false,
            // then logs pg_myguildcard if the owner is the current user and pg_guildcard
            // otherwise; the extra value is ghjtz for groupType 3 and ghhz for the rest.
            case R.id.im_create_success_number:
                if (groupInfo != null && !groupInfo.isGroup()) {// 创建者
                    openOwnerProfile(groupInfo.ownerId, groupInfo.groupId, groupInfo.groupType, null);
                    long ownerId = groupInfo.ownerId;
                    AccountManager.getInstance().getCurrentAccount();
                    if (ownerId == AccountUtil.getCurrentUserId()) {
                        StatisticsTracker.getInstance().trackPageEvent("pg_myguildcard", "imltszy_all", groupInfo.groupType == 3 ? "ghjtz" : "ghhz");
                    } else {
                        StatisticsTracker.getInstance().trackPageEvent("pg_guildcard", "imltszy_all", groupInfo.groupType == 3 ? "ghjtz" : "ghhz");
                    }
                }
                break;
            case R.id.group_info_disturb_row:// 消息免打扰开关
                if (groupInfo != null) {// 消息免打扰开关
                    // Flipping the toggle here fires onCheckedChanged, which sends the mute
                    // request; isChecked is then read back as the new state for the event name.
                    blockDisturbToggle.setChecked(!blockDisturbToggle.isChecked());
                    boolean isTurnOn = blockDisturbToggle.isChecked();
                    // Example: muting a groupType 1 group logs btn_turnon`imltszy_xxmdr`ptq`; type
                    // 3 uses jtq and any other type ghq.
                    if (groupInfo.groupType == 1) {
                        StatisticsTracker.getInstance().trackRaw("btn_turn" + (isTurnOn ? "on" : "off") + "`imltszy_xxmdr`ptq`");
                    } else if (groupInfo.groupType == 3) {
                        StatisticsTracker.getInstance().trackRaw("btn_turn" + (isTurnOn ? "on" : "off") + "`imltszy_xxmdr`jtq`");
                    } else {
                        StatisticsTracker.getInstance().trackRaw("btn_turn" + (isTurnOn ? "on" : "off") + "`imltszy_xxmdr`ghq`");
                    }
                }
                break;
            case R.id.group_info_leave_row:
                // Without loaded data no confirm dialog is shown, only a toast; the dialog's
                // buttons report to a GroupQuitConfirmListener built on this fragment.
                if (groupInfo == null) {
                    ToastUtil3.showShort(R.string.im_group_info_not_loaded);
                    break;
                }
                //退出请求
                new CustomDialog.Builder(getActivity()).withoutContent().setTitle(getString(R.string.im_group_quit_confirm)).setCancelable(true).enableLeftButton().setCancelText(
                        getActivity().getString(R.string.account_cancel)).setConfirmText(getActivity().getString(R.string.forum_dialog_ok))
                        .enableRightButton().setListener(new GroupQuitConfirmListener(this)).create().show();
                break;
            case R.id.group_info_report_row:
                if (groupInfo != null) {// 群举报
                    // Complaint arguments: complain_type 1, reportType 2 and sceneType 6, with the
                    // group id as a string for both the target and the scene object.
                    Bundle bundle = new Bundle();
                    bundle.putInt("complain_type", 1);
                    bundle.putInt("reportType", 2);
                    bundle.putString("targetId", String.valueOf(groupInfo.groupId));
                    bundle.putInt("sceneType", 6);
                    bundle.putString("sceneObjectId", String.valueOf(groupInfo.groupId));
                    bundle.putString("title", getString(R.string.im_group_complain_title));
                    startFragment(ComplainFragment.class, bundle);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the group-update id is handled, and a notification without a bundle is ignored.
        if ("im_group_update_info".equals(notification.mId)) {
            if (notification.mBundleData == null) {
                return;
            }

            BaseGroupInfo groupInfo = notification.mBundleData.getParcelable("baseGroupInfo");
            long groupId = notification.mBundleData.getLong("group_id");

            if (groupId <= 0 && groupInfo != null) {
                groupId = groupInfo.groupId;
            }

            // The refresh goes through updateViews, so a subclass's initData decides what is
            // reloaded.
            updateViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Changes made by code with updatingToggle set return here, so setting the switch from
        // stored state or restoring it after a failure sends no request.
        if (updatingToggle) {
            return;
        }
        // Without groupInfo there is no target id, so the change is only logged as a warning.
        if (groupInfo == null) {
            Logger.warn("mGroupInfo should not be null at onDisturbBlockChanged()");
            return;
        }

        // 阻塞打开免打扰模式
        final int receiveType = isChecked ? 2 : 1;
        // receive_type 2 goes with a checked mute switch and 1 with an unchecked one; the request
        // also names the group-chat biz type and the group id.
        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", ChatConstants.ChatType.GroupChat.value);
        bundle.putLong("target_id", groupInfo.groupId);
        bundle.putInt("receive_type", receiveType);
        final LoadingDialog spinningDialog = null;
        sendMessageForResult("im_block_disturb_update", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (spinningDialog != null) {
                    spinningDialog.hideDialog();
                }

                // A reply without the result key counts as failure.
                boolean result = resultData.getBoolean("result", false);
                if (result) {
                    if (groupInfo == null) {
                        return;
                    }
                    // On success the local data keeps the sent value, for example 2 after muting.
                    groupInfo.receiveType = receiveType;
                } else {
                    if (blockDisturbToggle == null || groupInfo == null) {
                        return;
                    }

                    // Restoring the switch to !isChecked inside updatingToggle keeps this listener
                    // from sending a second request for the restore.
                    updatingToggle = true;
                    blockDisturbToggle.setChecked(!isChecked);
                    updatingToggle = false;
                }
            }
        });
    }

    /**
     * Opens the group chat with the stat refer qzl, passing false and 2 on to startFragment;
     * nothing happens without groupInfo.
     */
    protected final void openChat() {
        if (groupInfo != null) {
            Bundle args = new Bundle();
            args.putSerializable("extra_args_target_type", ChatConstants.ChatType.GroupChat);
            args.putLong("extra_args_target_id", groupInfo.groupId);
            args.putString("extra_args_stat_refer", "qzl");
            startFragment(ChatFragment.class, args, false, 2);
        }
    }

    /**
     * 加入群，根据群类型不同有所区分
     */
    public final void joinGroup() {
        // Each tap with data logs btn_joingrp first. Branches are tried in order: an army group
        // with directJoin and joinPermission not 3 sends the guild-or-army join; joinPermission 1
        // opens the verification page; joinPermission 2 sends the plain join when isGroup() is
        // true and the guild-or-army join otherwise; any other value only shows a tip. Example: an
        // army group with joinPermission 1 and directJoin true takes the first branch and skips
        // verification.
        if (groupInfo != null) {
            StatisticsTracker.getInstance().trackRaw("btn_joingrp`qzl_all``");
            if (groupInfo.isArmyGroup() && directJoin && groupInfo.joinPermission != 3) {
                StatisticsTracker.getInstance().trackEvent("ghjtzl_all", "AOK");// 一键加入
                Bundle data = new Bundle();
                data.putString("reason", null);
                data.putLong("group_id", groupInfo.groupId);
                sendMessage("im_group_request_apply_join_guild_or_army_group", data);
            } else if (groupInfo.joinPermission == 1) {
                // 需要验证，跳转至加群验证页
                Bundle bundle = new Bundle();
                // The verification page gets the whole groupInfo parcel; army groups also log COK.
                bundle.putParcelable("baseGroupInfo", groupInfo);
                startFragment(GroupJoinVerificationFragment.class, bundle);
                if (groupInfo.isArmyGroup()) {// 需要验证
                    StatisticsTracker.getInstance().trackEvent("ghjtzl_all", "COK");
                }
            }
            // 不需要验证，直接申请加群
            else if (groupInfo.joinPermission == 2) {
                if (groupInfo.isGroup()) {// 直接加入群
                    Bundle data = new Bundle();
                    data.putLong("group_id", groupInfo.groupId);
                    data.putString("reason", null);
                    sendMessage("im_group_request_apply_join_group", data);
                } else {
                    // 不需要验证
                    StatisticsTracker.getInstance().trackEvent("ghjtzl_all", "AOK");// 一键加入
                    Bundle data = new Bundle();
                    data.putString("reason", null);
                    data.putLong("group_id", groupInfo.groupId);
                    sendMessage("im_group_request_apply_join_guild_or_army_group", data);
                }
            } else {
                // Reached for any joinPermission other than 1 or 2 when the first branch did not
                // apply; the tip is chosen from getJoinPermission().
                ToastUtil3.showJoinPermissionTip(groupInfo.getJoinPermission());
            }
        }
    }

    /**
     * 打开所属游戏的详情页
     */
    protected final void openGameDetail() {
        // A gameId of zero or less opens nothing; otherwise the id is cast to int for the stat
        // bundle with the source all_jtzl_im.
        if (groupInfo != null && groupInfo.gameId > 0L) {
            Bundle bundle = StatBundleHelper.ofStat((int) groupInfo.gameId, null, "all_jtzl_im", null, null, null);
            startFragment(GameDetailNativePage.class, bundle);
        }
    }

    /**
     * 根据是否已加入群刷新各视图状态及消息免打扰开关
     */
    protected final void refreshMemberState() {
        // Touches the bound views directly, so it must run after onCreateView has built them;
        // without groupInfo it does nothing.
        if (groupInfo != null) {
            boolean isJoined = groupInfo.isJoined();

            // For non-members the arrow icons, owner avatar and receive row are hidden; for
            // members only the receive row is shown again, and the icons keep whatever visibility
            // they had.
            if (!isJoined) {
                popularityIcon.setVisibility(View.GONE);
                gameIcon.setVisibility(View.GONE);
                memberIcon.setVisibility(View.GONE);
                leaveIcon.setVisibility(View.GONE);
                creatorHeadImage.setVisibility(View.GONE);
                reportIcon.setVisibility(View.GONE);
                summaryIcon.setVisibility(View.GONE);
                receiveMessageView.setVisibility(View.GONE);
            } else {
                receiveMessageView.setVisibility(View.VISIBLE);
            }

            gameView.setEnabled(isJoined && groupInfo.gameId > 1L); // 已加入且有所属游戏时才可点击
            // The other rows and both toggles follow membership alone.
            memberView.setEnabled(isJoined);
            leaveView.setEnabled(isJoined);
            aboutGameView.setEnabled(isJoined);
            creatorView.setEnabled(isJoined);
            reportView.setEnabled(isJoined);
            groupHeaderView.setEnabled(isJoined);
            blockDisturbView.setEnabled(isJoined);
            receiveMessageView.setEnabled(isJoined);
            blockDisturbToggle.setEnabled(isJoined);
            receiveMessageToggle.setEnabled(isJoined);

            // 设置消息提示开关
            updatingToggle = true;
            // updatingToggle stays set across the synchronous check and setChecked, so loading the
            // stored mute state does not send it back as a change.
            Bundle extras = new Bundle();
            extras.putInt("biz_type", ChatConstants.ChatType.GroupChat.value);
            extras.putLong("target_id", groupInfo.groupId);
            Bundle resultData = sendMessageSync("im_block_disturb_check", extras);
            // A null reply or a missing result key reads as not muted.
            boolean isBlocked = (resultData == null) ? false : resultData.getBoolean("result", false);

            // 设置消息提示开关
            blockDisturbToggle.setChecked(isBlocked);
            updatingToggle = false;

            // 设置消息提示开关
            ((ChatDataHub.Provider) null).getConversationManager()
                    .loadConversation(ChatConstants.ChatType.GroupChat.value, groupInfo.groupId, new DisturbStateListener(this));
        }
    }

    /**
     * 根据当前数据刷新UI.
     * 
     * @param group
     *            基本群组信息.
     */
    protected abstract void showGroupInfo(BaseGroupInfo group);

    /**
     * 根据当前数据刷新UI. 根据{@code groupInfo}刷新所有UI
     */
    protected void updateViews() {
        // The default refresh only calls initData, which is empty here; a subclass overrides
        // either one.
        initData();
    }

    protected void initData() {
    }

    /**
     * Static entries for code outside the class: reload reruns updateViews and deliverGroupInfo
     * passes data to the subclass's showGroupInfo.
     */
    public static void reload(BaseGroupInfoFragment fragment) {
        fragment.updateViews();
    }

    public static void deliverGroupInfo(BaseGroupInfoFragment fragment, BaseGroupInfo group) {
        fragment.showGroupInfo(group);
    }

    /**
     * 显示群描述
     * 
     * @param group
     */
    protected final void showSummary(BaseGroupInfo group) {
        // Does nothing once the fragment is detached, since getString below needs it attached.
        // With a null or empty summary the creation time shows instead: createTime is read as
        // epoch milliseconds and formatted with the pattern from im_group_create_date_format.
        if (group != null && isAdded()) {
            if (!TextUtils.isEmpty(group.summary)) {// 群描述
                summaryText.setText(group.summary);
            } else {
                Date date = new Date(group.createTime);// 创建日期
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.im_group_create_date_format));
                summaryText.setText(sdf.format(date));
            }
        }
    }

    /**
     * 显示群标签，超过8个字的标签截断并显示"..."；先删除以前标签，再重新加标签
     */
    protected final void showTags(BaseGroupInfo group) {
        // Example: the tag abcdefghij (10 characters) shows as abcdefgh..., while an 8-character
        // tag shows whole; length counts UTF-16 units. A null or empty array hides the container
        // and shows labelTitleText in its place.
        if (group != null && isAdded()) {
            String[] tags = group.tags;
            // 若存在标签，则显示标签，否则显示默认信息
            if (tags != null && tags.length != 0) {
                labelContainer.setVisibility(View.VISIBLE);
                labelContainer.removeAllViews();
                labelTitleText.setVisibility(View.GONE);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < tags.length; i++) {
                    // Each tag is inflated with the container as parent for its layout params but
                    // attached only by addView, and the layout root is cast straight to TextView.
                    View convertView = inflater.inflate(R.layout.im_group_info_tag, labelContainer, false);
                    TextView tagNameTv = (TextView) convertView;
                    String tagName = tags[i];
                    if (tagName.length() > 8) {
                        tagName = tagName.substring(0, 8) + "...";
                    }
                    tagNameTv.setText(tagName);
                    labelContainer.addView(tagNameTv);
                }
            } else {
                // 如果没有标签显示默认信息
                labelContainer.setVisibility(View.GONE);
                labelTitleText.setVisibility(View.VISIBLE);
            }
        }
    }
}
