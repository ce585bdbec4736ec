/*
 * Shows one guild member's business card (avatar, name, level, title, contribution,
 * sign/donate/game dates and joined groups) and offers follow, private chat, report and a
 * role-based moderation menu. onCreateView reads the target ucid and optional groupId, guildId,
 * type and member info from the arguments, then starts the card load and, for another user's card,
 * the guild/member and group-member requests. The operator and target members, their role arrays
 * and the operator's privilege are stored through the static setters, and the menu builders act
 * only once all five are non-null. A card result of type 50057 fills the views in
 * onRequestFinished. Menu actions send manage messages, patch the cached targetMember on success
 * and clear menuData so the next opening rebuilds the menu.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.BusinessCardInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.info.model.pojo.UserEditInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.AppUtils;
import unnamed.BlockDialogCancelListener;
import unnamed.BlockDialogConfirmListener;
import unnamed.BusinessCardClickListener;
import unnamed.BusinessCardDialogCallback;
import unnamed.BusinessCardReadyCallback;
import unnamed.BusinessCardTopBarListener;
import unnamed.ChatConstants;
import unnamed.CombinedInfoCallback;
import unnamed.CustomDialog;
import unnamed.DateFormats;
import unnamed.DialogManager;
import unnamed.EventCenter;
import unnamed.ExpelMemberConfirmListener;
import unnamed.FollowButtonPresenter;
import unnamed.FollowStatsCallback;
import unnamed.FriendNavigator;
import unnamed.GroupInfoRequestCallback;
import unnamed.GuildGroupAdapter;
import unnamed.GuildLookupCallback;
import unnamed.ImageDisplayHelper;
import unnamed.LevelIconHelper;
import unnamed.Logger;
import unnamed.MemberActionHelper;
import unnamed.MenuConfig;
import unnamed.MenuType;
import unnamed.MenuTypeProvider;
import unnamed.MoreMenuManager;
import unnamed.MuteDurationItemClickListener;
import unnamed.PopupMenuHelper;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ScrollToTopRunnable;
import unnamed.StatisticsTracker;
import unnamed.StringUtil;

@RegisterNotifications({"im_user_info_edit", "base_biz_user_remark_changed"})
public class GuildBusinessCardFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener, RequestManager.RequestListener {
    // Follow-button presenter keyed by ucid: bound in onCreateView (again after each view
    // re-creation) and unbound in onDestroyView; loadBusinessCard asks it for the follow status on
    // other users' cards, and onClick reads its followStatus for the chat statistic.
    private FollowButtonPresenter pageLoader = new FollowButtonPresenter();
    private NGImageView avatarView;
    private ImageView levelIcon;
    private TextView nameText;
    private TextView titleText;
    private TextView designationText;
    private TextView remainContributionText;
    private TextView contributionText;
    private TextView joinTimeText;
    /**
     * 最后签到时间文本框
     */
    private TextView lastSignTimeText;
    /**
     * 最后捐赠时间文本框
     */
    private TextView lastDonateTimeText;
    /**
     * 最后游戏/部落玩的游戏的名称文本框
     */
    private TextView lastOpenGameText;
    /**
     * 最后游戏/部落玩的最后游戏时间文本框
     */
    private TextView lastOpenGameTimeText;
    /**
     * 已加入军团列表标题
     */
    private TextView guildListTitle;
    private CustomListView guildListView;

    private SubToolBar toolBar;
    /**
     * 是否是自己的名片
     */
    private boolean isSelf;
    /**
     * 从参数传入的群成员信息
     */
    private GroupMemberInfo viewerMemberInfo;

    // Taken from businessCardInfo in updateCardInfo; onDestroyView compares it with
    // viewerMemberInfo to decide whether to broadcast a member-info change.
    private GuildMemberInfo guildMemberInfo;

    private TextView chatButton;
    private View bottomBarView;

    // Replaced with a new adapter on every card result; onItemClick looks groups up in it by
    // position, so list clicks depend on a card having loaded.
    private GuildGroupAdapter joinedGuildAdapter;
    /**
     * 群类型，用于统计
     */
    private int type = 0;

    // Id of the user whose card is shown; compared with the login ucid to set isSelf and sent as
    // the target in every request and manage message.
    private long ucid;
    private ScrollView scrollView;
    // Below 1 makes loadGuildAndMemberInfo run GuildLookupCallback instead of the combined
    // request; can be overwritten later through setGuildId.
    private long guildId;
    // 0 when not passed; requestMemberInfo is only started for a value above 0, and the value is
    // sent unchanged in manage messages, reports and change notifications.
    private long groupId;

    /**
     * 操作者的角色ID
     */
    private int[] operatorRoleTypes;
    /**
     * 被操作者的角色ID
     */
    private int[] targetRoleTypes;
    /**
     * 被操作者信息
     */
    private GroupMemberInfo targetMember;
    /**
     * 操作者信息
     */
    private GroupMemberInfo operatorMember;
    /**
     * 拉取到的操作者权限
     */
    private Privilege privilege;
    /**
     * 名片信息，包括GuildMemberInfo
     */
    private BusinessCardInfo businessCardInfo;

    // Cached menu built lazily by showGroupMemberMenu, showGuildMemberMenu or prepareExpelMenu; a
    // non-null value is reused as is, and onMenuItemSelected sets it to null so the next opening
    // sees updated roles.
    private MenuConfig menuData;

    public GuildBusinessCardFragment() {
        super();
    }

    // 供外部回调类访问的静态方法
    public static long setGuildId(GuildBusinessCardFragment fragment, long guildId) {
        fragment.guildId = guildId;
        return guildId;
    }

    public static Privilege setPrivilege(GuildBusinessCardFragment fragment, Privilege privilege) {
        fragment.privilege = privilege;
        return privilege;
    }

    public static GroupMemberInfo setOperatorMember(GuildBusinessCardFragment fragment, GroupMemberInfo info) {
        fragment.operatorMember = info;
        return info;
    }

    // Restarts the whole card load, including the loading state and, for other users, the
    // follow-status request.
    public static void reloadBusinessCard(GuildBusinessCardFragment fragment) {
        fragment.loadBusinessCard();
    }

    public static int[] setOperatorRoleTypes(GuildBusinessCardFragment fragment, int[] roleTypes) {
        fragment.operatorRoleTypes = roleTypes;
        return roleTypes;
    }

    public static GroupMemberInfo setTargetMember(GuildBusinessCardFragment fragment, GroupMemberInfo info) {
        fragment.targetMember = info;
        return info;
    }

    public static boolean isSelfCard(GuildBusinessCardFragment fragment) {
        return fragment.isSelf;
    }

    // Role array of the shown member; scanned by hasRoleCode1/8/9 and MemberActionHelper, so it
    // must be non-null before any menu is built.
    public static int[] setTargetRoleTypes(GuildBusinessCardFragment fragment, int[] roleTypes) {
        fragment.targetRoleTypes = roleTypes;
        return roleTypes;
    }

    public static long getGroupId(GuildBusinessCardFragment fragment) {
        return fragment.groupId;
    }

    // Chooses between the guild lookup and the combined request by the current guildId.
    public static void reloadGuildAndMemberInfo(GuildBusinessCardFragment fragment) {
        fragment.loadGuildAndMemberInfo();
    }

    public static void reloadMemberInfo(GuildBusinessCardFragment fragment) {
        fragment.requestMemberInfo();
    }

    public static int getType(GuildBusinessCardFragment fragment) {
        return fragment.type;
    }

    /**
     * 按群内角色构建并显示成员操作菜单
     */
    public static void showGroupMemberMenu(GuildBusinessCardFragment fragment) {
        if (fragment.isDataReady()) {
            if (fragment.menuData == null) {
                List<MenuType> list = new ArrayList<>();
                MenuType banItem = MenuType.GUILD_GROUP_MEMBER_BAN;
                // The ban slot flips to unban when the target's gagedState is 1, which
                // MuteResultListener sets after a mute succeeds.
                if (fragment.targetMember.gagedState == 1) {
                    banItem = MenuType.GUILD_GROUP_MEMBER_UNBAN;
                }
                // Operator roleType 1 gets the widest menus; roleType 2 for the target adds
                // remove-admin, 4 adds remove-temporary-admin plus grant-admin, 3 adds
                // grant-temporary-admin plus grant-admin.
                if (fragment.operatorMember.roleType == 1) {
                    if (fragment.targetMember.roleType == 2) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banItem);
                        list.add(MenuType.GUILD_REMOVE_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                    } else if (fragment.targetMember.roleType == 4) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banItem);
                        list.add(MenuType.GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_GRANT_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                    } else if (fragment.targetMember.roleType == 3) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banItem);
                        list.add(MenuType.GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_GRANT_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                    }
                } else if (fragment.operatorMember.roleType == 2) {
                    if (fragment.targetMember.roleType != 1 && fragment.targetMember.roleType != 2) {
                        if (fragment.targetMember.roleType == 4) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banItem);
                            list.add(MenuType.GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE);
                            list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                        } else if (fragment.targetMember.roleType == 3) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banItem);
                            list.add(MenuType.GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE);
                            list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                        }
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    }
                } else if (fragment.operatorMember.roleType == 4) {
                    // Operator roleType 4 can ban and transfer its temporary admin role only to a
                    // target with roleType 3; targets 1, 2 or 4 get report only, and any other
                    // value adds nothing.
                    if (fragment.targetMember.roleType != 1 && fragment.targetMember.roleType != 2
                            && fragment.targetMember.roleType != 4) {
                        if (fragment.targetMember.roleType == 3) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banItem);
                            list.add(MenuType.GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE);
                        }
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    }
                } else if (fragment.operatorMember.roleType == 3) {
                    list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                }
                // A 9 in the operator's role array always allows expelling; otherwise an 8 is
                // needed together with the expel privilege and a target that is not roleType 1 and
                // whose array holds neither 8 nor 9. The list can still end up empty, and an empty
                // menu is cached like any other.
                if (hasRoleCode9(fragment.operatorRoleTypes)) {
                    list.add(MenuType.GUILD_REMOVE_MEMBER);
                } else if (hasRoleCode8(fragment.operatorRoleTypes)
                        && fragment.privilege.hasPrivilege(fragment.getString(R.string.guild_privilege_expel_member))
                        && fragment.targetMember.roleType != 1 && !hasRoleCode8(fragment.targetRoleTypes)
                        && !hasRoleCode9(fragment.targetRoleTypes)) {
                    list.add(MenuType.GUILD_REMOVE_MEMBER);
                }
                // The item array is fixed inside the listener, so later role changes only show
                // after menuData is cleared and rebuilt.
                MenuType[] items = new MenuType[list.size()];
                list.toArray(items);
                MenuItemOnClickListener listener = fragment.new MenuItemOnClickListener(items);
                fragment.menuData = new MenuConfig();
                fragment.menuData.menuProvider = listener;
                fragment.menuData.showShareItem = false;
                fragment.menuData.showRefreshItem = false;
                fragment.menuData.showCopyItem = false;
                fragment.menuData.showBrowserItem = false;
            }
            // Shown anchored to the toolbar whether the menu was just built or taken from the
            // cache.
            MoreMenuManager.getInstance().show(fragment.getActivity(), fragment.toolBar, fragment.menuData, fragment.getStatPageName());
        }
    }

    /**
     * 按公会内角色构建并显示成员操作菜单
     */
    public static void showGuildMemberMenu(GuildBusinessCardFragment fragment) {
        if (fragment.isDataReady()) {
            if (fragment.menuData == null) {
                List<MenuType> list = new ArrayList<>();
                MenuType banItem = MenuType.GUILD_GROUP_MEMBER_BAN;
                if (fragment.targetMember.gagedState == 1) {
                    banItem = MenuType.GUILD_GROUP_MEMBER_UNBAN;
                }
                if (fragment.operatorMember.roleType == 1) {
                    if (hasRoleCode8(fragment.targetRoleTypes)) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banItem);
                        list.add(MenuType.GUILD_REMOVE_MEMBER);
                    } else if (fragment.targetMember.roleType == 4) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banItem);
                        list.add(MenuType.GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER);
                    } else if (fragment.targetMember.roleType != 3 && !hasRoleCode1(fragment.targetRoleTypes)) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banItem);
                        list.add(MenuType.GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER);
                    }
                } else if (hasRoleCode8(fragment.operatorRoleTypes)
                        && fragment.privilege.hasPrivilege(fragment.getString(R.string.guild_privilege_expel_member))) {
                    if (fragment.targetMember.roleType != 1 && !hasRoleCode8(fragment.targetRoleTypes)) {
                        if (fragment.targetMember.roleType == 4) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banItem);
                            list.add(MenuType.GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE);
                            list.add(MenuType.GUILD_REMOVE_MEMBER);
                        } else if (fragment.targetMember.roleType == 3 || hasRoleCode1(fragment.targetRoleTypes)) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banItem);
                            list.add(MenuType.GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE);
                            list.add(MenuType.GUILD_REMOVE_MEMBER);
                        }
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    }
                } else if (fragment.operatorMember.roleType == 4) {
                    if (fragment.targetMember.roleType != 1 && !hasRoleCode8(fragment.targetRoleTypes)
                            && fragment.targetMember.roleType != 4) {
                        if (fragment.targetMember.roleType != 3 && !hasRoleCode1(fragment.targetRoleTypes)) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        } else {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banItem);
                            list.add(MenuType.GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE);
                        }
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    }
                } else {
                    list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                }
                MenuType[] items = new MenuType[list.size()];
                list.toArray(items);
                MenuItemOnClickListener listener = fragment.new MenuItemOnClickListener(items);
                fragment.menuData = new MenuConfig();
                fragment.menuData.menuProvider = listener;
                fragment.menuData.showShareItem = false;
                fragment.menuData.showRefreshItem = false;
                fragment.menuData.showCopyItem = false;
                fragment.menuData.showBrowserItem = false;
            }
            MoreMenuManager.getInstance().show(fragment.getActivity(), fragment.toolBar, fragment.menuData, fragment.getStatPageName());
        }
    }

    // Shows whatever menuData currently holds without building it, so a caller must have built it
    // first, for example with prepareExpelMenu.
    public static void showMenu(GuildBusinessCardFragment fragment) {
        MoreMenuManager.getInstance().show(fragment.getActivity(), fragment.toolBar, fragment.menuData, fragment.getStatPageName());
    }

    public static GroupMemberInfo getOperatorMember(GuildBusinessCardFragment fragment) {
        return fragment.operatorMember;
    }

    public static GroupMemberInfo getTargetMember(GuildBusinessCardFragment fragment) {
        return fragment.targetMember;
    }

    public static long getUcid(GuildBusinessCardFragment fragment) {
        return fragment.ucid;
    }

    public static void reloadCombinedInfo(GuildBusinessCardFragment fragment) {
        fragment.requestCombinedInfo();
    }

    // Checks only what prepareExpelMenu reads (both role arrays and the privilege), not the two
    // member objects that isDataReady also requires.
    public static boolean isRoleDataReady(GuildBusinessCardFragment fragment) {
        return fragment.targetRoleTypes != null && fragment.privilege != null && fragment.operatorRoleTypes != null;
    }

    /**
     * 构建只含踢出成员项的菜单，返回菜单是否有可用项
     */
    public static boolean prepareExpelMenu(GuildBusinessCardFragment fragment) {
        if (fragment.menuData == null) {
            List<MenuType> list = new ArrayList<>();
            if (fragment.privilege.hasPrivilege(fragment.application.getString(R.string.guild_privilege_expel_member))
                    && MemberActionHelper.canActOnMember(fragment.operatorRoleTypes, fragment.targetRoleTypes, fragment.ucid)) {
                list.add(MenuType.GUILD_REMOVE_MEMBER);
            }
            MenuType[] items = new MenuType[list.size()];
            list.toArray(items);
            MenuItemOnClickListener listener = fragment.new MenuItemOnClickListener(items);
            fragment.menuData = new MenuConfig();
            fragment.menuData.menuProvider = listener;
            fragment.menuData.showShareItem = false;
            fragment.menuData.showRefreshItem = false;
            fragment.menuData.showCopyItem = false;
            fragment.menuData.showBrowserItem = false;
        }
        return fragment.menuData.menuProvider.getMenuItems().length > 0;
    }

    public static SubToolBar getToolBar(GuildBusinessCardFragment fragment) {
        return fragment.toolBar;
    }

    public static ScrollView getScrollView(GuildBusinessCardFragment fragment) {
        return fragment.scrollView;
    }

    public static long getGuildId(GuildBusinessCardFragment fragment) {
        return fragment.guildId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives view re-creation, so the initial requests run once per fragment
        // instance; the follow button is bound again on each re-creation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_business_card_fragment_layout, null);
            ((RelativeLayout) findViewById(R.id.head_photo_wrapper)).setOnClickListener(this);
            avatarView = (NGImageView) findViewById(R.id.head_photo);
            levelIcon = (ImageView) findViewById(R.id.level_icon);
            nameText = (TextView) findViewById(R.id.name_text);
            titleText = (TextView) findViewById(R.id.title_text);
            designationText = (TextView) findViewById(R.id.designation_text);
            remainContributionText = (TextView) findViewById(R.id.remain_contribution_text);
            contributionText = (TextView) findViewById(R.id.contribution_text);
            guildListTitle = (TextView) findViewById(R.id.join_guild_list_title_text);
            guildListView = (CustomListView) findViewById(R.id.join_guild_list_view);
            TextView permissionButton;
            TextView unlockButton;
            permissionButton = (TextView) findViewById(R.id.permission);
            permissionButton.setOnClickListener(this);
            unlockButton = (TextView) findViewById(R.id.unlock);
            unlockButton.setOnClickListener(this);
            findViewById(R.id.donate).setOnClickListener(this);
            joinTimeText = (TextView) findViewById(R.id.join_time_text);
            lastSignTimeText = (TextView) findViewById(R.id.last_sign_time_text);
            lastDonateTimeText = (TextView) findViewById(R.id.last_donate_time_text);
            lastOpenGameText = (TextView) findViewById(R.id.last_open_name_text);
            lastOpenGameTimeText = (TextView) findViewById(R.id.last_open_game_time_text);

            scrollView = (ScrollView) findViewById(R.id.scroll_view);
            bottomBarView = findViewById(R.id.bottom_bar_wrapper);
            chatButton = (TextView) findViewById(R.id.chat_button);
            chatButton.setOnClickListener(this);
            toolBar = (SubToolBar) findViewById(R.id.toolbar);
            toolBar.listener = new BusinessCardTopBarListener(this);
            toolBar.setTitle(application.getString(R.string.guild_business_card_title_text));
            toolBar.setMoreVisible(false);
            // 设置加载状态视图
            NGStateView ngStateView = (NGStateView) findViewById(R.id.load_state_view);
            // The retry listener on the state view lets the user start the load again after
            // onRequestError shows the error state.
            ngStateView.setRetryListener(new BusinessCardClickListener(this));
            setStateView(ngStateView);

            // Two argument shapes are accepted: an h5Params JSON carries only ucid, so groupId,
            // guildId, type and viewerMemberInfo keep 0 or null. Example: h5Params {"ucid":123}
            // gives ucid 123, groupId 0 (no member-info request) and guildId 0 (the guild lookup
            // path).
            Bundle bundleArguments = getBundleArguments();
            String h5Params = bundleArguments.getString("h5Params");
            if (!TextUtils.isEmpty(h5Params)) {
                try {
                    JSONObject jsonObject = new JSONObject(h5Params);
                    // A missing key gives 0; a parse failure is only logged and also leaves ucid
                    // at 0.
                    ucid = jsonObject.optLong("ucid", 0);
                } catch (Exception e) {
                    Logger.printError();
                }
            } else {
                ucid = bundleArguments.getLong("ucid");
                groupId = bundleArguments.getLong("groupId");
                guildId = bundleArguments.getLong("guildId");
                type = bundleArguments.getInt("type", 0);
                viewerMemberInfo = bundleArguments.getParcelable("groupMemberInfo");
            }

            View followButton = findViewById(R.id.follow_container);
            // Bound with the ucid just read, so it must come after the argument parsing.
            pageLoader.bind(getActivity(), followButton, ucid, "gh_ghmp", new FollowStatsCallback(this));

            long _self = ucid;
            AccountManager.getInstance().getCurrentAccount();
            // isSelf is true only when the shown ucid equals the logged-in ucid; it controls the
            // bottom bar, the button labels and whether guild data is requested.
            if (_self == AccountUtil.getLoginUcid()) {
                isSelf = true;
            }
            // For the user's own card the bottom bar is hidden after loadBusinessCard, which only
            // makes it visible for other users.
            loadBusinessCard();
            if (isSelf) {
                bottomBarView.setVisibility(View.GONE);
            } else {
                //请求部落/公会信息和成员信息
                loadGuildAndMemberInfo();
                // Group member details need a group, so they are skipped when groupId is 0.
                if (groupId > 0) {
                    //请求群成员详细信息
                    requestMemberInfo();
                }
            }
            // 如果是自己
            permissionButton.setText(isSelf ? R.string.label_text_login_free : R.string.guild_business_unlock_button_text);
            // The unlock button is only shown, relabelled, on the user's own card.
            if (isSelf) {
                unlockButton.setText(R.string.setting_group_item_contribution);
            } else {
                unlockButton.setVisibility(View.GONE);
            }
        } else {
            // onDestroyView unbound the presenter, so bind it again to the kept view.
            pageLoader.bind(getActivity(), findViewById(R.id.follow_container), ucid, "gh_ghmp", new FollowStatsCallback(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Asks for the member's details in group groupId; GroupInfoRequestCallback handles the answer,
    // not this fragment's onRequestFinished.
    private void requestMemberInfo() {
        RequestSender.getInstance().sendRequest(RequestFactory.createGroupMemberInfoRequest(groupId, ucid), new GroupInfoRequestCallback(this));
    }

    @Override
    public void onClick(View v) {
        String followStatus = FollowButtonPresenter.getStatName(pageLoader.followStatus);
        int id = v.getId();
        if (id == R.id.head_photo_wrapper) {
            if (isSelf) {
                StatisticsTracker.getInstance().addStat("detail_myhome", "wdzy_all_gh_ghmp");
            }
            // The head-photo statistic is only sent for the user's own card, but the home page
            // opens for any card.
            FriendNavigator.openUserHome(ucid, 18, null, null);
        } else if (id == R.id.donate) {
            AppUtils.openWindow("browser", -1, "/guild/home/donateDesc.html", null);

        } else if (id == R.id.chat_button) {
            // 私信用户点击
            StatisticsTracker.getInstance().addStat("btn_chat", "gh_ghmp", String.valueOf(ucid), followStatus);
            // Local copy of the field; the bundle opens a single chat whose target is the shown
            // user.
            long ucid = this.ucid;
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
            bundle.putLong("extra_args_target_id", ucid);
            bundle.putString("extra_args_stat_refer", "imghmp_all");
            FrameworkFacade.getInstance().getEnvironment().startFragment(ChatFragment.class.getName(), bundle, false, 2);
        }
    }

    // True only when both members, both role arrays and the privilege are set; the menu builders
    // dereference all five, so they must not run before this holds.
    private boolean isDataReady() {
        return operatorMember != null &&
                targetRoleTypes != null &&
                privilege != null &&
                operatorRoleTypes != null &&
                targetMember != null;
    }

    // Linear scan that stops at the first 9; an empty array gives false and a null array cannot be
    // passed.
    private static boolean hasRoleCode9(int[] roleTypes) {
        boolean result = false;
        for (int i = 0; i < roleTypes.length; i++) {
            if (roleTypes[i] == 9) {
                result = true;
                break;
            }
        }
        return result;
    }

    // Same scan for the value 8.
    private static boolean hasRoleCode8(int[] roleTypes) {
        boolean result = false;
        for (int i = 0; i < roleTypes.length; i++) {
            if (roleTypes[i] == 8) {
                result = true;
                break;
            }
        }
        return result;
    }

    // Same scan for the value 1; used for the target's array only.
    private static boolean hasRoleCode1(int[] roleTypes) {
        boolean result = false;
        for (int i = 0; i < roleTypes.length; i++) {
            if (roleTypes[i] == 1) {
                result = true;
                break;
            }
        }
        return result;
    }

    // Puts the page into the loading state before the card is requested through
    // BusinessCardReadyCallback; a card result of type 50057 later switches it to content in
    // onRequestFinished.
    private void loadBusinessCard() {
        this.showState(NGStateView.State.LOADING, null, 0);
        EventCenter.getInstance().execute(new BusinessCardReadyCallback(this));
        if (!isSelf) {
            bottomBarView.setVisibility(View.VISIBLE);
            chatButton.setText(R.string.chat_button_text);
            // 请求关注状态
            pageLoader.loadFollowStatus();
        }
    }

    // Example: guildId 0 (opened through h5Params or without the argument) runs the lookup
    // callback; guildId 42 goes straight to the combined request.
    private void loadGuildAndMemberInfo() {
        if (guildId < 1) {
            EventCenter.getInstance().execute(new GuildLookupCallback(this));
        } else {
            requestCombinedInfo();
        }
    }

    // Memory and data caching are both off, so each call goes to the network; groupId is sent even
    // when it is 0, and CombinedInfoCallback receives the response.
    private void requestCombinedInfo() {
        RequestSender requestSender = RequestSender.getInstance();
        Request request = new Request(50059);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("ucid", ucid);
        request.put("groupId", groupId);
        requestSender.send(request, new CombinedInfoCallback(this));
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundleData) {
        switch (request.getRequestType()) {
            case 50057:
                if (isAdded()) {
                    showState(NGStateView.State.CONTENT, null, 0);
                    bundleData.setClassLoader(BusinessCardInfo.class.getClassLoader());
                    if (getActivity() != null) {
                        // 成员已不在公会时弹窗
                        final boolean isBlock = bundleData.getBoolean("bundle_member_is_not_in_guild");
                        // The card is still filled after this dialog is shown; the dialog cannot
                        // be cancelled by back or outside touch and offers a close and an
                        // acknowledge button.
                        if (isBlock) {
                            Dialog mBlockDialog;
                            String title = BrivoViaClientApplication.getInstance().getString(R.string.label_text_kindness_tips);
                            String msg = BrivoViaClientApplication.getInstance().getString(R.string.guild_member_kick_out_message);
                            mBlockDialog = new CustomDialog.Builder(getActivity()).
                                    setTitle(title).
                                    setMessage(msg).
                                    hideIcon().
                                    setCancelable(false).
                                    useTwoButtons().
                                    setNegativeText(BrivoViaClientApplication.getInstance().getString(R.string.guild_right_present_close)).
                                    setNegativeListener(new BusinessCardDialogCallback(this)).
                                    setPositiveText(application.getString(R.string.label_text_know)).
                                    setPositiveListener(new BlockDialogConfirmListener(this)).
                                    setOnCancelListener(new BlockDialogCancelListener(this)).
                                    create();
                            mBlockDialog.show();
                        }
                        //加载用户名片信息和公会成员信息
                        businessCardInfo = bundleData.getParcelable("bundle_business_card_info");
                        updateCardInfo();
                        //加载用户军团列表
                        updateJoinedGuildList();
                    }
                }
                break;
        }
    }

    /**
     * 从组合请求的包中，获取名片信息，并进行适配
     */
    private void updateCardInfo() {
        if (businessCardInfo != null) {
            guildMemberInfo = businessCardInfo.guildMemberInfo;
            if (guildMemberInfo != null) {
                //加载用户信息
                ImageDisplayHelper.displayImage(avatarView, guildMemberInfo.logoUrl, R.drawable.user_photo_default_60);
                nameText.setText(guildMemberInfo.userName);
                LevelIconHelper.setLevelIcon(levelIcon, guildMemberInfo.level);
                if (guildMemberInfo.titles != null
                        && guildMemberInfo.titles.length > 0
                        && !MemberActionHelper.containsAnyRole(guildMemberInfo.roleTypes, new int[]{1})) {
                    titleText.setText(guildMemberInfo.titles[0]);
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }

                if (StringUtil.isBlank(guildMemberInfo.designation)) {
                    designationText.setVisibility(View.GONE);
                } else {
                    designationText.setVisibility(View.VISIBLE);
                    designationText.setText(String.format(application.getString(R.string.guild_voice_designation_text), guildMemberInfo.designation));
                }
                // The number is turned into a string first because TextView.setText(int) would
                // treat it as a resource id.
                remainContributionText.setText("" + guildMemberInfo.remainContribution);
                contributionText.setText("" + guildMemberInfo.contribution);
                joinTimeText.setText(DateFormats.formatWithPattern(guildMemberInfo.joinTime, "yyyy.MM.dd"));
                // A time of 0 means the event never happened and shows the uncompleted label
                // instead of a date; other values are formatted as yyyy.MM.dd.
                if (guildMemberInfo.lastSignTime != 0) {
                    lastSignTimeText.setText(DateFormats.formatWithPattern(guildMemberInfo.lastSignTime, "yyyy.MM.dd"));
                } else {
                    lastSignTimeText.setText(application.getString(R.string.label_text_uncompleted));
                }

                if (guildMemberInfo.lastDonateTime != 0) {
                    lastDonateTimeText.setText(DateFormats.formatWithPattern(guildMemberInfo.lastDonateTime, "yyyy.MM.dd"));
                } else {
                    lastDonateTimeText.setText(application.getString(R.string.label_text_uncompleted));
                }

                lastOpenGameText.setText(guildMemberInfo.lastOpenGameName);
                if (guildMemberInfo.lastOpenGameTime != 0) {
                    lastOpenGameTimeText.setText(DateFormats.formatWithPattern(guildMemberInfo.lastOpenGameTime, "yyyy.MM.dd"));
                } else {
                    lastOpenGameTimeText.setText(application.getString(R.string.label_text_uncompleted));
                }

                PopupMenuHelper.showMenu(nameText);
                PopupMenuHelper.showMenu(titleText);
                PopupMenuHelper.showMenu(designationText);
            }
        }
    }

    /**
     * 加载玩家已加入的公会列表信息
     */
    private void updateJoinedGuildList() {
        if (businessCardInfo != null) {
            List<GuildGroupInfo> data = businessCardInfo.joinedList;
            if (data != null) {
                if (isSelf) {
                    guildListTitle.setText("我的军团(" + data.size() + ")");
                } else {
                    guildListTitle.setText("TA的军团" + "(" + data.size() + ")");
                }
                joinedGuildAdapter = new GuildGroupAdapter(getActivity(), data);
                guildListView.setAdapter(joinedGuildAdapter);
                CustomListView.resetLayout();
                guildListView.setOnItemClickListener(this);
                // Posted to the scroll view's queue so it runs after the current UI pass that the
                // new adapter starts.
                scrollView.post(new ScrollToTopRunnable(this));
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundleData, int statusCode, int errorCode, String msg) {
        switch (request.getRequestType()) {
            case 50057:
                showState(NGStateView.State.ERROR, null, 0);
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        String event = notification.mId;
        if ("im_user_info_edit".equals(event)) {
            UserEditInfo userEditInfo = notification.mBundleData.getParcelable("bundle_user_edit_info");
            if (userEditInfo != null) {
                ImageDisplayHelper.displayImage(avatarView, userEditInfo.thumbnailsUrl, R.drawable.user_photo_default_60);
                nameText.setText(userEditInfo.userName);
            }
            sendInfoChangedNotification();
        } else if ("base_biz_user_remark_changed".equals(event)) {
            //用户备注更改
            long ucid = notification.mBundleData.getLong("targetUcid", 0L);
            if (viewerMemberInfo != null && ucid == viewerMemberInfo.ucid) {
                String remark = notification.mBundleData.getString("remark");
                String nickName = notification.mBundleData.getString("nick_name");
                viewerMemberInfo.userName = !TextUtils.isEmpty(remark) ? remark : nickName;
                nameText.setText(viewerMemberInfo.userName);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageLoader.unbind();
        if (viewerMemberInfo != null && guildMemberInfo != null) {
            // roleName is the first title, or null when there are none.
            String roleName = guildMemberInfo.titles != null && guildMemberInfo.titles.length > 0 ? guildMemberInfo.titles[0] : null;
            boolean infoChanged = !TextUtils.equals(viewerMemberInfo.userName, guildMemberInfo.userName)
                    || !TextUtils.equals(viewerMemberInfo.logoUrl, guildMemberInfo.logoUrl)
                    || !TextUtils.equals(viewerMemberInfo.guildLevelName, guildMemberInfo.levelTitle)
                    || !TextUtils.equals(viewerMemberInfo.levelName, roleName) || !TextUtils.equals(viewerMemberInfo.levelName, guildMemberInfo.designation)
                    || !TextUtils.equals(viewerMemberInfo.levelName, guildMemberInfo.levelTitle);
            if (infoChanged) {
                sendInfoChangedNotification();
            }
        }
    }

    // Tells listeners which member changed by ucid and groupId; groupId is 0 when the card was
    // opened without one.
    protected final void sendInfoChangedNotification() {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        bundle.putLong("groupId", groupId);
        sendNotification("im_group_member_info_changed_by_ids", bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GuildGroupInfo info = joinedGuildAdapter.getGroup(position);
        long _guildId = guildId, groupId = info.groupId;
        int type = info.type;
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        bundle.putInt("type", type);
        bundle.putLong("guildId", _guildId);
        startFragment(GroupInfoSimpleFragment.class, bundle);
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    // Holds the fixed item list shown by MoreMenuManager and runs the action for the item the user
    // picks.
    final class MenuItemOnClickListener implements MenuTypeProvider {

        private MenuType[] menuItems;

        public MenuItemOnClickListener(MenuType[] menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public final MenuType[] getMenuItems() {
            return menuItems;
        }

        @Override
        public final void onMenuItemSelected(MenuType itemType) {
            Bundle bundle = new Bundle();
            switch (itemType) {
                case GUILD_GROUP_MEMBER_REPORT:
                    bundle.putInt("complain_type", 1);
                    bundle.putInt("reportType", 1);
                    bundle.putString("targetId", String.valueOf(ucid));
                    // Scene choice: commentId and extParam both non-empty give scene 8, otherwise
                    // a non-empty topicId gives scene 7, otherwise the group itself is reported as
                    // scene 3.
                    if (getBundleArguments() != null && !TextUtils.isEmpty(getBundleArguments().getString("commentId")) &&
                            !TextUtils.isEmpty(getBundleArguments().getString("extParam"))) {
                        bundle.putInt("sceneType", 8);
                        bundle.putString("extParam", getBundleArguments().getString("extParam"));
                        bundle.putString("sceneObjectId", getBundleArguments().getString("commentId"));
                    } else if (getBundleArguments() != null && !TextUtils.isEmpty(getBundleArguments().getString("topicId"))) {
                        bundle.putInt("sceneType", 7);
                        bundle.putString("sceneObjectId", getBundleArguments().getString("topicId"));
                    } else {
                        bundle.putString("sceneObjectId", String.valueOf(groupId));
                        bundle.putInt("sceneType", 3);
                    }

                    FrameworkFacade.getInstance().getEnvironment().startFragment(ComplainFragment.class.getName(), bundle);

                    break;
                // No mute request is sent here; the dialog lists the mute durations, and
                // MuteDurationItemClickListener receives both this fragment and the dialog.
                // Nothing is shown if no card has loaded.
                case GUILD_GROUP_MEMBER_BAN:
                    if (type == 3) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtalkable`imghmp_gd`jtq`y");
                    } else if (type == 2) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtalkable`imghmp_gd`ghq`y");
                    }

                    String userName;
                    if (businessCardInfo != null && businessCardInfo.guildMemberInfo != null) {
                        userName = businessCardInfo.guildMemberInfo.userName;
                        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View contentView = inflater.inflate(R.layout.mute_duration_list_layout, null);
                        ListView listView = (ListView) contentView.findViewById(R.id.duration_list_view);
                        String[] durations = getResources().getStringArray(R.array.mute_duration);
                        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.mute_duration_list_item_layout, durations));
                        // The dialog has no buttons and ignores outside touches, so it closes only
                        // through the duration list handling.
                        Dialog dialog = dialogBuilder.setContentView(contentView).setTitle(userName).setCanceledOnTouchOutside(false).hideButtons().create();
                        dialog.show();
                        listView.setOnItemClickListener(new MuteDurationItemClickListener(GuildBusinessCardFragment.this, dialog));
                    }

                    break;
                // A successful unban resets gagedState to 0 so the next menu offers ban again.
                case GUILD_GROUP_MEMBER_UNBAN:
                    if (type == 3) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtalkable`imghmp_gd`jtq`n");
                    } else if (type == 2) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtalkable`imghmp_gd`ghq`n");
                    }
                    bundle.putString("generic_url", "/api/guild.group.member.cancelGaged");
                    bundle.putLong("group_id", groupId);
                    bundle.putLong("ucid", ucid);
                    bundle.putLong("guildId", guildId);
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            if (resultData.getBoolean("result")) {
                                targetMember.gagedState = 0;
                            }
                        }
                    });
                    break;
                // A successful grant sets the target's cached roleType to 2, the value the group
                // menu treats as admin.
                case GUILD_GRANT_ADMIN_PRIVILEGE:
                    bundle.putString("generic_url", "/api/guild.group.member.setAdmin");
                    bundle.putLong("group_id", groupId);
                    bundle.putLong("ucid", ucid);
                    bundle.putLong("guildId", guildId);
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            if (resultData.getBoolean("result")) {
                                targetMember.roleType = 2;
                            }
                        }
                    });
                    break;
                // A successful removal sets the cached roleType to 3.
                case GUILD_REMOVE_ADMIN_PRIVILEGE:
                    bundle.putString("generic_url", "/api/guild.group.member.cancelAdmin");
                    bundle.putLong("group_id", groupId);
                    bundle.putLong("ucid", ucid);
                    bundle.putLong("guildId", guildId);
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            if (resultData.getBoolean("result")) {
                                targetMember.roleType = 3;
                            }
                        }
                    });
                    break;
                // A successful grant sets the cached roleType to 4.
                case GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                    if (type == 3) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtmpmngr`imghmp_gd`jtq`y");
                    } else if (type == 2) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtmpmngr`imghmp_gd`ghq`y");
                    }
                    bundle.putString("generic_url", "/api/guild.group.member.setTempAdmin");
                    bundle.putLong("group_id", groupId);
                    bundle.putLong("ucid", ucid);
                    bundle.putLong("guildId", guildId);
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            if (resultData.getBoolean("result")) {
                                targetMember.roleType = 4;
                            }
                        }
                    });
                    break;
                // A successful removal returns the cached roleType to 3.
                case GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE:
                    if (type == 3) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtmpmngr`imghmp_gd`jtq`n");
                    } else if (type == 2) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtmpmngr`imghmp_gd`ghq`n");
                    }
                    bundle.putString("generic_url", "/api/guild.group.member.cancelTempAdmin");
                    bundle.putLong("group_id", groupId);
                    bundle.putLong("ucid", ucid);
                    bundle.putLong("guildId", guildId);
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            if (resultData.getBoolean("result")) {
                                targetMember.roleType = 3;
                            }
                        }
                    });
                    break;
                // On success both cached roles change: the target becomes 4 and the operator
                // becomes 3, so the operator's next menu only offers report.
                case GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                    if (type == 3) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtmpmngr`imghmp_gd`jtq`c");
                    } else if (type == 2) {
                        StatisticsTracker.getInstance().addRawStat("btn_imtmpmngr`imghmp_gd`ghq`c");
                    }
                    bundle.putString("generic_url", "/api/guild.group.member.transferTempAdmin");
                    bundle.putLong("group_id", groupId);
                    bundle.putLong("ucid", ucid);
                    bundle.putLong("guildId", guildId);
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            if (resultData.getBoolean("result")) {
                                targetMember.roleType = 4;
                                operatorMember.roleType = 3;
                            }
                        }
                    });
                    break;
                // On success the member is marked -1, listeners are told the member list changed,
                // and the card closes itself.
                case GUILD_REMOVE_MEMBER_FROM_GROUP:
                    bundle.putString("generic_url", "/api/guild.group.member.delete");
                    bundle.putLong("group_id", groupId);
                    bundle.putLong("ucid", ucid);
                    bundle.putLong("guildId", guildId);
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            if (resultData.getBoolean("result")) {
                                targetMember.roleType = -1;
                                sendNotification("group_member_list_changed", Bundle.EMPTY);
                                popSelf();
                            }
                        }
                    });
                    break;
                // Shows a confirmation dialog naming the member; the expel itself is left to
                // ExpelMemberConfirmListener with the shown ucid. Nothing happens if no card has
                // loaded.
                case GUILD_REMOVE_MEMBER:
                    if (businessCardInfo != null && businessCardInfo.guildMemberInfo != null) {
                        userName = businessCardInfo.guildMemberInfo.userName;
                        long ucid = GuildBusinessCardFragment.this.ucid;
                        String title = application.getString(R.string.management_dismiss_member_title);
                        String message = application.getString(R.string.management_dismiss_member_message, userName);
                        String ok = application.getString(R.string.management_dismiss_button_text);
                        String cancel = application.getString(R.string.label_text_cancel);
                        new DialogManager().showDownloading(getActivity(), new ExpelMemberConfirmListener(GuildBusinessCardFragment.this, ucid), title, message, ok, cancel);
                        StatisticsTracker.getInstance().addStat("btn_expelguildmber", "ghmp_td", String.valueOf(guildId));
                    }
                    break;
                default:
                    break;
            }
            // 清空菜单数据，以便刷新
            menuData = null;
        }
    }
}
