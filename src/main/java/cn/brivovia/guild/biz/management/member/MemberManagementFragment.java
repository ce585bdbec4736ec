/*
 * Shows a guild's members as a horizontal row of role holders above a vertical list of ordinary
 * members, which can be paged, sorted and searched. onCreateView builds the views once, reads the
 * guild from its arguments, wires the listeners and starts a load. Every load goes through
 * requestMembers. If the guild id or type is not yet known, it first asks for the guild info.
 * Responses come back in onRequestFinished or onRequestError, keyed by request type. The
 * member-list response fills both adapters, the paging state, the caller's role types and the sort
 * menu. Member changes made here broadcast a manage event, and the registered notifications
 * trigger a full reload.
 */
package cn.brivovia.guild.biz.management.member;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.HorizontalListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.expandable.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.ActionCallback;
import unnamed.DeferredScrollRunnable;
import unnamed.DelayedTabRunnable;
import unnamed.EditTextValidator;
import unnamed.EditTouchListener;
import unnamed.MemberManagementSearchEditorActionListener;
import unnamed.MemberManagementActions;
import unnamed.ErrorMessageResolver;
import unnamed.GuildMemberAdapter;
import unnamed.HeaderScrollListener;
import unnamed.ListController;
import unnamed.MemberListLoadMoreListener;
import unnamed.ManageMemberRequest;
import unnamed.MemberActionHandler;
import unnamed.MemberActionHelper;
import unnamed.MemberSortPopup;
import unnamed.MemberWithSubAdapter;
import unnamed.MenuAdapter;
import unnamed.MenuConfig;
import unnamed.MemberActionItem;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.OperationResultListener;
import unnamed.MemberPopupItemClickListener;
import unnamed.MemberPopupScrollListener;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ScrollStateListener;
import unnamed.SortUtils;
import unnamed.StatisticsTracker;
import unnamed.MemberManagementRetryListener;
import unnamed.SubToolBarListener;
import unnamed.TabClickListener;
import unnamed.ToastUtil3;
import unnamed.Logger;
import unnamed.ViewClickListener;

/**
 * 会员管理二级页
 */
@RegisterNotifications({"guild_privilege_set_vice_prisident", "guild_member_refresh_member_list",
        "guild_member_unactivated_member_delete", "group_member_list_changed"})
public class MemberManagementFragment extends GuildBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        MemberWithSubAdapter.ListenerHost, MemberWithSubAdapter.SubItemClickCallback, INotify,
        RequestManager.RequestListener, HorizontalListView.OnScrollListener, MemberManagementActions {

    // Its title depends on isManager, and its option text opens batch processing through
    // SubToolBarListener.
    private SubToolBar toolBar;

    // Paging state of the ordinary-member list from the last list response. It is null until the
    // first one arrives. A response is appended only when its page is newer than this one, and
    // loadNextPage asks for currPage + 1.
    private PageInfo pageInfo;
    // typeId echoed by the last list response. 0 refreshes both lists, 1 only the role row and 2
    // only the ordinary list.
    private int listTypeId;
    // Members shown in the role row. The row's item click indexes into this list by position.
    private ArrayList<GuildMemberInfo> managementList;
    // Ordinary members shown in the vertical list. Later pages are appended to it in place.
    private ArrayList<GuildMemberInfo> commonUserList;

    private GuildMemberAdapter managementAdapter;
    private MemberWithSubAdapter commonUserAdapter;

    // Both guildId and guildType must be above zero for requestMembers to query members directly.
    // Otherwise they are filled in from the guild info reply first.
    long guildId;
    int guildType;
    // Defaults to true and is overridden by the arguments. It is forced to false when the page is
    // opened with h5Params. It switches the title, the role popup versus opening a business card,
    // list expansion and the batch option.
    private boolean isManager = true;
    // sortField and sortOrder are joined by SortUtils.formatSortParam for each request. Sort
    // clicks do not set them directly; they are overwritten from the "commonUserSort" value of
    // each list response.
    private String sortField = "joinTime";
    private String sortOrder = "desc";

    private MemberActionHandler operationHelper;
    // The viewer's own role types. They arrive only with responses that set containsMyRoleTypes,
    // and stay null before that. They decide the actions offered for a member and are passed on to
    // the search and inactive-member pages.
    private int[] myRoleTypes;

    private MemberActionHelper menuBuilder;
    private MemberSortPopup sortMenu;
    private ActionSlideExpandableListView listView;
    private HorizontalListView roleList;
    private EditText searchInput;
    private ImageButton searchButton;
    private View emptyView;
    private View leftArrow;
    private View rightArrow;

    // Scroll listener of the vertical list that drives load-more. It is given each new PageInfo
    // and told when a page load fails.
    private ListController listViewAnimationHelper2;

    /**
     * 角色列宽度
     */
    public static int columnWidth;

    /** Accessors for the page's listeners. */
    public static void reload(MemberManagementFragment fragment) {
        // Full reload with the loading state, used by the retry listener.
        fragment.loadMembers();
    }

    public static void openSearch(MemberManagementFragment fragment) {
        fragment.openSearch();
    }

    /** The next page of ordinary members (type 2), appended to the list. */
    public static void loadNextPage(MemberManagementFragment fragment) {
        // With currPage 2 this asks for page 3. With no page info yet it asks for page 1. Role
        // types are not requested again.
        int page = fragment.pageInfo != null ? fragment.pageInfo.currPage + 1 : 1;
        fragment.requestMembers(2, fragment.getSortParam(), page, false);
    }

    public static long getGuildId(MemberManagementFragment fragment) {
        return fragment.guildId;
    }

    public static HorizontalListView getRoleList(MemberManagementFragment fragment) {
        return fragment.roleList;
    }

    public static MemberActionHandler getOperationHelper(MemberManagementFragment fragment) {
        return fragment.operationHelper;
    }

    public static MemberWithSubAdapter getCommonUserAdapter(MemberManagementFragment fragment) {
        return fragment.commonUserAdapter;
    }

    public static View getHeaderView(MemberManagementFragment fragment) {
        return fragment.headerView;
    }

    public static void showSortMenu(MemberManagementFragment fragment, View anchor) {
        // sortMenu exists only after onCreateView has run, so this must not be called earlier.
        fragment.sortMenu.popupWindow.showAsDropDown(anchor);
    }

    /**
     * 角色列左边距
     */
    private int columnLeftMargin;

    // Fixed header found in the content view, separate from the list's own header rows.
    private View headerView;

    /**
     * 成员列表的头部
     */
    private View listHeaderView;

    // Both count labels get the same text, one in the fixed header and one in the role header of
    // the list.
    TextView headerCountLabel;
    TextView tabCountLabel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and a load started only on the first call. Later calls reuse the cached
        // contentView without reloading.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_member_management, null);
            this.getResources();
            NGStateView stateView = (NGStateView) this.findViewInContent(R.id.guild_member_ngstateview);
            stateView.setRetryListener(new MemberManagementRetryListener(this));
            this.setStateView(stateView);
            cache = new MenuConfig();

            // The search header is added to the list before listHeaderView, so it sits above the
            // role row.
            View includeListHeaderView = LayoutInflater.from(this.getActivity()).inflate(R.layout.guild_include_list_search_header, null);
            this.searchButton = (ImageButton) includeListHeaderView.findViewById(R.id.search_button);
            this.searchInput = (EditText) includeListHeaderView.findViewById(R.id.search_input);

            this.listView = (ActionSlideExpandableListView) this.findViewInContent(R.id.list);
            this.listView.addHeaderView(includeListHeaderView);

            this.headerView = this.findViewInContent(R.id.guild_member_header);
            this.headerCountLabel = (TextView) this.headerView.findViewById(R.id.tv_hearder_count);
            // Counts show 0 until a guild info reply supplies real numbers.
            this.headerCountLabel.setText(this.application.getString(R.string.guild_header_member_count, 0));
            this.listHeaderView = inflater.inflate(R.layout.guild_list_header_role_top, null);
            this.roleList = (HorizontalListView) this.listHeaderView.findViewById(R.id.listview);
            this.tabCountLabel = (TextView) this.listHeaderView.findViewById(R.id.tv_hearder_count);
            this.tabCountLabel.setText(this.application.getString(R.string.guild_header_member_count, 0));
            this.leftArrow = this.listHeaderView.findViewById(R.id.iv_left_arrow);
            this.rightArrow = this.listHeaderView.findViewById(R.id.iv_right_arrow);
            this.emptyView = this.findViewInContent(R.id.empty);
            this.emptyView.setBackgroundResource(R.color.guild_member_management);
            ((TextView) this.findViewInContent(R.id.add_friend_tip_content)).setText(R.string.member_manage_unactivated_empty);
            ((TextView) this.findViewInContent(R.id.id)).setText(R.string.member_management_unactivated_id);
            // Three role columns share the screen width minus the row's side margins. For example,
            // a 1080 px screen with 30 px margins on each side gives (1080 - 60) / 3 = 340 px per
            // column.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.roleList.getLayoutParams();
            this.columnLeftMargin = layoutParams.leftMargin;
            int horizontalPadding = this.columnLeftMargin + layoutParams.rightMargin;
            columnWidth = (ToastUtil3.getScreenWidth(this.getActivity().getApplicationContext()) - horizontalPadding) / 3;

            Bundle bundle = this.getBundleArguments();

            // When h5Params is present, the guild id comes from its JSON and the page opens in
            // non-manager mode. Any parse error is swallowed and leaves the values set so far. If
            // guildId stays 0, requestMembers falls back to the guild info query. The id is read
            // as an int.
            String param = bundle.getString("h5Params");
            if (TextUtils.isEmpty(param)) {
                this.isManager = bundle.getBoolean("ismanager", true);
                this.guildId = bundle.getLong("guildId");
                this.guildType = bundle.getInt("guildType");
            } else {
                try {
                    final JSONObject json = new JSONObject(param);
                    this.guildId = json.getInt("guildId");
                    this.guildType = bundle.getInt("guildType");
                    this.isManager = false;
                    json.getString("from");
                } catch (Exception e) {

                }
            }

            this.toolBar = (SubToolBar) this.findViewInContent(R.id.sub_toolbar);
            this.toolBar.listener = new SubToolBarListener(this);
            if (isManager) {
                toolBar.setTitle(application.getString(R.string.member_title_xiaozu));
            } else {
                toolBar.setTitle(application.getString(R.string.member_title_all));
            }
            toolBar.setOptionText(application.getString(R.string.memebrmgr_batch_process));
            toolBar.setOptionTextVisible(true);

            // Each role item is given columnWidth, so exactly three fit in the row.
            this.managementAdapter = new GuildMemberAdapter(this.getActivity(), columnWidth, this.isManager);
            this.roleList.setListAdapter(this.managementAdapter);
            this.listView.addHeaderView(this.listHeaderView);

            // Prepare and register adapters.
            this.commonUserAdapter = new MemberWithSubAdapter(this.getActivity(), this.isManager);
            this.listView.setAdapter(this.commonUserAdapter);

            // Non-managers get a flat list whose item clicks go to HeaderScrollListener instead of
            // expanding rows.
            if (!isManager) {
                listView.setExpandable(false);
                listView.setItemClickListener(new HeaderScrollListener(this));
            }

            roleList.setOnItemClickListener(this);
            roleList.scrollListener = this;
            searchButton.setOnClickListener(this);
            // The adapter calls back into this page for list item events and for button taps
            // inside a row, which arrive in onSubItemClick.
            commonUserAdapter.host = this;
            commonUserAdapter.subItemListener = this;
            searchInput.setOnEditorActionListener(new MemberManagementSearchEditorActionListener(this));
            searchInput.setOnTouchListener(new EditTouchListener(this));

            // The holder only carries the show/hide toggle of each header to its click listener.
            ViewHolder listHeaderViewHolder = new ViewHolder();
            View animationView = this.listHeaderView.findViewById(R.id.header_animation_view);
            animationView.setVisibility(View.VISIBLE);
            listHeaderViewHolder.titleText = (TextView) this.listHeaderView.findViewById(R.id.member_tab_show_hide);
            // The toggle and the batch option are shown only to managers. This overrides the
            // earlier visible setting of the option text.
            listHeaderViewHolder.titleText.setVisibility(isManager ? View.VISIBLE : View.GONE);
            toolBar.setOptionTextVisible(isManager);

            listHeaderViewHolder.titleText.setOnClickListener(new ViewClickListener(this, animationView));

            ViewHolder headerViewHolder = new ViewHolder();
            headerViewHolder.titleText = (TextView) this.headerView.findViewById(R.id.member_tab_show_hide);
            headerViewHolder.titleText.setOnClickListener(new TabClickListener(this));

            // The list's scroll events go through this controller. It reports scroll state with
            // the animated header view and requests further pages.
            this.listViewAnimationHelper2 = new ListController(this.listView, false);
            this.listViewAnimationHelper2.scrollStateListener = new ScrollStateListener(this, animationView);

            listView.setOnScrollListener(listViewAnimationHelper2);
            listViewAnimationHelper2.setLoadMoreListener(new MemberListLoadMoreListener(this));

            this.menuBuilder = new MemberActionHelper(this.getActivity());
            // The adapter uses the action helper to check roles when building its rows.
            commonUserAdapter.roleChecker = menuBuilder;
            this.sortMenu = new MemberSortPopup(this.getActivity(), this);
            this.operationHelper = new MemberActionHandler(this.getActivity(), this);
            operationHelper.callback = new OperationResultListener(this);

            // The first load asks for both lists and the caller's role types.
            this.loadMembers();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Shows the loading state, then asks for type 0 (both lists), page 1, including role types.
    private void loadMembers() {
        this.showState(NGStateView.ContentState.LOADING, null, 0);
        this.requestMembers(0, this.getSortParam(), 1, true);
    }

    // Sends the member-list request with the given type, sort param, page and role-type flag. When
    // the guild is not yet known, it first asks "guild_info_get_info". A usable reply updates the
    // counts, stores the guild id and type, and then sends the same request. Any other reply shows
    // the error state.
    private void requestMembers(final int typeId, final String sort, final int page, final boolean includeRoleTypes) {
        if (this.guildId > 0 && this.guildType > 0) {
            operationHelper.guildId = this.guildId;
            RequestSender.getInstance().sendRequest(RequestFactory.buildMemberListRequest(this.guildId, typeId, includeRoleTypes, sort, page), this);
        } else {
            this.sendMessageForResult("guild_info_get_info", null, new IResultListener() {

                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        boolean result = bundle.getBoolean("result");
                        GuildInfo guildInfo = bundle.getParcelable("guild_info");

                        if (result && guildInfo != null) {
                            // Example: 50 total and 45 activated gives 5 inactive. Both labels
                            // then read the total count followed by the not-active count of 5.
                            // With 0 inactive only the total is shown. A negative difference
                            // leaves the labels unchanged.
                            int unactiveMember = guildInfo.totalUsers - guildInfo.activatedUsers;
                            if (unactiveMember == 0) {
                                tabCountLabel.setText(application.getString(R.string.guild_header_member_count, guildInfo.totalUsers));
                                headerCountLabel.setText(application.getString(R.string.guild_header_member_count, guildInfo.totalUsers));
                            } else if (unactiveMember > 0) {
                                StringBuilder label = new StringBuilder();
                                label.append(application.getString(R.string.guild_header_member_count, guildInfo.totalUsers)).append(application.getString(R.string.guild_header_member_not_active_count, unactiveMember));
                                tabCountLabel.setText(label);
                                headerCountLabel.setText(label);
                            }

                            guildId = guildInfo.guildID;
                            guildType = guildInfo.guildType;
                            // The action handler needs the guild id before any member action is
                            // taken.
                            operationHelper.guildId = guildId;
                            RequestSender.getInstance().sendRequest(RequestFactory.buildMemberListRequest(guildId, typeId, includeRoleTypes, sort, page), MemberManagementFragment.this);
                            return;
                        }
                    }
                    showState(NGStateView.ContentState.ERROR, null, 0);
                }
            });
        }
    }

    // Reloads page 1 of the ordinary list only, with a blocking loading message. The 50014
    // handling in onRequestFinished hides it again.
    private void loadSortedPage(String sort) {
        this.showLoadingMessage(R.string.waiting);
        this.requestMembers(2, sort, 1, false);
    }

    // Callers pass the row's pixel scroll offset, not a column index. The left arrow hides only at
    // offset 0.
    private void updateLeftArrow(int firstVisibleColumnIndex) {
        if (firstVisibleColumnIndex == 0) {
            hideView(this.leftArrow);
        } else {
            showView(this.leftArrow);
        }
    }

    // columnWidth * (count - 3) is the largest offset when three columns are visible. The +3 lets
    // an offset within 3 px of that count as the end. Example: width 340 with 5 members gives 680,
    // so an offset of 677 hides the right arrow. With three or fewer members the limit is at most
    // 0, so the arrow is always hidden.
    private void updateRightArrow(int firstVisibleColumnIndex) {
        if (firstVisibleColumnIndex + 3 >= columnWidth * (this.roleList.getListAdapter().getCount() - 3)) {
            hideView(this.rightArrow);
        } else {
            showView(this.rightArrow);
        }
    }

    // Only a GONE view is shown and only a VISIBLE view is hidden. An INVISIBLE view is left as it
    // is.
    private static void showView(View v) {
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private static void hideView(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    // position indexes managementList, the list backing the role row. Managers get a popup of the
    // actions allowed for that member. Others open the member's business card.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GuildMemberInfo memberInfo = this.managementList.get(position);
        GuildMemberInfo listMemberInfo = this.managementList.get(position);

        List<MemberActionItem> menu = this.menuBuilder.getAvailableActions(listMemberInfo, this.myRoleTypes);

        if (this.isManager) {
            View menuView = LayoutInflater.from(application).inflate(R.layout.guild_popup_window_member, null);
            HorizontalListView horizontalListView2 = (HorizontalListView) menuView.findViewById(R.id.guild_horizontal_list_view2);
            View arrow = menuView.findViewById(R.id.iv_up_arrow);

            // Places the popup's arrow under the centre of the tapped column. Example: first
            // visible 2, position 3, margin 20, width 340 gives 20 + 1.5 * 340 = 530. With a 24 px
            // arrow, its left margin becomes 518.
            int relPos = position - this.roleList.getFirstVisiblePosition();
            int arrowLeft = (int) (this.columnLeftMargin + (relPos + 0.5) * columnWidth);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
            layoutParams.leftMargin = arrowLeft - (layoutParams.width >> 1);
            arrow.setLayoutParams(layoutParams);
            View tripView = menuView.findViewById(R.id.tip_view);

            if (!this.isDetached()) {
                MenuAdapter menuAdapter = new MenuAdapter(this.application, menu);
                horizontalListView2.setListAdapter(menuAdapter);

                // The popup spans the width and is 58 dp tall. The background drawable,
                // outside-touchable and focusable settings together let a touch outside the window
                // dismiss it.
                PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil3.dpToPx(application.getApplicationContext(), 58f));
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);

                if (this.isAdded()) {
                    // Dropped 12 dp up so it overlaps the bottom of the role row. Its listeners
                    // get the popup so that a chosen action can act on it.
                    popupWindow.showAsDropDown(this.roleList, 0, ToastUtil3.dpToPx(this.application, -12f));
                    horizontalListView2.setOnItemClickListener(new MemberPopupItemClickListener(this, menu, memberInfo, popupWindow));
                    horizontalListView2.scrollListener = new MemberPopupScrollListener(this, menuAdapter, tripView);
                }
            }
        } else {
            long ucId = memberInfo.ucId;
            AccountManager.getInstance().load();
            // The tracking event name differs when the tapped member is the signed-in account. The
            // account is loaded first so that getUcid can be read.
            if (ucId == AccountUtil.getUcid()) {
                StatisticsTracker.getInstance().trackEvent("pg_myguildcard", "ghcylb_all", "" + this.guildId, "");
            } else {
                StatisticsTracker.getInstance().trackEvent("pg_guildcard", "ghcylb_all", "" + this.guildId, "");
            }

            Bundle bundle = new Bundle();
            bundle.putLong("ucid", memberInfo.ucId);
            // groupId is forwarded from this page's own arguments to the business card page.
            bundle.putLong("groupId", this.getBundleArguments().getLong("groupId"));
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);

            ToastUtil3.hideSoftInput(this.application, this.searchInput.getWindowToken());
        }
    }

    @Override
    public final void onScrollStateChanged(HorizontalListView view, int scrollState) {
        int currentX = view.getCurrentX();
        switch (scrollState) {
            case HorizontalListView.IDLE:
                int offset = currentX % columnWidth;
                this.updateLeftArrow(currentX);
                this.updateRightArrow(currentX);
                if (offset != 0) {
                    this.roleList.post(new DeferredScrollRunnable(this, currentX));
                }
                return;
            case HorizontalListView.TOUCH_SCROLL:
                this.hideKeyboard();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScroll(HorizontalListView view) {
        this.updateLeftArrow(view.getCurrentX());
        this.updateRightArrow(view.getCurrentX());
    }

    // Only the show/hide toggle is handled. Its work runs on the toolbar 100 ms later, after the
    // keyboard has been asked to close.
    public final void onTabClick(View view, View childView) {
        ToastUtil3.hideSoftInput(this.application, this.searchInput.getWindowToken());
        switch (childView.getId()) {
            case R.id.member_tab_show_hide :
                StatisticsTracker.getInstance().trackEvent("btn_membersequence", "gh_cygl", null, null);
                this.toolBar.postDelayed(new DelayedTabRunnable(this, view), 100);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button :
                ToastUtil3.hideSoftInput(this.application, this.searchInput.getWindowToken());
                if (!isManager) {
                    StatisticsTracker.getInstance().trackEvent("btn_newsearchguildmbr", "ghcylb_all", "" + this.guildId, "");
                } else {
                    StatisticsTracker.getInstance().trackEvent("btn_searchmember", "gh_cygl", null, null);
                }
                this.openSearch();
                break;

            // Default sort reloads only when the current field is not already joinTime, resetting
            // to joinTime desc. The menu is dismissed either way.
            case R.id.sort_default :
                StatisticsTracker.getInstance().trackEvent("btn_defaultsequence", "gh_cygl", null, null);
                if (!"joinTime".equals(this.sortField)) {
                    this.sortField = "joinTime";
                    this.sortOrder = "desc";
                    this.loadSortedPage(this.getSortParam());
                }
                this.sortMenu.popupWindow.dismiss();
                break;

            case R.id.sort_contribution :
                StatisticsTracker.getInstance().trackEvent("btn_contributionsequence", "gh_cygl", null, null);
                // The new param is built from the current field and order plus the chosen field.
                // The stored field and order change only when the response echoes the new sort
                // back.
                this.loadSortedPage(SortUtils.buildSortParam(this.sortField, this.sortOrder, "contribution"));
                this.sortMenu.popupWindow.dismiss();
                break;

            case R.id.sort_level :
                StatisticsTracker.getInstance().trackEvent("btn_gradesequence", "gh_cygl", null, null);
                this.loadSortedPage(SortUtils.buildSortParam(this.sortField, this.sortOrder, "level"));
                this.sortMenu.popupWindow.dismiss();
                break;

            case R.id.sort_active :
                StatisticsTracker.getInstance().trackEvent("btn_activesequence", "gh_cygl", null, null);
                this.loadSortedPage(SortUtils.buildSortParam(this.sortField, this.sortOrder, "active"));
                this.sortMenu.popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("MemberManagementPage# onHiddenChanged");
    }

    // Does nothing unless the validator accepts the input. Otherwise the search page gets the
    // keyword, role types, mode and groupId, and the box is cleared. A non-null result from search
    // is passed up as this page's result and the page closes.
    private void openSearch() {
        if (EditTextValidator.checkNotEmpty(this.searchInput)) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", this.searchInput.getText().toString());
            bundle.putIntArray("myRoleTypes", this.myRoleTypes);
            bundle.putBoolean("ismanager", this.isManager);
            bundle.putLong("groupId", this.getBundleArguments().getLong("groupId"));
            this.startFragmentForResult(MemberSearchFragment.class, bundle, new IResultListener() {
                public void onResult(Bundle result) {
                    if (result != null) {
                        setResultBundle(result);
                        popSelf();
                    }
                }
            });
            this.searchInput.setText("");
            return;
        }
    }

    // Every success first switches to the content state. Types 50003, 50012 and 50027 end in the
    // manage broadcast. Types 50002, 50014 and unknown types return before it. isEmpty starts as
    // an empty-list flag and is reused by 50027.
    @Override
    public void onRequestFinished(Request request, Bundle requestBundle) {
        boolean isEmpty = false;

        this.showState(NGStateView.ContentState.CONTENT, null, 0);
        switch (request.getRequestType()) {
            // The privilege reply opens a dialog only while the fragment is attached to its
            // activity. The class loader is set so Privilege parcelables can be read from the
            // bundle.
            case 50002 :
                hideLoading();
                if (this.isAdded()) {
                    requestBundle.setClassLoader(Privilege.class.getClassLoader());
                    PrivilegeDialogFragment privilege = PrivilegeDialogFragment.newInstance(requestBundle);
                    privilege.setEnvironment(this.getEnvironment());
                    privilege.show(this.getActivity());
                }
                return;

            case 50003 :
                ToastUtil3.showToast(R.string.kick_member_successfuly);
                // After a kick both lists are requested again without the loading state.
                this.requestMembers(0, this.getSortParam(), 1, true);
                break;

            case 50012 :
                ToastUtil3.showToast(R.string.kick_member_unactive_successfuly);
                this.loadMembers();
                break;

            case 50014 :
                this.hideLoading();
                if (!this.isDetached()) {
                    requestBundle.setClassLoader(GuildMemberInfo.class.getClassLoader());
                    if (requestBundle.getBoolean("containsMyRoleTypes")) {
                        this.myRoleTypes = requestBundle.getIntArray("myRoleTypes");
                        this.commonUserAdapter.filterRoles = this.myRoleTypes;
                    }

                    // The server echoes the sort as "field:order", for example "level:asc". This
                    // value is the only place sortField and sortOrder change after a sort click.
                    String sort = requestBundle.getString("commonUserSort");
                    if (!TextUtils.isEmpty(sort)) {
                        final String[] sortAry = sort.split(":");
                        this.sortField = sortAry[0];
                        this.sortOrder = sortAry[1];
                    }

                    // Sync the sort menu's selected item and order arrow with the current sort.
                    this.sortMenu.defaultItem.setSelected(false);
                    this.sortMenu.contributionItem.setSelected(false);
                    this.sortMenu.levelItem.setSelected(false);
                    this.sortMenu.activeItem.setSelected(false);
                    this.sortMenu.defaultArrow.setVisibility(View.GONE);
                    this.sortMenu.contributionArrow.setVisibility(View.GONE);
                    this.sortMenu.levelArrow.setVisibility(View.GONE);
                    this.sortMenu.activeArrow.setVisibility(View.GONE);
                    this.sortMenu.menuType = this.sortField;
                    View selectedItem;
                    View selectedArrow;
                    if ("contribution".equals(this.sortField)) {
                        selectedItem = this.sortMenu.contributionItem;
                        selectedArrow = this.sortMenu.contributionArrow;
                    } else if ("level".equals(this.sortField)) {
                        selectedItem = this.sortMenu.levelItem;
                        selectedArrow = this.sortMenu.levelArrow;
                    } else if ("active".equals(this.sortField)) {
                        selectedItem = this.sortMenu.activeItem;
                        selectedArrow = this.sortMenu.activeArrow;
                    } else {
                        selectedItem = this.sortMenu.defaultItem;
                        selectedArrow = this.sortMenu.defaultArrow;
                    }
                    selectedItem.setSelected(true);
                    if (!"contribution".equals(this.sortField) && !"level".equals(this.sortField) && !"active".equals(this.sortField)) {
                        selectedArrow.setVisibility(View.GONE);
                    } else {
                        selectedArrow.setVisibility(View.VISIBLE);
                    }
                    if ("asc".equals(this.sortOrder)) {
                        selectedArrow.setEnabled(true);
                    } else {
                        selectedArrow.setEnabled(false);
                    }

                    this.listTypeId = requestBundle.getInt("typeId");

                    if (this.listTypeId == 0 || this.listTypeId == 1) {
                        this.managementList = requestBundle.getParcelableArrayList("managementList");
                        // Type 2 guilds show a placeholder in the role row. The right arrow is
                        // rechecked because the member count may have changed.
                        this.managementAdapter.showPlaceholder = (this.guildType == 2);
                        this.managementAdapter.members = this.managementList;
                        this.managementAdapter.notifyDataSetChanged();
                        this.updateRightArrow(this.roleList.getCurrentX());
                    }

                    final PageInfo page = requestBundle.getParcelable("page");
                    if (this.listTypeId == 0 || this.listTypeId == 2) {
                        final ArrayList<GuildMemberInfo> nextList = requestBundle.getParcelableArrayList("commonUserList");
                        // A response whose page is newer than the stored one is appended. Example:
                        // stored page 1 and received page 2 appends. Anything else, such as page 1
                        // after a sort change, replaces the list, collapses rows and scrolls to
                        // the top.
                        if (page != null && this.pageInfo != null && page.currPage > this.pageInfo.currPage) {
                            if (this.commonUserList != null && nextList != null) {
                                this.commonUserList.addAll(nextList);
                                this.commonUserAdapter.notifyDataSetChanged();
                            }
                        } else {
                            this.commonUserList = nextList;
                            // A null or empty replacement turns on the adapter placeholder. The
                            // empty view is shown only when the sort menu type is "notActivated".
                            if ((this.commonUserList == null) || (nextList.size() == 0)) {
                                isEmpty = true;
                            }
                            if (isEmpty) {
                                this.commonUserAdapter.placeholder = true;
                                if ("notActivated".equals(this.sortMenu.menuType)) {
                                    this.emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    this.emptyView.setVisibility(View.GONE);
                                }
                            } else {
                                this.commonUserAdapter.placeholder = false;
                                this.emptyView.setVisibility(View.GONE);
                            }
                            this.commonUserAdapter.members = this.commonUserList;
                            this.commonUserAdapter.notifyDataSetChanged();
                            this.listView.collapse();
                            this.listView.setSelection(0);
                        }
                        // The controller and this page keep the same PageInfo, so load-more and
                        // loadNextPage agree on the current page.
                        this.listViewAnimationHelper2.setPageInfo(page);
                        this.pageInfo = page;
                    }
                }
                return;

            case 50027 :
                ToastUtil3.showToast(R.string.setter_title_success);
                // The role row is searched first. isEmpty now means "found there" and picks which
                // adapter to refresh after the designation is updated. A member in neither list is
                // ignored.
                final long ucid = requestBundle.getLong("ucid");
                GuildMemberInfo gMember = findMemberById(this.managementList, ucid);
                if (gMember == null) {
                    gMember = findMemberById(this.commonUserList, ucid);
                } else
                    isEmpty = true;

                if (gMember != null) {
                    gMember.designation = requestBundle.getString("designation");
                    if (isEmpty) {
                        this.managementAdapter.notifyDataSetChanged();
                    } else {
                        this.commonUserAdapter.notifyDataSetChanged();
                    }
                }
                break;

            default :
                return;
        }

        sendManageEvent();
    }

    /**
     * 从列表中查找到第一个ucid匹配的成员信息
     *
     * @param source
     * @param ucid
     * @return 找到的成员信息，有可能为空
     */
    private static GuildMemberInfo findMemberById(List<GuildMemberInfo> source, long ucid) {
        GuildMemberInfo target = null;
        if (source != null) {
            for (int i = 0, size = source.size(); i < size; i++) {
                GuildMemberInfo member = source.get(i);
                if (member.ucId == ucid) {
                    return member;
                }
            }
        }
        return target;
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int errorCode, int httpStatus, String errorMsg) {
        // Errors are ignored once the fragment is detached. Any resolved message is shown first,
        // and the content state restores the page.
        if (this.isAdded()) {
            this.showState(NGStateView.ContentState.CONTENT, null, 0);
            String errString = ErrorMessageResolver.resolve(errorCode, errorMsg);
            if (!TextUtils.isEmpty(errString)) {
                ToastUtil3.showToastMessage(errString);
            }

            switch (request.getRequestType()) {
                case 50002 :
                    this.hideLoading();
                    // The privilege request also toasts the raw server message.
                    ToastUtil3.showToastMessage(errorMsg);
                    return;

                case 50014 :
                    this.hideLoading();
                    // If nothing has ever loaded, the page shows the error state with retry.
                    // Otherwise, when no specific message was shown, a paged list is marked as
                    // failed so that load-more can retry, and a generic network toast appears.
                    boolean isEmptyState = (this.managementList == null) && (this.commonUserList == null);
                    if (isEmptyState) {
                        this.showState(NGStateView.ContentState.ERROR, null, 0);
                    } else {
                        if (TextUtils.isEmpty(errString)) {
                            if (this.pageInfo != null) {
                                this.listViewAnimationHelper2.setLoadFailed();
                            }
                            ToastUtil3.showToast(R.string.request_bad_network);
                        }
                    }
                    break;
            }
        }
    }

    // Current sort as sent with member-list requests, built from the last echoed field and order.
    public final String getSortParam() {
        return SortUtils.formatSortParam(this.sortField, this.sortOrder);
    }

    @Override
    public final void onSubItemClick(int itemId, int btn) {
        // Without a network the tap only shows a toast.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToast(R.string.error_tip_text_no_network);
            return;
        }

        // itemId is resolved through the adapter; an unknown id does nothing. The promote-to-vice
        // button id is read from an integer resource and sends ManageMemberRequest with its flag
        // set. Every other button goes to the action handler.
        GuildMemberInfo entity = this.commonUserAdapter.getMember(itemId);
        if (entity != null) {
            // 判断是提拔
            if (btn == BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.member_operation_promotion_vice)) {
                StatisticsTracker.getInstance().trackValueEvent("btn_putpost", "cygl_ptcy", String.valueOf(this.guildId));
                this.showLoadingMessage(R.string.member_operate_message_loading);
                ManageMemberRequest request = new ManageMemberRequest(this.guildId, entity.ucId);
                request.setFlag(true).send(new ActionCallback(this, entity));
            } else {
                this.operationHelper.handleAction(entity, btn);
            }
        }
    }

    // Tells other pages that this guild's membership changed.
    private static void sendManageEvent() {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_privilege_set_vice_prisident".equals(notification.mId) || "guild_member_refresh_member_list".equals(notification.mId) || "guild_member_unactivated_member_delete".equals(notification.mId) || "group_member_list_changed".equals(notification.mId)) {
            this.loadMembers();
        }
    }

    // Holds the show/hide toggle of a header while its listener is wired.
    final class ViewHolder {
        TextView titleText;
    }

    @Override
    public final void openBatchProcessing() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", 1);
        bundle.putString("sort", SortUtils.formatSortParam(this.sortField, this.sortOrder));

        ToastUtil3.hideSoftInput(this.application, this.searchInput.getWindowToken());
        this.startFragment(BatchProcessingFragment.class, bundle);
        StatisticsTracker.getInstance().trackEvent("btn_batchexpel", "gh_cygl", null, null);
    }

    @Override
    public final void openInOutRecord() {
        // Two tracking events are sent for the same tap before the record page opens.
        StatisticsTracker.getInstance().trackEvent("btn_guilddetail", "gh_all", String.valueOf(this.guildId), "");
        StatisticsTracker.getInstance().trackEvent("btn_guildrecord", "gh_cygl", null, null);
        this.startFragment(InOutRecordFragment.class);
    }

    @Override
    public final void openInactiveMembers() {
        StatisticsTracker.getInstance().trackEvent("btn_inactivelist", "gh_cygl", null, null);
        Bundle bundle = new Bundle();
        bundle.putIntArray("myRoleTypes", this.myRoleTypes);
        bundle.putBoolean("ismanager", this.isManager);
        bundle.putLong("groupId", this.getBundleArguments().getLong("groupId"));
        ToastUtil3.hideSoftInput(this.application, this.searchInput.getWindowToken());
        this.startFragment(MemberUnActivateFragment.class, bundle);
    }

    @Override
    public final void openBlacklist() {
        StatisticsTracker.getInstance().trackEvent("btn_blacklist", "gh_cygl", null, null);
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", 2);
        ToastUtil3.hideSoftInput(this.application, this.searchInput.getWindowToken());
        this.startFragment(BatchProcessingFragment.class, bundle);
    }
}
