/*
 * Searches a guild's members by keyword and lets the user act on the results. Each search first
 * asks for the guild id through the "guild_info_get_id" message, then sends a member search
 * request for 10 entries per page, with this fragment as listener. onRequestFinished handles every
 * finished request by its type: it fills or extends the list, searches again after member changes,
 * or opens a privilege dialog. Row actions arrive in onSubItemClick and go either to a grant
 * request or to the MemberActionHandler. The search runs again on the clear button and on the
 * "guild_privilege_set_vice_prisident" notification.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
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

import java.util.List;

import unnamed.AccountManager;
import unnamed.EditTextValidator;
import unnamed.AccountUtil;
import unnamed.ManageMemberRequest;
import unnamed.OperatorCallback;
import unnamed.MemberSearchItemClickListener;
import unnamed.StateViewListener;
import unnamed.MemberSearchLoadMoreListener;
import unnamed.MemberSearchToolBarListener;
import unnamed.MemberSearchEditorActionListener;
import unnamed.MemberActionHelper;
import unnamed.MemberActionHandler;
import unnamed.MemberWithSubAdapter;
import unnamed.ErrorMessageResolver;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ListController;
import unnamed.ToastUtil3;
import unnamed.GrantCallback;

@RegisterNotifications(value = "guild_privilege_set_vice_prisident")
public class MemberSearchFragment extends GuildBaseFragment implements View.OnClickListener, MemberWithSubAdapter.SubItemClickCallback, INotify, RequestManager.RequestListener {
    private MemberWithSubAdapter adapter;
    private ImageButton clearButton;
    private TextView countText;
    private ActionSlideExpandableListView listView;
    /**
     * Rows currently shown, shared by reference with the adapter; a fresh result replaces the list
     * and a later page is appended to it.
     */
    private List<GuildMemberInfo> members;
    private EditText searchInput;
    private SubToolBar toolBar;
    /**
     * When true, the title switches to the selection title and the current user is removed from
     * each search result.
     */
    private boolean selectedMode;
    /**
     * Trimmed text of the last search; loadNextPage reuses it so further pages match the first
     * one.
     */
    String keyword;
    /**
     * Page info of the last result; null makes the next result replace the list instead of
     * appending to it.
     */
    PageInfo pageInfo;
    private boolean isManager;
    private ListController refreshHelper;
    private View emptyView;
    private MemberActionHelper rowRenderer;
    /**
     * Role types read from the arguments and passed to the adapter as filterRoles.
     */
    private int[] myRoleTypes;
    /**
     * Created in onActivityCreated; its guildId is updated each time search or onSubItemClick
     * receives a guild id.
     */
    MemberActionHandler operator;

    /**
     * Broadcasts "guild_member_manage_event" through the framework environment, with no payload.
     */
    public static void sendMemberManageEvent() {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
    }

    /** Accessors for the page's listeners. */
    public static void doSearch(MemberSearchFragment fragment) {
        fragment.search();
    }

    public static MemberWithSubAdapter getAdapter(MemberSearchFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Requests the page after the current one with the kept keyword; for example, currPage 2 asks
     * for page 3 with size 10. It needs pageInfo to have been set by an earlier result.
     */
    public static void loadNextPage(final MemberSearchFragment fragment) {
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // Without a bundle there is no guild id, so no request is sent.
                if (bundle == null) {
                    return;
                }
                Long guildId = bundle.getLong("guildId");
                RequestSender.getInstance().sendRequest(RequestFactory.createMemberSearchRequest(guildId, fragment.keyword, fragment.pageInfo.currPage + 1, 10), fragment);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view tree is built only once; later calls reuse contentView and skip all setup,
        // including reading the arguments.
        if (contentView == null) {
            contentView = layoutInflater.inflate(R.layout.guild_member_search_2, null);

            Bundle bundleArguments = getBundleArguments();
            // When "ismanager" is missing, the page runs in manager mode.
            isManager = bundleArguments.getBoolean("ismanager", true);

            listView = ((ActionSlideExpandableListView) findViewInContent(R.id.list));
            searchInput = ((EditText) findViewInContent(R.id.search_input));
            clearButton = ((ImageButton) findViewInContent(R.id.clear));
            emptyView = findViewInContent(R.id.empty_text);
            NGStateView ngStateView = (NGStateView) findViewInContent(R.id.ng_state_view);

            ngStateView.setStateViewListener(new StateViewListener(MemberSearchFragment.this));
            setStateView(ngStateView);

            toolBar = ((SubToolBar) findViewInContent(R.id.tool_bar));
            toolBar.listener = new MemberSearchToolBarListener(MemberSearchFragment.this);
            // Placeholder title; both branches below always replace it.
            toolBar.setTitle(application.getString(R.string.guild_member_search_title_2, 0));
            toolBar.setMoreVisible(true);
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.guild_member_search, listView, false);
            countText = ((TextView) inflate.findViewById(R.id.guild_member_search_3));
            // The count line is a list header, so it scrolls with the rows; it is added before
            // setAdapter.
            listView.addHeaderView(inflate);

            adapter = new MemberWithSubAdapter(getActivity(), isManager);
            adapter.members = members;

            listView.setAdapter(adapter);
            this.refreshHelper = new ListController(listView);
            refreshHelper.setListener(new MemberSearchLoadMoreListener(MemberSearchFragment.this));


            hideKeyboard4();

            // Sub-actions on rows come back to onSubItemClick.
            this.adapter.subItemListener = this;

            clearButton.setOnClickListener(this);
            searchInput.setOnEditorActionListener(new MemberSearchEditorActionListener(MemberSearchFragment.this));
            Bundle bundleArguments2 = getBundleArguments();
            String string = bundleArguments2.getString("keyword");
            this.myRoleTypes = bundleArguments2.getIntArray("myRoleTypes");
            // Prefills the input with the passed keyword, which the first search in
            // onActivityCreated then uses.
            searchInput.setText(string);
            this.selectedMode = bundleArguments2.getBoolean("selected_mode", false);

            // Non-managers get plain rows with item clicks instead of expandable action rows.
            if (!isManager) {
                listView.setExpandable(false);
                listView.setItemClickListener(new MemberSearchItemClickListener(MemberSearchFragment.this));

                toolBar.setTitle(application.getString(R.string.guild_member_search_title));
            } else {
                toolBar.setTitle(application.getString(R.string.guild_member_search_title_2));
            }
            // Selection mode overrides either title set above.
            if (this.selectedMode) {
                toolBar.setTitle(application.getString(R.string.im_member_select_title));
            }
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Created after the views exist and before search runs, because the guild id callback
        // writes into operator.
        operator = new MemberActionHandler(getActivity(), this);
        operator.callback = new OperatorCallback(MemberSearchFragment.this);
        this.rowRenderer = new MemberActionHelper(getActivity());
        adapter.roleChecker = rowRenderer;
        adapter.filterRoles = myRoleTypes;
        // First search, using the prefilled keyword.
        search();
    }

    private void search() {
        keyword = searchInput.getText().toString().trim();
        // If the validator rejects the input, no request is sent and the list stays as it is,
        // though keyword has already been updated.
        if (EditTextValidator.checkNotEmpty(searchInput)) {
            emptyView.setVisibility(View.GONE);
            showState(NGStateView.State.LOADING, null, 0);
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle == null) {
                        return;
                    }
                    // The id is also given to operator, so its later actions target this guild.
                    Long valueOf = Long.valueOf(bundle.getLong("guildId"));
                    operator.guildId = valueOf;
                    // Always asks for page 1; further pages come from loadNextPage.
                    RequestSender.getInstance().sendRequest(RequestFactory.createMemberSearchRequest(valueOf, keyword, 1, 10), MemberSearchFragment.this);
                }
            });
        }
    }

    private void hideKeyboard4() {
        ToastUtil3.hideKeyboard(application, searchInput.getWindowToken());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear:
                hideKeyboard4();
                // Clearing pageInfo makes the next result replace the list rather than append to
                // it; the list controller is reset to match.
                pageInfo = null;
                refreshHelper.reset();
                search();
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Every finished request first leaves the loading state and hides the keyboard.
        showState(NGStateView.State.CONTENT, null, 0);
        hideKeyboard();
        switch (request.getRequestType()) {
            case 50002:
                // Parcelables in the bundle are read with the class loader of Privilege before the
                // dialog receives the bundle.
                bundle.setClassLoader(Privilege.class.getClassLoader());
                PrivilegeDialogFragment fragment = PrivilegeDialogFragment.newInstance(bundle);
                fragment.setEnvironment(getEnvironment());
                fragment.show(getActivity());
                break;
            case 50003:
                // Searches again so the list reflects the change.
                search();
                break;
            case 50012:
                // Searches again, tells other member lists to refresh, and shows a toast.
                search();
                sendNotification("guild_member_refresh_member_list", null);
                ToastUtil3.showToast(R.string.guild_member_search_toast_2);
                break;
            case 50013:
                // A search page: memberList and page from the bundle decide whether the list is
                // replaced or extended.
                bundle.setClassLoader(GuildMemberInfo.class.getClassLoader());
                List<GuildMemberInfo> parcelableArrayList = bundle.getParcelableArrayList("memberList");
                // in selection mode the current user is left out of the list
                if (this.selectedMode && parcelableArrayList != null) {
                    AccountManager.getInstance().refresh();
                    long ucId = AccountUtil.getUcId();
                    // Only the first row with the current user's ucId is removed; the break ends
                    // the loop right after the removal.
                    for (GuildMemberInfo next : parcelableArrayList) {
                        if (next.ucId == ucId) {
                            parcelableArrayList.remove(next);
                            break;
                        }
                    }
                }
                PageInfo parcelable = bundle.getParcelable("page");
                // The list is replaced when either side has no page info or the incoming page is
                // not past the current one. For example, current page 1 and incoming page 2
                // appends, while a new page 1 replaces.
                if (parcelable == null || this.pageInfo == null || parcelable.currPage <= this.pageInfo.currPage) {
                    this.members = parcelableArrayList;
                    adapter.members = members;
                    adapter.notifyDataSetChanged();
                    // Collapses any open row and scrolls back to the top for the new list.
                    this.listView.collapse();
                    this.listView.setSelection(0);
                } else {
                    this.members.addAll(parcelableArrayList);
                    if (parcelable.nextPage == -1) {
                        adapter.members = members;
                    }
                    adapter.notifyDataSetChanged();
                }
                // Stored for loadNextPage and handed to the list controller for its paging.
                this.pageInfo = parcelable;
                refreshHelper.setPageInfo(pageInfo);
                if (pageInfo != null) {
                    // For example, a total of 37 is formatted into the search-count string.
                    countText.setText(String.format(application.getString(R.string.guild_member_search_text), Integer.valueOf(pageInfo.total)));
                }
                // With no rows, the empty view replaces the list.
                if (this.members == null || this.members.size() == 0) {
                    setEmptyVisible(true);
                    return;
                } else {
                    setEmptyVisible(false);
                    return;
                }
            case 50027:
                // A member's designation has changed: the matching row is updated in place and
                // other lists are told to refresh.
                ToastUtil3.showToast(R.string.guild_member_search_toast_4);
                long targetUcId = bundle.getLong("ucid");
                GuildMemberInfo changed = null;
                if (this.members != null) {
                    for (GuildMemberInfo next2 : this.members) {
                        // Rows are matched by ucId, and only the first match is changed.
                        if (next2.ucId == targetUcId) {
                            changed = next2;
                            break;
                        }
                    }
                }
                if (changed != null) {
                    changed.designation = bundle.getString("designation");
                    adapter.notifyDataSetChanged();
                }
                sendNotification("guild_member_refresh_member_list", null);
                return;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int code, int subCode, String message) {
        // Every error hides both the list and the empty view and ends in the error state.
        showState(NGStateView.State.CONTENT, null, 0);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        showState(NGStateView.State.ERROR, null, 0);
        switch (request.getRequestType()) {
            // Type 50012 gets a fixed toast. Other types show the message resolved from the code,
            // or a fallback string when nothing resolves.
            case 50012:
                ToastUtil3.showToast(R.string.guild_member_search_toast);
                return;
            default:
                String resolve = ErrorMessageResolver.resolve(code, message);
                if (!TextUtils.isEmpty(resolve)) {
                    ToastUtil3.showToastMessage(resolve);
                    return;
                } else {
                    ToastUtil3.showToast(R.string.guild_member_search_toast_3);
                    return;
                }
        }
    }

    private void setEmptyVisible(boolean z) {
        // The empty view and the list are always toggled in opposite directions.
        if (z) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSubItemClick(int position, int actionId) {
        final GuildMemberInfo data = this.adapter.getMember(position);
        // The set-position action id comes from an integer resource. That action first needs the
        // guild id, then runs a ManageMemberRequest for the member's ucId, with GrantCallback
        // receiving the member and the guild id.
        if (actionId == BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.member_action_set_position)) {
            // The loading message stays up while the id lookup and the request run.
            showLoadingMessage(R.string.guild_member_search_message);
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle == null) {
                        return;
                    }
                    Long v = bundle.getLong("guildId");
                    operator.guildId = v;
                    ManageMemberRequest instance = new ManageMemberRequest(v, data.ucId).setNeedLogin(true);
                    instance.execute(new GrantCallback(MemberSearchFragment.this, data, v));
                }
            });
            return;
        }
        // Every other action is handed to operator together with the member.
        this.operator.handleAction(data, actionId);
    }

    @Override
    public void onNotify(Notification notification) {
        // Any other notification id is ignored.
        if ("guild_privilege_set_vice_prisident".equals(notification.mId)) {
            search();
        }
    }

}
