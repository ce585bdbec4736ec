/*
 * Builds the gift-storage management screen: a pager of up to three tab pages chosen from the
 * user's privilege and role types, a pull-to-refresh header, and a bottom panel that collapses or
 * expands on touch-move gestures. onCreateView binds views once, then on every call reads
 * privilege and role types from the arguments and calls fetchPrivilege. When no privilege was
 * passed, it asks for the guild id by message and sends a privilege request; onRequestFinished
 * stores the answer and calls setupPages. setupPages rebuilds the page and title lists and calls
 * requestGuildInfo, which fills in the contribution text and ends any running refresh. The flags
 * panelShown, isAnimating and isRefreshing are shared by the gesture callbacks, the margin
 * animations (which get this fragment as their Dismissible), canRefresh and onRefreshBegin.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.widget.TouchMoveLinearLayout;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.Dismissible;
import unnamed.GiftStorageClickListener;
import unnamed.GiftStoragePagerAdapter;
import unnamed.GiftStorageTabListener;
import unnamed.GiftStorageTitleBarListener;
import unnamed.GuildFragmentPagerAdapter;
import unnamed.InputCheckable;
import unnamed.ListUtil;
import unnamed.MarginCollapseAnimation;
import unnamed.MarginExpandAnimation;
import unnamed.MemberActionHelper;
import unnamed.MenuConfig;
import unnamed.PopupMenuHelper;
import unnamed.PtrRefreshHandler;
import unnamed.PullRefreshHeader;
import unnamed.PullRefreshListener;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.TabChangeListener;
import unnamed.TouchMoveListener;
import unnamed.ViewHelper;

/**
 * 礼包仓库管理页面
 */
public class GiftStorageManagementFragment extends GuildBaseFragment implements View.OnClickListener, TouchMoveListener, RequestManager.RequestListener, Dismissible, PtrRefreshHandler {
    private ViewPager viewPager;
    /**
     * Pages in tab order, rebuilt by setupPages; the adapter holds this same list, and
     * getCurrentPage indexes it with the pager's current item.
     */
    private List<GuildBaseFragment> pageFragments = new ArrayList<>();
    private GuildFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Set in setupPages from the prepaid-card node; when true, the prepaid-cards page is added as
     * a tab.
     */
    private boolean hasPrepaidPrivilege = false;
    private View slidingPanel;
    private RelativeLayout topBar;
    /**
     * Starts true; onMoveUp and onMoveDown flip it before their animation starts, so a repeated
     * gesture in the same direction does nothing.
     */
    private boolean panelShown = true;
    /**
     * Set when a panel animation starts; only dismiss clears it, and canRefresh refuses a pull
     * while it is set.
     */
    private boolean isAnimating = false;
    private Privilege privilege;
    private int[] roleTypes;
    /**
     * True when roleTypes contains role type 9; only then is the upload page added as a tab.
     */
    private boolean hasRolePermission = false;
    private TouchMoveLinearLayout touchMoveLayout;
    private View contentContainer;
    TextView donateLink;
    PtrFrameLayout refreshLayout;
    /**
     * Set by onRefreshBegin and cleared when the guild info answer arrives; while set,
     * requestGuildInfo does not replace the content with the loading state.
     */
    boolean isRefreshing = false;
    private PullRefreshHeader refreshHeader;
    private SubToolBar subToolBar;
    private PrepaidCardsFragment prepaidCardsFragment;
    /**
     * Mode 1 with the activation-code layout; uploadCodeFragment below uses mode 2 with another
     * layout. Both are created once and reused on every later setupPages call.
     */
    private ActivationCodeAndUploadFragment activationCodeFragment = null;
    private ActivationCodeAndUploadFragment uploadCodeFragment = null;
    /**
     * Kept parallel to pageFragments: entry i is the title of page i, and its size decides whether
     * the tab bar is shown.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * 外部调用触发刷新操作
     */
    public static void reload(GiftStorageManagementFragment fragment) {
        // If a privilege is already held, this only rebuilds the pages and sends no privilege
        // request.
        fragment.fetchPrivilege();
    }

    public static ViewPager getViewPager(GiftStorageManagementFragment fragment) {
        return fragment.viewPager;
    }

    public static List getPageFragments(GiftStorageManagementFragment fragment) {
        return fragment.pageFragments;
    }

    public static SubToolBar getSubToolBar(GiftStorageManagementFragment fragment) {
        return fragment.subToolBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are bound only on the first call; later calls reuse contentView but
        // still reread the arguments and fetch again below.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_gift_storage_management_2, null);

            viewPager = (ViewPager) findViewInContent(R.id.view_pager);
            contentContainer = findViewInContent(R.id.content_container);
            slidingPanel = findViewInContent(R.id.bottom_panel);
            touchMoveLayout = (TouchMoveLinearLayout) findViewInContent(R.id.bottom_panel_container);
            // Gestures on the bottom panel container call back into onTouchStart, onMoveUp and
            // onMoveDown.
            touchMoveLayout.listener = this;
            donateLink = (TextView) findViewInContent(R.id.donation_url);
            donateLink.setOnClickListener(this);
            topBar = (RelativeLayout) findViewInContent(R.id.usable_contribution_bar);
            NGStateView ngStateView = (NGStateView) findViewInContent(R.id.stateView);
            ngStateView.setOnRetryListener(new GiftStorageClickListener(this));
            setStateView(ngStateView);
            findViewInContent(R.id.btn_apply_code).setOnClickListener(this);

            cache = new MenuConfig();

            refreshLayout = (PtrFrameLayout) findViewInContent(R.id.fragment_content_refresh_layout);
            refreshHeader = new PullRefreshHeader(getActivity());
            // The header is registered both as a UI handler, to follow pull progress, and as the
            // header view; setPtrHandler routes canRefresh and onRefreshBegin to this fragment.
            refreshLayout.addPtrUIHandler((PullRefreshListener) refreshHeader);
            refreshLayout.setHeaderView((View) refreshHeader);
            refreshLayout.setPtrHandler(this);
            subToolBar = (SubToolBar) findViewInContent(R.id.tool_bar);
            subToolBar.listener = new GiftStorageTitleBarListener(this);
            subToolBar.setTitle(application.getString(R.string.guild_gift_storage_management_title_4));

            tabLayout = (TabLayout) findViewInContent(R.id.tab_layout);
            tabLayout.tabChangeListener = new TabChangeListener(new GiftStorageTabListener(this));

            // The pager opens on index 0, so the first tab is reported once when the views are
            // created.
            trackTabClick(0);
        }

        // A privilege passed by the caller under "myPrivilege" lets fetchPrivilege skip the
        // network request.
        Bundle bundleArguments = getBundleArguments();
        privilege = bundleArguments.getParcelable("myPrivilege");
        roleTypes = bundleArguments.getIntArray("myRoleTypes");
        fetchPrivilege();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 请求权限信息
     */
    private void fetchPrivilege() {
        if (privilege == null) {
            showLoading(R.string.guild_gift_storage_management_loading, true);
            // The guild id comes back asynchronously; when the result bundle is null, no privilege
            // request is sent.
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        Long guildId = bundle.getLong("guildId");
                        // This fragment is the request listener, so the answer arrives in
                        // onRequestFinished or onRequestError.
                        RequestSender.getInstance().sendRequest(RequestFactory.createPrivilegeRequest(guildId.longValue()), GiftStorageManagementFragment.this);
                    }
                }
            });
        } else {
            setupPages();
        }
    }

    /**
     * 根据权限构造和设置分页
     */
    private void setupPages() {
        hasRolePermission = MemberActionHelper.containsAnyRole(roleTypes, new int[]{9});

        // The gift node is required for any page; without it, or with no privilege at all, the
        // screen shows an error message and image instead.
        if (privilege != null && privilege.hasPrivilege(application.getString(R.string.node_type_gift))) {
            hasPrepaidPrivilege = privilege.hasPrivilege(application.getString(R.string.node_type_prepaid_card));
            // Guild info is requested before the pages are built; its answer later updates the
            // state view and the contribution text.
            requestGuildInfo();
            if (activationCodeFragment == null) {
                activationCodeFragment = ActivationCodeAndUploadFragment.newInstance(R.layout.guild_activation_code_and_upload, 1, privilege);
                activationCodeFragment.setEnvironment(getEnvironment());
            }
            if (uploadCodeFragment == null) {
                uploadCodeFragment = ActivationCodeAndUploadFragment.newInstance(R.layout.guild_gift_storage_management_3, 2, privilege);
                uploadCodeFragment.setEnvironment(getEnvironment());
            }
            if (prepaidCardsFragment == null) {
                prepaidCardsFragment = new PrepaidCardsFragment();
                prepaidCardsFragment.setEnvironment(getEnvironment());
            }

            // Both lists are cleared so repeated calls (reload, a second onCreateView) do not add
            // duplicates. The activation page is always first, then prepaid, then upload. For
            // example, prepaid privilege without role 9 gives two tabs, activation and prepaid,
            // and the tab bar is shown; with neither, there is one tab and the bar is hidden.
            pageFragments.clear();
            tabTitles.clear();
            pageFragments.add(activationCodeFragment);
            tabTitles.add(application.getResources().getString(R.string.guild_gift_storage_management_title));
            if (hasPrepaidPrivilege) {
                pageFragments.add(prepaidCardsFragment);
                tabTitles.add(application.getResources().getString(R.string.guild_gift_storage_management_title_2));
            }
            if (hasRolePermission) {
                pageFragments.add(uploadCodeFragment);
                tabTitles.add(application.getResources().getString(R.string.guild_gift_storage_management_title_3));
            }

            // A new adapter is built on each call and is given the same pageFragments list.
            pagerAdapter = new GiftStoragePagerAdapter(this, getChildFragmentManager());
            pagerAdapter.fragments = pageFragments;
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            if (tabTitles.size() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            showState(NGStateView.ContentState.ERROR, application.getString(R.string.guild_gift_storage_management_text), R.drawable.guild_gift_storage_management);
        }
    }

    private void requestGuildInfo() {
        // During a pull refresh the header already shows progress, so the full loading state is
        // skipped.
        if (!isRefreshing) {
            showState(NGStateView.ContentState.LOADING, null, 0);
        }
        sendMessageForResult("guild_info_get_info", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    boolean result = bundle.getBoolean("result");
                    GuildInfo guildInfo = bundle.getParcelable("guild_info");

                    // On failure the refresh is ended and the error state is shown, so the pull
                    // header does not stay open.
                    if (!result) {
                        refreshLayout.refreshComplete();
                        isRefreshing = false;
                        showState(NGStateView.ContentState.ERROR, null, 0);
                    } else {
                        // Views are only updated while the fragment is attached; a late answer
                        // after detach changes nothing.
                        if (isAdded()) {
                            showState(NGStateView.ContentState.CONTENT, null, 0);
                            refreshLayout.refreshComplete();
                            isRefreshing = false;
                            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
                            // Builds styled text: a label in one color, followed by the guild's
                            // remaining contribution in a second color; the result in
                            // dialogBuilder.content becomes the link text.
                            dialogBuilder.appendResource(R.color.guild_gift_storage_management_4).append((CharSequence) application.getString(R.string.guild_gift_storage_management_text_2)).appendResource(R.color.guild_activation_code_and_upload_3).append((CharSequence) (String.valueOf(guildInfo.remainContribution)));
                            donateLink.setText(dialogBuilder.content);
                            PopupMenuHelper.showMenu(donateLink);
                        }
                    }
                }
            }
        });
    }

    /**
     * 报点
     *
     * @param position Tab
     */
    public static void reportTab(int position) {
        trackTabClick(position);
    }

    /**
     * Positions 0, 1 and 2 each send their own tab event; any other position sends nothing.
     */
    private static void trackTabClick(int position) {
        switch (position) {
            case 0:
                StatisticsTracker.getInstance().statEvent("tab_guildgiftmanagement`lbjhm``");
                break;
            case 1:
                StatisticsTracker.getInstance().statEvent("tab_guildgiftmanagement`udczk``");
                break;
            case 2:
                StatisticsTracker.getInstance().statEvent("tab_guildgiftmanagement`hzsc``");
                break;
        }
    }


    public static List getTabTitles(GiftStorageManagementFragment fragment) {
        return fragment.tabTitles;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.donation_url:
                showState(NGStateView.ContentState.CONTENT, null, 0);
                // Opens a browser window on the donation description page, given as a path
                // relative to the site.
                AppUtils.openWindow("browser", -1, "/guild/home/donateDesc.html",
                        null);
                break;
            case R.id.btn_apply_code:
                StatisticsTracker.getInstance().statEvent("btn_applygift`ghck_all``");
                // The apply button records its event, then opens the apply-hall screen.
                startFragment(GuildApplyHallFragment.class);
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Answers that arrive after the fragment is detached are ignored.
        if (isAdded()) {
            switch (request.getRequestType()) {
                // Only request type 50058 is handled; its bundle uses the same "myPrivilege" and
                // "myRoleTypes" keys as the fragment arguments.
                case 50058:
                    hideLoading();
                    // The class loader must be set before getParcelable so the bundle can rebuild
                    // the Privilege object.
                    bundle.setClassLoader(Privilege.class.getClassLoader());
                    privilege = bundle.getParcelable("myPrivilege");
                    roleTypes = bundle.getIntArray("myRoleTypes");
                    setupPages();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMsg) {
        if (isAdded()) {
            switch (request.getRequestType()) {
                case 50058:
                    hideLoading();
                    showState(NGStateView.ContentState.ERROR, null, 0);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public final void onTouchStart() {
        // Any touch on the panel area hides the soft keyboard first.
        hideKeyboard();
    }

    @Override
    public final void onMoveUp() {
        if (panelShown) {
            panelShown = false;
            isAnimating = true;
            View indexView = slidingPanel;
            // Collapse uses the panel's current measured height and margins, which the collapse
            // animation receives.
            int indexHeight = indexView.getMeasuredHeight();
            ViewGroup.MarginLayoutParams indexParams = (ViewGroup.MarginLayoutParams)
                    indexView.getLayoutParams();
            int indexBottom = indexParams.bottomMargin;
            int indexLeft = indexParams.leftMargin;
            int indexRight = indexParams.rightMargin;
            Animation animation = new MarginCollapseAnimation(indexView, this, indexHeight, indexLeft,
                    indexRight, indexBottom);
            animation.setDuration(350);
            indexView.startAnimation(animation);
        }
    }

    @Override
    public final void onMoveDown() {
        if (!panelShown) {
            // The panel only comes back when the current page is InputCheckable and reports itself
            // valid; other pages never expand it.
            InputCheckable checkable = getCurrentPage();
            boolean flag = checkable != null && checkable.isValid();
            if (flag) {
                panelShown = true;
                isAnimating = true;
                View indexView = slidingPanel;
                // The panel is measured first because its height is needed for the off-screen
                // start position and for the expand animation.
                indexView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
                int indexHeight = indexView.getMeasuredHeight();
                ViewGroup.MarginLayoutParams indexParams = (ViewGroup.MarginLayoutParams)
                        indexView.getLayoutParams();
                int indexBottom = indexParams.bottomMargin;
                int indexLeft = indexParams.leftMargin;
                int indexRight = indexParams.rightMargin;
                // A top margin of minus the height places the panel fully out of view before it is
                // made visible; for a height of 120, the top margin becomes -120 and the expand
                // animation works back from there.
                ViewHelper.setViewMargins(indexView, 0, -indexHeight, 0, 0);
                indexView.setVisibility(View.VISIBLE);
                Animation animation = new MarginExpandAnimation(indexHeight, indexView, indexLeft,
                        indexRight, indexBottom, this);
                animation.setDuration(350);
                indexView.startAnimation(animation);

            }
        }
    }

    @Override
    public final void onMove(final int dx) {

    }

    @Override
    public final boolean canRefresh(View v) {
        // A pull is allowed only while the panel is shown and not animating. An InputCheckable
        // page decides by isValid; any other page, or no page, falls back to whether v can still
        // scroll down.
        if (panelShown && !isAnimating) {
            InputCheckable checkable = getCurrentPage();
            return checkable != null ? checkable.isValid() : ListUtil.canPullDown(v);
        }
        return false;
    }

    private InputCheckable getCurrentPage() {
        // Before setupPages has run the list is empty, so null is returned instead of indexing the
        // pager.
        if (pageFragments.size() != 0) {
            int currentIndex = viewPager.getCurrentItem();
            Object currentPage = pageFragments.get(currentIndex);
            return currentPage instanceof InputCheckable ? (InputCheckable) currentPage : null;
        }
        return null;
    }

    @Override
    public final void dismiss() {
        // Called from the margin animations; clearing the flag lets canRefresh accept pulls again.
        isAnimating = false;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout view) {
        // The flag is set before requestGuildInfo so that it skips the full loading state. The
        // current page is then reset if it supports it.
        isRefreshing = true;
        requestGuildInfo();
        InputCheckable checkable = getCurrentPage();
        if (checkable != null) {
            checkable.reset();
        }
    }
}
