/*
 * Shows one group member's profile and offers the group actions allowed by the viewer's role and
 * the shown member's role. onCreateView builds the views once, reads groupId, ucid and an optional
 * GroupMemberInfo from the arguments, and sends a member-info request answered by
 * GroupMemberInfoLoadCallback. The static accessors give that callback, and the dialog and result
 * listeners, reach into the page's private fields and views. showMoreMenu builds a menu from the
 * two role types and caches it until an item is picked. MenuItemOnClickListener then sends manage
 * requests whose replies edit the cached target in place and broadcast change notifications.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.info.model.pojo.UserEditInfo;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.ChatConstants;
import unnamed.CustomDialog;
import unnamed.FollowButtonPresenter;
import unnamed.FriendNavigator;
import unnamed.GroupMemberAttentionListener;
import unnamed.GroupMemberBanDialogListener;
import unnamed.GroupMemberDeleteAction;
import unnamed.GroupMemberInfoClickListener;
import unnamed.GroupMemberInfoLoadCallback;
import unnamed.GroupMemberQuitAction;
import unnamed.ImageDisplayHelper;
import unnamed.MenuConfig;
import unnamed.MenuType;
import unnamed.MenuTypeProvider;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ShareManager;
import unnamed.StatisticsTracker;

/**
 * @description 群成员信息页
 */
@RegisterNotifications(
        value = {
                "im_group_quit_group_success",
                "im_user_info_edit",
                "base_biz_user_remark_changed"
        }
)
public class GroupMemberInfoFragment extends IMFragmentWrapper implements View.OnClickListener {

    // Looked up once in onCreateView; the static getters pass them to helper classes that fill
    // them after the load.
    private ImageView avatarView;
    private TextView nameView;
    private TextView levelView;
    private TextView roleView;
    private TextView groupNickView;
    private TextView joinTimeView;
    private TextView chatButton;

    // Built on the first showMoreMenu call and reused until onMenuItemSelected clears it, so a ban
    // or role change shows on the next opening.
    private MenuConfig menuConfig;

    private long groupId;
    // ucid is the shown member's id from the arguments, not the viewer's; it stays 0 until
    // loadData has run.
    private long ucid;
    // The copy passed in by the opener; notifyMemberInfoChanged compares it with targetMemberInfo,
    // and it is null when the arguments carry none.
    private GroupMemberInfo initialMemberInfo;
    // selfMemberInfo is the viewer's membership and targetMemberInfo the shown member's; both stay
    // null until set through the static setters.
    private GroupMemberInfo selfMemberInfo;
    private GroupMemberInfo targetMemberInfo;

    // Drives the follow button bound in onCreateView; its followStatus also feeds the statistics
    // sent from onClick.
    private FollowButtonPresenter statTracker = new FollowButtonPresenter();

    // The setters return the value they store, so a caller can assign and use it in one
    // expression.
    public static GroupMemberInfo setSelfMemberInfo(GroupMemberInfoFragment fragment, GroupMemberInfo memberInfo) {
        fragment.selfMemberInfo = memberInfo;
        return memberInfo;
    }

    // Reruns the whole load, which puts the state view back to LOADING and resends the request
    // with the same arguments.
    public static void requestLoadData(GroupMemberInfoFragment fragment) {
        fragment.loadData();
    }

    // Does the same as refreshViewState; both pass 0 as the last setViewState argument.
    public static void updateViewState(GroupMemberInfoFragment fragment, NGStateView.ContentState state, String message) {
        fragment.setViewState(state, message, 0);
    }

    public static GroupMemberInfo setTargetMemberInfo(GroupMemberInfoFragment fragment, GroupMemberInfo memberInfo) {
        fragment.targetMemberInfo = memberInfo;
        return memberInfo;
    }

    public static FollowButtonPresenter getStatTracker(GroupMemberInfoFragment fragment) {
        return fragment.statTracker;
    }

    public static void refreshViewState(GroupMemberInfoFragment fragment, NGStateView.ContentState state, String message) {
        fragment.setViewState(state, message, 0);
    }

    public static GroupMemberInfo getSelfMemberInfo(GroupMemberInfoFragment fragment) {
        return fragment.selfMemberInfo;
    }

    public static GroupMemberInfo getTargetMemberInfo(GroupMemberInfoFragment fragment) {
        return fragment.targetMemberInfo;
    }

    public static TextView getChatButton(GroupMemberInfoFragment fragment) {
        return fragment.chatButton;
    }

    /**
     * 成员信息与传入的不一致时发送变更通知
     */
    public static void notifyMemberInfoChanged(GroupMemberInfoFragment fragment) {
        // Sends only when both copies exist and differ under GroupMemberInfo.equals, so a page
        // opened without a passed-in copy never reports a change.
        if (fragment.initialMemberInfo != null && fragment.targetMemberInfo != null
                && !fragment.initialMemberInfo.equals(fragment.targetMemberInfo)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("groupMemberInfo", fragment.targetMemberInfo);
            fragment.sendNotification("im_group_member_info_changed_by_info", bundle);
        }
    }

    public static ImageView getAvatarView(GroupMemberInfoFragment fragment) {
        return fragment.avatarView;
    }

    public static TextView getNameView(GroupMemberInfoFragment fragment) {
        return fragment.nameView;
    }

    public static TextView getRoleView(GroupMemberInfoFragment fragment) {
        return fragment.roleView;
    }

    public static TextView getGroupNickView(GroupMemberInfoFragment fragment) {
        return fragment.groupNickView;
    }

    public static TextView getJoinTimeView(GroupMemberInfoFragment fragment) {
        return fragment.joinTimeView;
    }

    public static TextView getLevelView(GroupMemberInfoFragment fragment) {
        return fragment.levelView;
    }

    public static void showMoreIcon(GroupMemberInfoFragment fragment) {
        fragment.setRightIcon(R.drawable.im_title_more);
    }

    public static long getGroupId(GroupMemberInfoFragment fragment) {
        return fragment.groupId;
    }

    public static long getUcid(GroupMemberInfoFragment fragment) {
        return fragment.ucid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so inflation, listener setup, the load and the follow
        // binding happen only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_group_member_info, container, false);
            initHeaderBar(R.id.im_navi_btn_left, getString(R.string.im_group_member_info_title));
            NGStateView stateView = (NGStateView) findViewById(R.id.ngstateview_content);
            stateView.setOnRetryClickListener(new GroupMemberInfoClickListener(this));
            setStateView(stateView);
            avatarView = (ImageView) findViewById(R.id.im_group_member_info_avatar);
            nameView = (TextView) findViewById(R.id.im_group_member_info_name);
            levelView = (TextView) findViewById(R.id.im_group_member_info_level);
            roleView = (TextView) findViewById(R.id.im_group_member_role);
            groupNickView = (TextView) findViewById(R.id.im_group_member_info_group_nick);
            joinTimeView = (TextView) findViewById(R.id.im_group_member_info_join_time);
            findViewById(R.id.im_member_info_avatar_layout).setOnClickListener(this);
            chatButton = (TextView) findViewById(R.id.im_btn_chat);
            chatButton.setOnClickListener(this);
            // Must run before the follow binding: loadData sets ucid from the arguments, and
            // binding first would pass 0.
            loadData();
            statTracker.bind(getActivity(), findViewById(R.id.im_btn_add_friend), ucid, "imqmp_all", new GroupMemberAttentionListener(this));
            statTracker.loadFollowStatus();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statTracker.unbind();
    }

    // Arguments are read again on every call, so a retry asks for the same member; getLong gives 0
    // for a missing key.
    private void loadData() {
        Bundle bundle = getBundleArguments();
        groupId = bundle.getLong("groupId");
        ucid = bundle.getLong("ucid");
        initialMemberInfo = bundle.getParcelable("groupMemberInfo");

        // LOADING stays until the load callback sets another state through the static state
        // helpers.
        setViewState(NGStateView.ContentState.LOADING, null, 0);
        RequestSender.getInstance().sendRequest(RequestFactory.createGroupMemberInfoRequest(groupId, ucid), new GroupMemberInfoLoadCallback(this));
    }

    @Override
    protected final void showMoreMenu() {
        // Both memberships come from the load, so before it finishes, or after it fails, the more
        // button does nothing.
        if (selfMemberInfo == null || targetMemberInfo == null) {
            return;
        }

        StatisticsTracker.getInstance().trackRaw("btn_more`imqmp_all``");

        if (menuConfig == null) {
            MenuType[] itemTypes = null;
            // Viewing oneself offers only the quit item, whatever the role.
            if (selfMemberInfo.ucid == targetMemberInfo.ucid) {
                itemTypes = new MenuType[]{MenuType.QUIT_GROUP};
            } else {
                // Ban and unban share one slot: gagedState 1 selects unban, any other value ban.
                MenuType banItem = MenuType.GROUP_MEMBER_BAN;
                if (targetMemberInfo.gagedState == 1) {
                    banItem = MenuType.GROUP_MEMBER_UNBAN;
                }

                // Items depend first on the viewer's roleType, then on the target's. For example,
                // viewer 2 and target 3 give report, ban or unban, grant temporary admin and
                // remove, while viewer 4 and target 4 give report only. A pair with no branch
                // leaves itemTypes null.
                if (selfMemberInfo.roleType == 1) {
                    if (targetMemberInfo.roleType == 2) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT, banItem, MenuType.REVOKE_ADMIN_PRIVILEGE,
                                MenuType.REMOVE_MEMBER_FROM_GROUP};
                    } else if (targetMemberInfo.roleType == 4) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT, banItem, MenuType.REVOKE_TEMPORARY_ADMIN_PRIVILEGE,
                                MenuType.GRANT_ADMIN_PRIVILEGE, MenuType.REMOVE_MEMBER_FROM_GROUP};
                    } else if (targetMemberInfo.roleType == 3) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT, banItem, MenuType.GRANT_TEMPORARY_ADMIN_PRIVILEGE,
                                MenuType.GRANT_ADMIN_PRIVILEGE, MenuType.REMOVE_MEMBER_FROM_GROUP};
                    }
                } else if (selfMemberInfo.roleType == 2) {
                    if (targetMemberInfo.roleType == 1) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT};
                    } else if (targetMemberInfo.roleType == 2) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT};
                    } else if (targetMemberInfo.roleType == 4) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT, banItem, MenuType.REVOKE_TEMPORARY_ADMIN_PRIVILEGE,
                                MenuType.REMOVE_MEMBER_FROM_GROUP};
                    } else if (targetMemberInfo.roleType == 3) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT, banItem, MenuType.GRANT_TEMPORARY_ADMIN_PRIVILEGE,
                                MenuType.REMOVE_MEMBER_FROM_GROUP};
                    }
                } else if (selfMemberInfo.roleType == 4) {
                    if (targetMemberInfo.roleType == 1) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT};
                    } else if (targetMemberInfo.roleType == 2) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT};
                    } else if (targetMemberInfo.roleType == 4) {
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT};
                    } else if (targetMemberInfo.roleType == 3) {
                        // The only pair that offers transfer; its reply swaps roles, the target to
                        // 4 and the viewer to 3.
                        itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT, banItem, MenuType.TRANSFER_TEMPORARY_ADMIN_PRIVILEGE};
                    }
                } else if (selfMemberInfo.roleType == 3) {
                    // A viewer of roleType 3 can only report, whatever the target's role.
                    itemTypes = new MenuType[]{MenuType.GROUP_MEMBER_REPORT};
                }
            }

            // One object both supplies the item list and handles the pick, so the items shown and
            // the actions taken come from the same array.
            MenuItemOnClickListener menuItemListener = new MenuItemOnClickListener(itemTypes);
            menuConfig = new MenuConfig();
            menuConfig.typeProvider = menuItemListener;
            menuConfig.enabled = false;
            menuConfig.reversed = false;
            menuConfig.animated = false;
            menuConfig.dismissOnClick = false;
        }

        // Without an anchor no menu is shown, but the built menuConfig stays cached for the next
        // call.
        View anchor = getMoreMenuAnchor();
        if (anchor != null) {
            ShareManager.getInstance().showMenu(getActivity(), anchor, menuConfig, getMenuCallback());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_leftview:
                onBackPressed();
                break;

            case R.id.im_btn_chat:
                // Does nothing until the load has set the target.
                if (targetMemberInfo != null) {
                    StatisticsTracker.getInstance().trackRaw("btn_chat`imqmp_all``");
                    StatisticsTracker.getInstance().trackEvent("btn_chat", "im_ptqmp",
                            String.valueOf(ucid), FollowButtonPresenter.getStatName(statTracker.followStatus));
                    // The chat opens with the loaded member's ucid, while the statistics above use
                    // the ucid argument.
                    long targetUcid = targetMemberInfo.ucid;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
                    bundle.putLong("extra_args_target_id", targetUcid);
                    bundle.putString("extra_args_stat_refer", "imqmp_all");
                    startFragment(ChatFragment.class, bundle, false, 2);
                }
                break;

            case R.id.im_member_info_avatar_layout:
                if (targetMemberInfo != null) {
                    AccountManager.getInstance().getCurrentAccount();
                    // Compares the argument ucid with the current account to choose own-home or
                    // other-home statistics; the profile opened below uses the loaded member's
                    // ucid.
                    if (ucid == AccountUtil.getCurrentUcid()) {
                        StatisticsTracker.getInstance().trackEvent("detail_myhome", "imqmp_all");
                        StatisticsTracker.getInstance().trackEvent("detail_myhome", "wdzy_all_im_ptqmp");
                    } else {
                        StatisticsTracker.getInstance().trackEvent("detail_homepage", "imqmp_all", String.valueOf(ucid));
                        StatisticsTracker.getInstance().trackEvent("detail_homepage", "tdzy_all_im_ptqmp", String.valueOf(ucid),
                                FollowButtonPresenter.getStatName(statTracker.followStatus));
                    }
                    FriendNavigator.openUserHome(targetMemberInfo.ucid, 4, null, null);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Also sent by GroupMemberQuitResultListener after a successful quit, which pops back to
        // the same page.
        if ("im_group_quit_group_success".equals(notification.mId)) {
            popBackTo(ChatFragment.class);

        } else if ("im_user_info_edit".equals(notification.mId)) {
            // The avatar and name take the edited values whenever the bundle holds a UserEditInfo;
            // no ucid is compared here.
            UserEditInfo userEditInfo = notification.mBundleData.getParcelable("bundle_user_edit_info");
            if (userEditInfo != null) {
                ImageDisplayHelper.displayImageDefault(avatarView, userEditInfo.thumbnailsUrl);
                nameView.setText(userEditInfo.userName);
            }

        } else if ("base_biz_user_remark_changed".equals(notification.mId)) {
            // Only a remark for the shown member applies; a missing targetUcid reads as 0.
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0L);
            if ((targetMemberInfo != null) && (targetUcid == targetMemberInfo.ucid)) {
                String remark = notification.mBundleData.getString("remark");
                String nick = notification.mBundleData.getString("nick_name");
                // An empty or missing remark falls back to nick_name; writing into
                // targetMemberInfo can make it differ from initialMemberInfo, which
                // notifyMemberInfoChanged then reports.
                targetMemberInfo.userName = !TextUtils.isEmpty(remark) ? remark : nick;
                nameView.setText(targetMemberInfo.userName);
            }
        }
    }

    // Carries only the two ids, unlike notifyMemberInfoChanged, which sends the whole
    // GroupMemberInfo.
    protected final void notifyMemberIdsChanged() {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        bundle.putLong("groupId", groupId);
        sendNotification("im_group_member_info_changed_by_ids", bundle);
    }

    // Holds the item list for one menu build and performs the selected action against the outer
    // page.
    public final class MenuItemOnClickListener implements MenuTypeProvider {
        // 供外部回调访问所属页面
        public final GroupMemberInfoFragment fragment = GroupMemberInfoFragment.this;

        /**
         * Null when showMoreMenu matched no role pair; it is returned as is.
         */
        private MenuType[] menuItems;

        public MenuItemOnClickListener(MenuType[] menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public final MenuType[] getMenuItems() {
            return menuItems;
        }

        @Override
        public final void onMenuItemSelected(MenuType menuType) {
            // A fresh bundle for each pick, filled only by the chosen case.
            Bundle bundle = new Bundle();
            switch (menuType) {
                case GROUP_MEMBER_REPORT:
                    // Report opens ComplainFragment through the framework environment, naming the
                    // shown ucid as the target and the group as the scene.
                    bundle.putInt("complain_type", 1);
                    bundle.putInt("reportType", 1);
                    bundle.putString("targetId", String.valueOf(getUcid(GroupMemberInfoFragment.this)));
                    bundle.putInt("sceneType", 2);
                    bundle.putString("sceneObjectId", String.valueOf(getGroupId(GroupMemberInfoFragment.this)));
                    FrameworkFacade.getInstance().getEnvironment()
                            .startFragment(ComplainFragment.class.getName(), bundle);
                    break;

                case GROUP_MEMBER_BAN:
                    StatisticsTracker.getInstance().trackRaw("btn_imtalkable`imqmp_gd`y`");

                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    View contentView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.im_group_member_ban_dialog, null);
                    ListView listView = (ListView) contentView.findViewById(R.id.im_group_member_ban_list);
                    String[] contentArray = getResources().getStringArray(R.array.im_group_member_ban_durations);
                    listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.im_group_member_ban_item,
                            contentArray));
                    // The title prefers the group nickname and falls back to userName when the
                    // nickname is empty or null.
                    String userName = TextUtils.isEmpty(targetMemberInfo.groupNickname) ?
                            targetMemberInfo.userName : targetMemberInfo.groupNickname;
                    Dialog dialog = builder.setContentView(contentView).setTitle(userName).setButtonBarVisible(false)
                            .applyDefaultStyle().create();
                    dialog.show();
                    // Set after the dialog is shown; the listener gets the dialog as well as the
                    // page, and its reply is handled by GroupMemberBanResultListener.
                    listView.setOnItemClickListener(new GroupMemberBanDialogListener(GroupMemberInfoFragment.this, dialog));
                    break;

                case GROUP_MEMBER_UNBAN:
                    StatisticsTracker.getInstance().trackRaw("btn_imtalkable`imqmp_gd`n`");

                    // This case and the next five share one request shape: an API path, the group
                    // and shown member ids, and a success toast flag, sent as
                    // im_group_group_member_manage. Each reply edits the cached target only when
                    // result is true.
                    bundle.putString("generic_url", "/api/group.member.cancelGaged");
                    bundle.putLong("group_id", getGroupId(GroupMemberInfoFragment.this));
                    bundle.putLong("ucid", getUcid(GroupMemberInfoFragment.this));
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_group_member_manage", bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    boolean result = bundle.getBoolean("result");
                                    if (result) {
                                        GroupMemberInfo memberInfo = getTargetMemberInfo(GroupMemberInfoFragment.this);
                                        // Setting gagedState to 0 brings the ban item back the
                                        // next time the menu is built.
                                        memberInfo.gagedState = 0;
                                        // 发送群成员状态变更通知
                                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
                                    }
                                }
                            }
                    );
                    break;

                // 取消临时管理员
                case REVOKE_TEMPORARY_ADMIN_PRIVILEGE:
                    StatisticsTracker.getInstance().trackRaw("btn_imtmpmngr`imqmp_gd`n`");

                    bundle.putString("generic_url", "/api/group.member.cancelTempAdmin");
                    bundle.putLong("group_id", getGroupId(GroupMemberInfoFragment.this));
                    bundle.putLong("ucid", getUcid(GroupMemberInfoFragment.this));
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_group_member_manage", bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    boolean result = bundle.getBoolean("result");
                                    if (result) {
                                        GroupMemberInfo memberInfo = getTargetMemberInfo(GroupMemberInfoFragment.this);
                                        // The target returns to roleType 3, the same value the
                                        // admin-revoke reply sets.
                                        memberInfo.roleType = 3;
                                        // 发送群成员状态变更通知
                                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
                                        // Sends the id-based notification after the list-change
                                        // notification.
                                        notifyMemberIdsChanged();
                                    }
                                }
                            }
                    );
                    break;

                // 设为临时管理员
                case GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                    StatisticsTracker.getInstance().trackRaw("btn_imtmpmngr`imqmp_gd`y`");

                    bundle.putString("generic_url", "/api/group.member.setTempAdmin");
                    bundle.putLong("group_id", getGroupId(GroupMemberInfoFragment.this));
                    bundle.putLong("ucid", getUcid(GroupMemberInfoFragment.this));
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_group_member_manage", bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    boolean result = bundle.getBoolean("result");
                                    if (result) {
                                        // After this, a viewer of roleType 1 sees revoke temporary
                                        // admin and grant admin for this member.
                                        GroupMemberInfoFragment.this.getTargetMemberInfo(GroupMemberInfoFragment.this).roleType = 4;
                                        // 发送群成员状态变更通知
                                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
                                        notifyMemberIdsChanged();
                                    }
                                }
                            }
                    );
                    break;

                // 转让临时管理员
                case TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                    StatisticsTracker.getInstance().trackRaw("btn_imtmpmngr`imqmp_gd`c`");

                    bundle.putString("generic_url", "/api/group.member.transferTempAdmin");
                    bundle.putLong("group_id", getGroupId(GroupMemberInfoFragment.this));
                    bundle.putLong("ucid", getUcid(GroupMemberInfoFragment.this));
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_group_member_manage", bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    boolean result = bundle.getBoolean("result");
                                    if (result) {
                                        // The transfer reply updates both cached records: the
                                        // target takes 4 and the viewer drops to 3, so the
                                        // viewer's next menu offers only report. Only the id-based
                                        // notification is sent here.
                                        GroupMemberInfoFragment.this.getTargetMemberInfo(GroupMemberInfoFragment.this).roleType = 4;
                                        GroupMemberInfoFragment.this.getSelfMemberInfo(GroupMemberInfoFragment.this).roleType = 3;

                                        notifyMemberIdsChanged();
                                    }
                                }
                            }
                    );
                    break;

                // 设为管理员
                case GRANT_ADMIN_PRIVILEGE:
                    // This case and revoke admin send no statistics event, unlike the other role
                    // cases.
                    bundle.putString("generic_url", "/api/group.member.setAdmin");
                    bundle.putLong("group_id", getGroupId(GroupMemberInfoFragment.this));
                    bundle.putLong("ucid", getUcid(GroupMemberInfoFragment.this));
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_group_member_manage", bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    boolean result = bundle.getBoolean("result");
                                    if (result) {
                                        // After this, a viewer of roleType 1 sees revoke admin,
                                        // while viewers of roleType 2 or 4 see report only.
                                        GroupMemberInfoFragment.this.getTargetMemberInfo(GroupMemberInfoFragment.this).roleType = 2;
                                        // 发送群成员状态变更通知
                                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
                                        notifyMemberIdsChanged();
                                    }
                                }
                            }
                    );
                    break;

                // 取消管理员（降为普通成员）
                case REVOKE_ADMIN_PRIVILEGE:
                    bundle.putString("generic_url", "/api/group.member.cancelAdmin");
                    bundle.putLong("group_id", getGroupId(GroupMemberInfoFragment.this));
                    bundle.putLong("ucid", getUcid(GroupMemberInfoFragment.this));
                    bundle.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_group_member_manage", bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    boolean result = bundle.getBoolean("result");
                                    if (result) {
                                        GroupMemberInfoFragment.this.getTargetMemberInfo(GroupMemberInfoFragment.this).roleType = 3;
                                        // 发送群成员状态变更通知
                                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
                                        notifyMemberIdsChanged();
                                    }
                                }
                            }
                    );
                    break;

                case REMOVE_MEMBER_FROM_GROUP: {
                    // 踢群成员
                    String memberName = TextUtils.isEmpty(getTargetMemberInfo(GroupMemberInfoFragment.this).groupNickname) ?
                            getTargetMemberInfo(GroupMemberInfoFragment.this).userName : getTargetMemberInfo(GroupMemberInfoFragment.this).groupNickname;
                    new CustomDialog.Builder(GroupMemberInfoFragment.this.getActivity())
                            .hideTitle()
                            .setMessage(GroupMemberInfoFragment.this.getActivity().getString(R.string.im_group_member_remove_confirm, memberName))
                            .setButtonBarVisible(true)
                            .applyDefaultStyle()
                            .setNegativeButtonText(GroupMemberInfoFragment.this.getActivity().getString(R.string.account_cancel))
                            .setPositiveButtonText(GroupMemberInfoFragment.this.getActivity().getString(R.string.forum_dialog_ok))
                            .highlightPositiveButton()
                            .setDialogListener(new GroupMemberDeleteAction(this))
                            .create()
                            .show();
                    break;
                }

                case QUIT_GROUP:
                    // 退群
                    if (getSelfMemberInfo(GroupMemberInfoFragment.this).roleType == 1) {
                        // 群主退群
                        quitGroupAsOwner(getGroupId(GroupMemberInfoFragment.this), 0L, 1);
                    } else {
                        new CustomDialog.Builder(GroupMemberInfoFragment.this.getActivity())
                                .hideTitle()
                                .setMessage(GroupMemberInfoFragment.this.getActivity().getString(R.string.im_group_quit_message))
                                .setButtonBarVisible(true)
                                .applyDefaultStyle()
                                .setNegativeButtonText(GroupMemberInfoFragment.this.getActivity().getString(R.string.account_cancel))
                                .setPositiveButtonText(GroupMemberInfoFragment.this.getActivity().getString(R.string.forum_dialog_ok))
                                .highlightPositiveButton()
                                .setDialogListener(new GroupMemberQuitAction(this))
                                .create()
                                .show();
                    }
                    break;

                default:
                    break;
            }
            // Cleared after every pick, including the default case, so the next showMoreMenu reads
            // the roles and gagedState current at that moment.
            menuConfig = null;
        }
    }

}
