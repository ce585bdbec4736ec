/*
 * Shows a guild's not-activated members in a paged, expandable list and lets a manager act on
 * them. loadMembers asks the environment for the guild id and then requests page 1, sorted by
 * notActivated ascending. loadNextPage repeats the id lookup and asks for the page after the
 * current one. Every reply reaches onRequestFinished; the list branch either appends a later page
 * or replaces the list, then updates the paging helper, the empty view, the batch option and the
 * count. Sub-item actions go to MemberActionHandler, or to a ManageMemberRequest for the officer
 * option, and several success replies and both registered notifications reload from page 1.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.expandable.ActionSlideExpandableListView;

import java.util.ArrayList;

import unnamed.ErrorMessageResolver;
import unnamed.ListController;
import unnamed.ManageMemberRequest;
import unnamed.MemberActionHandler;
import unnamed.MemberActionHelper;
import unnamed.MemberItemClickListener;
import unnamed.MemberListRefreshCallback;
import unnamed.MemberWithSubAdapter;
import unnamed.PositionSelectCallback;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.SortUtils;
import unnamed.ToastUtil3;
import unnamed.UnActivateFirstClickListener;
import unnamed.UnActivateSecondClickListener;
import unnamed.UnActivateTitleBarCallback;

/**
 * onNotify reloads on either id. PrivilegeDialogFragment sends the first one after a successful
 * submit.
 */
@RegisterNotifications({"guild_privilege_set_vice_prisident",
        "guild_member_unactivated_member_delete"})
public class MemberUnActivateFragment extends GuildBaseFragment implements
        MemberWithSubAdapter.SubItemClickCallback, INotify, RequestManager.RequestListener {

    // Carries out the member actions chosen in sub items. Its guildId is refreshed from every
    // guild-id reply in loadMembers and onSubItemClick, and its callback reloads this list.
    MemberActionHandler privilegeOperator;

    private MemberWithSubAdapter adapter;
    // Null until the first list reply. A first page replaces it and a later page is appended to
    // it.
    private ArrayList<GuildMemberInfo> memberList;
    private ActionSlideExpandableListView listView;
    private View emptyView;
    // Paging state from the last list reply, or null before one arrives. Its currPage decides
    // whether an incoming page is appended or replaces the list.
    private PageInfo pageInfo;
    private ListController loadMoreHelper;
    private int[] myRoleTypes;
    private MemberActionHelper memberActionHelper;
    private SubToolBar toolBar;
    private TextView countText;
    // Read from the "ismanager" argument, which defaults to true. When false, rows do not expand,
    // row clicks go to MemberItemClickListener and the batch option is never shown.
    private boolean isManager;


    // Posts the same global "guild_member_manage_event" that PrivilegeDialogFragment sends after a
    // successful submit.
    public static void sendMemberManageEvent() {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
    }

    public static void reload(MemberUnActivateFragment fragment) {
        fragment.loadMembers();
    }

    // Dereferences pageInfo, so it must only run after a first list reply has set it. For example,
    // with currPage 2 it requests page 3.
    public static void loadNextPage(final MemberUnActivateFragment fragment) {
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                if (result != null) {
                    long guildId = result.getLong("guildId");
                    fragment.requestMemberList(guildId, fragment.pageInfo.currPage + 1);
                }
            }
        });
    }

    public static ActionSlideExpandableListView getListView(MemberUnActivateFragment fragment) {
        return fragment.listView;
    }

    public static ArrayList getMemberList(MemberUnActivateFragment fragment) {
        return fragment.memberList;
    }

    public static PageInfo getPageInfo(MemberUnActivateFragment fragment) {
        return fragment.pageInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across view recreation, so setup and the first load run once per
        // fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_action_slide_expandable_list_view, null);
            isManager = getBundleArguments().getBoolean("ismanager", true);


            listView = (ActionSlideExpandableListView) findViewInContent(R.id.guild_listview);

            countText = (TextView) findViewInContent(R.id.tv_num);
            // Shows a count of 0 until a list reply supplies the total.
            countText.setText(String.format(application.getString(R.string.un_active_member_count), 0));
            final NGStateView stateView = (NGStateView) findViewInContent(R.id.stateView);
            stateView.setRetryClickListener(new UnActivateFirstClickListener(this));
            setStateView(stateView);
            emptyView = findViewInContent(R.id.guild_empty_view);

            toolBar = (SubToolBar) findViewInContent(R.id.guild_title);
            toolBar.listener = new UnActivateTitleBarCallback(this);
            toolBar.setTitle(application.getString(R.string.un_active_member));
            toolBar.setOptionText(application.getString(R.string.batch_action));
            toolBar.setOptionTextVisible(true);


            adapter = new MemberWithSubAdapter(getActivity(), isManager);
            // memberList is still null here, so the adapter has no rows until the first reply
            // assigns them.
            adapter.members = memberList;

            listView.setAdapter(adapter);

            loadMoreHelper = new ListController(listView);
            loadMoreHelper.setCallback(new UnActivateSecondClickListener(this));
            adapter.subItemListener = this;


            myRoleTypes = getBundleArguments().getIntArray("myRoleTypes");

            if (!isManager) {
                listView.setExpandable(false);
                listView.setItemClickListener(new MemberItemClickListener(this));
            }

            privilegeOperator = new MemberActionHandler(getActivity(), this);
            privilegeOperator.callback = new MemberListRefreshCallback(this);
            memberActionHelper = new MemberActionHelper(getActivity());
            adapter.roleChecker = memberActionHelper;
            adapter.filterRoles = myRoleTypes;
            // Runs last because the reply handlers use privilegeOperator, loadMoreHelper and the
            // adapter, which are all set above.
            loadMembers();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void loadMembers() {
        showState(NGStateView.State.LOADING, null, 0);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                if (result != null) {
                    long guildId = result.getLong("guildId");
                    // If the reply bundle is null, no list request is sent.
                    privilegeOperator.guildId = guildId;

                    requestMemberList(guildId, 1);
                }
            }
        });
    }

    private void requestMemberList(long guildId, int page) {
        // The page number starts at 1, as used by loadMembers.
        RequestSender.getInstance().sendRequest(RequestFactory.buildMemberListRequest(guildId, 2, false, SortUtils.formatSortParam("notActivated", "asc"), page), this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Every finished request switches the state view back to CONTENT first, whatever its type.
        showState(NGStateView.State.CONTENT, null, 0);
        switch (request.getRequestType()) {
            case 50002:
                // Sets the class loader so the Privilege parcelable can be read. The same bundle
                // then becomes the dialog's arguments, where it is read as "privilege", "ucid" and
                // "isFirstSet".
                resultData.setClassLoader(Privilege.class.getClassLoader());
                PrivilegeDialogFragment fragment = PrivilegeDialogFragment.newInstance(resultData);
                fragment.setEnvironment(getEnvironment());
                fragment.show(getActivity());
                break;
            case 50003:
                loadMembers();
                break;
            // Besides reloading, this branch tells other member lists to refresh and shows a
            // success toast.
            case 50012:
                loadMembers();
                // 刷新成员列表
                sendNotification("guild_member_refresh_member_list", null);
                ToastUtil3.showToast(R.string.ask_info_success_complete);
                break;
            case 50014:
                // Stops when the fragment is detached, because the code below touches views and
                // string resources.
                if (!isAdded()) {
                    return;
                }
                resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
                ArrayList<GuildMemberInfo> memberList = resultData.getParcelableArrayList("commonUserList");
                PageInfo page = resultData.getParcelable("page");

                // A page is appended only when it is later than the stored one. For example, with
                // stored page 1 and incoming page 2, rows are added. An incoming page 1 after a
                // reload replaces the list, collapses open rows and scrolls to the top.
                if (page != null && pageInfo != null && page.currPage > pageInfo.currPage) {
                    this.memberList.addAll(memberList);
                    if (page.nextPage == -1) {
                        adapter.members = this.memberList;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    this.memberList = memberList;
                    adapter.members = this.memberList;
                    adapter.notifyDataSetChanged();
                    listView.collapse();
                    listView.setSelection(0);
                }
                // Stored even when the reply has no page, and passed to the load-more helper so it
                // knows whether more pages follow.
                this.pageInfo = page;
                loadMoreHelper.setPageInfo(pageInfo);

                // The batch option is shown only to managers and only when rows exist.
                boolean matchNoData = this.memberList == null || this.memberList.size() == 0;
                if (!matchNoData) {
                    toolBar.setOptionTextVisible(isManager);
                    setEmptyVisible(false);
                } else {
                    setEmptyVisible(true);
                    toolBar.setOptionTextVisible(false);
                }
                // Shows the server's total rather than the number of loaded rows. For example,
                // total 45 with 20 rows loaded shows 45.
                countText.setText(String.format(application.getString(R.string.un_active_member_count), pageInfo == null ? 0 : pageInfo.total));
                break;
            case 50027:
                ToastUtil3.showToast(R.string.suc_operate_batch_unactive_members);
                // Finds the first loaded member with this ucid and updates its designation in
                // place instead of reloading.
                long ucid = resultData.getLong("ucid");
                GuildMemberInfo memberInfo = null;
                if (this.memberList != null) {
                    for (GuildMemberInfo guildMemberInfo : this.memberList) {
                        if (guildMemberInfo.ucId == ucid) {
                            memberInfo = guildMemberInfo;
                            break;
                        }
                    }
                }
                if (memberInfo != null) {
                    memberInfo.designation = resultData.getString("designation");
                    adapter.notifyDataSetChanged();
                }

                // 通知刷新成员列表
                sendNotification("guild_member_refresh_member_list", null);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorNo, int responseCode, String errorMsg) {
        // Whatever the request type, the view ends in the ERROR state.
        showState(NGStateView.State.CONTENT, null, 0);
        showState(NGStateView.State.ERROR, null, 0);
        switch (request.getRequestType()) {
            case 50012:
                ToastUtil3.showToast(R.string.error_operate_batch_unactive_members);
                break;
            default:
                // Uses the resolved message when it is non-empty. Otherwise it falls back to a
                // fixed failure string.
                String error = ErrorMessageResolver.resolve(errorNo, errorMsg);
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil3.showError(error);
                } else {
                    ToastUtil3.showToast(R.string.un_active_member_request_failed);
                }
                break;
        }
    }

    @Override
    public final void onSubItemClick(int position, int optionRes) {
        final GuildMemberInfo info = adapter.getMember(position);
        // The officer option is recognised by comparing with the integer resource
        // ask_info_officer. Every other option goes to privilegeOperator.handleAction.
        if (optionRes == BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.ask_info_officer)) {
            showLoading(R.string.promoting, true);
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    if (result != null) {
                        Long guildId = result.getLong("guildId");
                        privilegeOperator.guildId = guildId;

                        // Builds a ManageMemberRequest for the member's ucId with notify on. Its
                        // PositionSelectCallback wraps a PositionPickTarget for this fragment and
                        // the member.
                        new ManageMemberRequest(guildId, info.ucId).setNotify(true).setCallback(new PositionSelectCallback(new PositionPickTarget(MemberUnActivateFragment.this, info), guildId));
                    }
                }
            });
        } else {
            privilegeOperator.handleAction(info, optionRes);
        }
    }

    private void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.guild_empty_text);
        // The empty text is set again on every call, whether the view is shown or hidden.
        tvEmpty.setText(R.string.un_active_member_empty);
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_privilege_set_vice_prisident".equals(notification.mId)
                || "guild_member_unactivated_member_delete".equals(notification.mId)) {
            // Both ids reload from page 1, which replaces the list instead of appending.
            loadMembers();
        }
    }
}
