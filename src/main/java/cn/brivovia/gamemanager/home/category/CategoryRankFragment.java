/*
 * Shows a game list filtered by a category tag and a rank tag, with two drop-down panels for
 * picking each. onCreateView builds the views once, reads the starting tags from the fragment
 * arguments, and calls reloadPage, which syncs the tab labels and asks requestRankPage for page 1.
 * The tag request (type 6001) fills rankList and categoryMap. buildCategoryList and buildRankList
 * draw the panels from these, and applyRankAndCate keeps labels, grid selections and the rank
 * highlight in step with cateTag and rankTag. The public static methods take the fragment as a
 * parameter and read or write its private fields and methods for code outside the class. Download,
 * install and follow notifications update the shared wrapper list and key map in place.
 */
package cn.brivovia.gamemanager.home.category;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.MainToolBar;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdStatistics;
import unnamed.AppUtils;
import unnamed.CategoryFilterClickListener;
import unnamed.CategoryGridAdapter;
import unnamed.CategoryGroupView;
import unnamed.CategoryRankGameLoader;
import unnamed.CategoryRankTitleBarListener;
import unnamed.CategoryTabClickListener;
import unnamed.CategoryToolBarListener;
import unnamed.DownloadDataHelper;
import unnamed.DownloadListAdapter;
import unnamed.DownloadListMode;
import unnamed.DownloadNotificationHandler;
import unnamed.ExpandedListView;
import unnamed.FilterResetClickListener;
import unnamed.FollowManager;
import unnamed.FragmentRegistry;
import unnamed.GameKeyUtil;
import unnamed.HomeTabLayout;
import unnamed.ImageDisplayHelper;
import unnamed.ImageLoaderFacade;
import unnamed.ImageOptions;
import unnamed.KeyboardUtil;
import unnamed.ListScrollTopChecker;
import unnamed.LoadMoreClickListener;
import unnamed.Logger;
import unnamed.MenuConfig;
import unnamed.NetworkUtil;
import unnamed.PageNameProvider;
import unnamed.PtrRefreshRunnable;
import unnamed.RankItemClickListener;
import unnamed.RankRequestListener;
import unnamed.RankTagAdapter;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.RetryClickListener;
import unnamed.ScrollAware;
import unnamed.StatisticsTracker;


/**
 * Handles clicks on the tabs and panels, receives the keyword and tag request results, and answers
 * search-hint and scroll queries. The whole view tree is kept in mRootView and built only once per
 * fragment instance.
 */
public class CategoryRankFragment extends BrivoviaBizFragment implements
        View.OnClickListener,
        HomeTabLayout.SearchHintHost,
        RequestManager.RequestListener,
        PageNameProvider,
        ScrollAware {

    private static int PAGE_SIZE = 200;

    private SubToolBar mSubTitleBar;
    private MainToolBar mMainTitleBar;
    private MenuConfig mMenuConfig;

    private NGStateView mStateView;
    public PtrListView mPtrListView;

    /**
     * One listener object, created with this fragment, is handed to every category grid built in
     * buildCategoryList, so all grids report picks to the same place.
     */
    private CategoryItemListener mCategoryItemListener = new CategoryFilterClickListener(this);
    private List<CategoryGridAdapter> mCategoryAdapters = new LinkedList<>();
    /**
     * The game adapter's items field points at this same list. Rows are therefore added by
     * mutating it, followed by notifyDataSetChanged, and the list must never be replaced. An empty
     * list when onCreateView runs is what triggers the initial load.
     */
    private List<DownLoadItemDataWrapper> mGameWrapperList = new ArrayList<>();
    /**
     * Index into mGameWrapperList, keyed by GameKeyUtil.buildKey(gameId, packageName), and passed
     * to DownloadNotificationHandler with each notification. A later game with the same key
     * replaces the map entry, while both wrappers stay in the list.
     */
    private Map<String, DownLoadItemDataWrapper> mIdToGameWrapperMap = new HashMap<>();

    private DownloadListAdapter categoryAdapter;
    private RankTagAdapter rankAdapter;

    /**
     * A single listener object, created with this fragment, is given to the RankTagAdapter each
     * time buildRankList runs.
     */
    private RankItemListener mRankItemClickListener = new CategoryTabClickListener(this);

    /**
     * Rank options from the tag response. The field is null until the first type 6001 result
     * arrives, and that null is how the rank tab and buildRankList know they must request tags
     * first.
     */
    private ArrayList<RankInfo> rankList;

    /**
     * Categories grouped by groupTag. Each response fills a new LinkedHashMap, so groups keep the
     * order in which their first item appeared.
     */
    private HashMap<String, List<CategoryInfo>> categoryMap;

    private TextView allCategoryText;
    private TextView monthRankText;

    /**
     * Paging state, written from outside through setPageInfo. A null value or currPage 0 means no
     * page has loaded yet (see isFirstPageEmpty).
     */
    private PageInfo pageInfo;

    /**
     * These are the defaults used when the arguments carry no tags. applyRankAndCate also falls
     * back to "qb" when it is given a null category.
     */
    private String rankTag = "yb";
    private String cateTag = "qb";

    private RelativeLayout categoryPanel = null;
    private RelativeLayout rankPanel = null;
    private RelativeLayout categoryTab = null;
    private RelativeLayout rankTab = null;

    private LinearLayout categoryContainer = null;

    private LinearLayout rankContainer = null;

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression. setCateTag
     * and setRankTag follow the same pattern.
     */
    public static PageInfo setPageInfo(CategoryRankFragment fragment, PageInfo info) {
        fragment.pageInfo = info;
        return info;
    }

    public static SubToolBar getSubTitleBar(CategoryRankFragment fragment) {
        return fragment.mSubTitleBar;
    }

    public static String setCateTag(CategoryRankFragment fragment, String cateTag) {
        fragment.cateTag = cateTag;
        return cateTag;
    }

    /**
     * Any tag outside the five known rank tags, null included, comes back as "yb".
     */
    public static String normalizeTag(String tag) {
        return normalizeRankTag(tag);
    }

    public static void requestPage(CategoryRankFragment fragment, int pageIndex) {
        fragment.requestRankPage(pageIndex);
    }

    /**
     * Wraps each non-null Game, refreshes its download state, and adds it to both the key map and
     * the list. The raw ArrayList is cast unchecked, so a non-Game element throws
     * ClassCastException. The whole list is then passed to DownloadDataHelper.updateStates. The
     * adapter is notified only when the list holds at least one row, so an empty first page leaves
     * the list view untouched.
     */
    public static void appendGames(CategoryRankFragment fragment, ArrayList list) {
        for (Game game : (ArrayList<Game>) list) {
            if (game != null) {
                DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
                DownloadDataHelper.updateState(wrapper);
                fragment.mIdToGameWrapperMap.put(GameKeyUtil.buildKey(game.getGameId(), game.getPackageName()), wrapper);
                fragment.mGameWrapperList.add(wrapper);
            }
        }
        DownloadDataHelper.updateStates(fragment.mGameWrapperList);
        if (fragment.mGameWrapperList.size() > 0) {
            fragment.categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gets a recommended-keyword object for the current search text through a synchronous
     * framework message. It then opens the search page with that object as an argument, even when
     * the lookup returned null.
     */
    public static void openSearch(CategoryRankFragment fragment, boolean immediately) {
        String keyword = fragment.mMainTitleBar.getSearchText();
        Bundle bundle = new Bundle();
        bundle.putBoolean("search_recommend_keyword_obj_immediately", immediately);
        bundle.putString("search_recommend_keyword_obj_text", keyword);
        RecommendKeywordInfo keywordInfo = (RecommendKeywordInfo) FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("search_get_recommend_obj_by_keyword", bundle)
                .getParcelable("search_recommend_keyword_obj");
        Bundle args = new Bundle();
        args.putParcelable("recommend_keyword_info", keywordInfo);
        fragment.startFragment(SearchViewWebPageFragment.class, args);
        // Statistics are sent only with a non-null keyword object. With immediately true, both a
        // search click and an ad click carrying the ad ids are reported; otherwise only a
        // new-search action is tracked.
        if (immediately && keywordInfo != null) {
            StatisticsTracker.getInstance().trackAction("btn_search", "flbd_ss", keywordInfo.adWord, "");
            AdStatistics.report(null, "ad_click", "ss_mrgjc", keywordInfo.adWord, "", String.valueOf(keywordInfo.admId),
                    String.valueOf(keywordInfo.adpId));
        } else if (keywordInfo != null) {
            StatisticsTracker.getInstance().trackAction("btn_newsearch", "flbd", keywordInfo.adWord, "");
        }
    }

    public static boolean isFirstPage(PageInfo info) {
        return isFirstPageEmpty(info);
    }

    public static BrivoViaClientApplication getApp(CategoryRankFragment fragment) {
        return fragment.mApp;
    }

    public static String setRankTag(CategoryRankFragment fragment, String rankTag) {
        fragment.rankTag = rankTag;
        return rankTag;
    }

    public static MainToolBar getMainTitleBar(CategoryRankFragment fragment) {
        return fragment.mMainTitleBar;
    }

    public static android.content.Context getMenuContext(CategoryRankFragment fragment) {
        return fragment.getActivity();
    }

    public static MainToolBar getMenuAnchor(CategoryRankFragment fragment) {
        return fragment.mMainTitleBar;
    }

    public static PageInfo getPageInfo(CategoryRankFragment fragment) {
        return fragment.pageInfo;
    }

    /**
     * Runs updateLoadState, which settles the footer and empty state from pageInfo after a page
     * result.
     */
    public static void refreshLoadState(CategoryRankFragment fragment) {
        fragment.updateLoadState();
    }

    public static PtrListView getPtrListView(CategoryRankFragment fragment) {
        return fragment.mPtrListView;
    }

    public static List getGameWrapperList(CategoryRankFragment fragment) {
        return fragment.mGameWrapperList;
    }

    public static String getCateTag(CategoryRankFragment fragment) {
        return fragment.cateTag;
    }

    public static String getRankTag(CategoryRankFragment fragment) {
        return fragment.rankTag;
    }

    /**
     * When a load fails before any page has arrived, the whole screen switches to the error state
     * and a not-found event is logged. Its key is built from both tags, e.g. "flbd_qb_yb" for the
     * defaults, and is sent with the network type.
     */
    public static void onLoadFailed(CategoryRankFragment fragment) {
        if (isFirstPageEmpty(fragment.pageInfo)) {
            fragment.switchState(NGStateView.State.ERROR, null, 0);
            String statKey = "flbd_" + fragment.cateTag + "_" + fragment.rankTag;
            String networkType = NetworkUtil.getInstance().networkType;
            StatisticsTracker.getInstance().trackEvent("categorylistnotfound", statKey, networkType);
        } else {
            AppUtils.showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
        fragment.updateLoadState();
    }

    public static CategoryItemListener getCategoryItemListener(CategoryRankFragment fragment) {
        return fragment.mCategoryItemListener;
    }

    public static List getCategoryAdapters(CategoryRankFragment fragment) {
        return fragment.mCategoryAdapters;
    }

    public static DownloadListAdapter getCategoryAdapter(CategoryRankFragment fragment) {
        return fragment.categoryAdapter;
    }

    public static void refreshAdapterKey(CategoryRankFragment fragment) {
        fragment.updateAdapterKey();
    }

    /**
     * Returns true only if the category panel was open. The rank panel is hidden either way.
     */
    public static boolean hideCategoryPanel(CategoryRankFragment fragment) {
        return fragment.closeCategoryPanel();
    }

    public static boolean hideRankPanel(CategoryRankFragment fragment) {
        return fragment.closeRankPanel();
    }

    public static View getRefreshView(CategoryRankFragment fragment) {
        return fragment.mPtrListView;
    }

    /** The list's row style follows the rank tag. */
    public static String getModeForRank(String rankTag) {
        return rankTag;
    }

    /** Lets the emptied list load more again. */
    public static void resetListState(CategoryRankFragment fragment) {
        fragment.mPtrListView.listView.hasMore = true;
    }

    /**
     * Reapplies the current tags, which derives the labels, grid selection and rank highlight
     * again from the loaded tag data.
     */
    public static void refreshTabViews(CategoryRankFragment fragment) {
        fragment.applyRankAndCate(fragment.cateTag, fragment.rankTag);
    }

    /**
     * Moves the rank list highlight to the current rank tag without touching the labels or grids.
     */
    public static void refreshTabScroll(CategoryRankFragment fragment) {
        fragment.highlightRankTag(fragment.rankTag);
    }

    public static ShareParameter getShareData(CategoryRankFragment fragment) {
        return fragment.shareParameter;
    }

    /**
     * Uses the same string resource as the sub toolbar title.
     */
    public final String getShareTitle() {
        return mApp.getString(R.string.title_category_rank_tab);
    }

    /** The category and rank shown, as their labels read. */
    public final String getShareContent() {
        return allCategoryText.getText() + " " + monthRankText.getText();
    }

    public static TextView getAllCategoryText(CategoryRankFragment fragment) {
        return fragment.allCategoryText;
    }

    /**
     * Returns the tag unchanged when it is one of five known rank tags, and "yb" otherwise. The
     * result becomes categoryAdapter.mode, so the adapter only ever sees one of these five values.
     * Example: "zxb" stays "zxb", while null or "abc" becomes "yb".
     */
    private static String normalizeRankTag(String tag) {
        if ("yb".equals(tag)) {
            return "yb";
        }
        if ("zxb".equals(tag)) {
            return "zxb";
        }
        if ("xyrb".equals(tag)) {
            return "xyrb";
        }
        if ("xyqdb".equals(tag)) {
            return "xyqdb";
        }
        if ("wyrb".equals(tag)) {
            return "wyrb";
        }
        return "yb";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, adapters and listeners are created only when no root view exists yet. On later
        // calls the existing tree is reused with its rows.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.category_rank_view, container, false);

            //工具栏
            if (this.getActivity() instanceof HomeActivity) {
                ((ViewStub) findViewById(R.id.home_toolbar)).inflate();
                // Inside HomeActivity the main toolbar stub is inflated; both stubs expose the
                // same main_title_bar id, so the host decides which field is set and the other
                // stays null. A null mMainTitleBar makes setHint and refreshToolBar do nothing.
                mMainTitleBar = (MainToolBar) findViewById(R.id.main_title_bar);
                mMainTitleBar.listener = new CategoryToolBarListener(this);
                ((RelativeLayout.LayoutParams) mMainTitleBar.searchBackground.getLayoutParams()).leftMargin = mMainTitleBar.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.LeftMarginWithLogo);
                // setViewVisible returns the toolbar, so the calls chain: logo hidden, download
                // button shown, more button hidden. The search background's left margin is set
                // with the logo-sized dimension.
                MainToolBar titleBar = mMainTitleBar.setViewVisible(mMainTitleBar.logoView, false);
                titleBar = titleBar.setViewVisible(titleBar.downloadManagerButton, true);
                titleBar.setViewVisible(titleBar.moreView, false);
            } else {

                ((ViewStub) findViewById(R.id.home_sub_toolbar)).inflate();
                // In any other host the sub toolbar is used instead, showing the title and the
                // download and search buttons. The root padding is cleared here.
                mSubTitleBar = (SubToolBar) findViewById(R.id.main_title_bar);

                mRootView.setPadding(0, 0, 0, 0);
                mSubTitleBar.setVisibility(View.VISIBLE);

                mMenuConfig = new MenuConfig();
                mSubTitleBar.setTitle(mApp.getString(R.string.title_category_rank_tab));
                mSubTitleBar.listener = new CategoryRankTitleBarListener(this);
                SubToolBar subBar = mSubTitleBar.setDownloadVisible(true);
                subBar.setViewVisible(subBar.searchButton, true)
                        .setMoreVisible(false);

            }
            //state view
            mStateView = (NGStateView) findViewById(R.id.stateView);
            setStateView(mStateView);

            //list
            mPtrListView = (PtrListView) findViewById(R.id.list_view_id);
            mPtrListView.listView.enableLoadMore(true);
            BottomLoadListView listViewWithLoadMore = mPtrListView.listView;
            // A blank 10dp header view gives the first row a gap at the top. Positions reported by
            // the list count this header as item 0.
            View v = new View(getActivity());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(mApp, 10.0f)
            );
            v.setLayoutParams(lp);
            listViewWithLoadMore.addHeaderView(v);
            mPtrListView.listView.footerButton.setBackgroundColor(getResources().getColor(R.color.bg_color_white));

            categoryPanel = (RelativeLayout) findViewById(R.id.category_panel);
            rankPanel = (RelativeLayout) findViewById(R.id.rank_panel);
            categoryTab = (RelativeLayout) findViewById(R.id.category_tab);
            rankTab = (RelativeLayout) findViewById(R.id.rank_tab);
            categoryContainer = (LinearLayout) findViewById(R.id.category_container);
            rankContainer = (LinearLayout) findViewById(R.id.rank_container);
            allCategoryText = (TextView) findViewById(R.id.all_category_text_view);
            monthRankText = (TextView) findViewById(R.id.month_rank_text_view);

            // The adapter reads mGameWrapperList directly, so appendGames and the notification
            // handlers update what it shows without any copy.
            categoryAdapter = new DownloadListAdapter(getActivity());
            categoryAdapter.items = mGameWrapperList;

            mPtrListView.setAdapter(categoryAdapter);
            categoryPanel.setOnClickListener(this);
            rankPanel.setOnClickListener(this);
            categoryTab.setOnClickListener(this);
            rankTab.setOnClickListener(this);
            mStateView.setRetryListener(new RetryClickListener(this));
            mPtrListView.listView.autoLoad = true;
            mPtrListView.initRefresh();
            mPtrListView.scrollTopChecker = new ListScrollTopChecker(this);
            mPtrListView.listView.setFooterClickListener(new LoadMoreClickListener(this));
            mPtrListView.listView.setOnItemClickListener(new RankItemClickListener(this));
            mPtrListView.listView.setOnScrollListener(new ImageOptions.ListDecoratorItem(ImageLoaderFacade.getInstance().imageLoader));
        }

        // Only an empty game list starts a fresh load, so recreating the view after rows were
        // loaded keeps them. The h5Params JSON wins when it has a rankTag key; otherwise the plain
        // rankTag and cateTag argument keys are read.
        if (mGameWrapperList.size() == 0) {
            Bundle data = this.getBundleArguments();

            String rankTag = null;
            String cateTag = null;
            JSONObject obj = AppUtils.parseJsonObject(data.getString("h5Params"));
            if (obj != null && obj.has("rankTag")) {
                rankTag = obj.optString("rankTag");
                cateTag = obj.optString("cateTag");
            } else {
                rankTag = data.getString("rankTag");
                cateTag = data.getString("cateTag");
            }
            // An empty or missing value keeps the current tag. Example: h5Params {"rankTag":"zxb"}
            // sets rankTag to "zxb", and because optString returns "" for the missing cateTag,
            // cateTag stays "qb".
            if (!TextUtils.isEmpty(rankTag)) {
                this.rankTag = rankTag;
            }
            if (!TextUtils.isEmpty(cateTag)) {
                this.cateTag = cateTag;
            }
            updateAdapterKey();
            reloadPage();
        }
        //注册事件
        RequestSender.getInstance().sendRequest(RequestFactory.buildKeywordRequest(), this);
        RequestSender.getInstance().sendRequest(RequestFactory.buildCategoryTagsRequest(), this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_progress_update", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pending", this);

        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_delete_download_record_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_uninstalled", this);
        //开始自动安装
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_silent_install", this);
        //进入解压状态
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_extracting_data_package", this);
        //解压状态
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_extracting_data_package", this);
        //清除安装解压状态
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);

        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_retry", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_queue", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_stop", this);

        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);

        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_has_upgrade_app_list", this);

        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the statistics key "flbd_<cate>_<rank>", e.g. "flbd_qb_yb" for the defaults. Before
     * onCreateView creates the adapter, the call does nothing.
     */
    private void updateAdapterKey() {
        if (categoryAdapter != null) {
            categoryAdapter.statKey = "flbd_" + cateTag + "_" + rankTag;
            if (TextUtils.isEmpty(categoryAdapter.statKey)) {
                categoryAdapter.statKey = "";
            }
        }

    }

    /**
     * Only the main toolbar has a search field. Under the sub toolbar the hint is dropped.
     */
    @Override
    public final void setHint(CharSequence text) {
        if (mMainTitleBar != null) {
            mMainTitleBar.setSearchText(text);
        }
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * Both panels are closed and the fragment is unregistered before the view is torn down.
     * onResume registers it again.
     */
    @Override
    public void onDestroyView() {
        Logger.debug("CategoryRankPage#CategoryRankPage onDestroy", new Object[0]);
        closeCategoryPanel();
        closeRankPanel();
        FragmentRegistry.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Consumes the back press only while a panel is open: it hides each visible panel, clears its
     * tab selection and returns true. With no panel open it returns false, so the press passes on.
     */
    @Override
    public boolean goBack() {
        boolean result = false;
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            categoryPanel.setVisibility(View.GONE);
            categoryTab.setSelected(false);
            result = true;
        }
        if (rankPanel.getVisibility() == View.VISIBLE) {
            rankPanel.setVisibility(View.GONE);
            rankTab.setSelected(false);
            result = true;
        }
        return result;
    }

    /**
     * Tapping a panel's own area closes that panel. Tapping a tab toggles its panel, and when it
     * opens one it first hides the other, so at most one panel is open at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_panel: {
                closeRankPanel();
                break;
            }
            case R.id.category_panel: {
                closeCategoryPanel();
                break;
            }
            case R.id.category_tab: {
                if (View.GONE == categoryPanel.getVisibility()) {
                    StatisticsTracker.getInstance().trackAction("tab_categorylist", "fl", "", "");
                    //hide rank panel
                    rankPanel.setVisibility(View.GONE);
                    rankTab.setSelected(false);
                    //open category panel
                    if (View.GONE == categoryPanel.getVisibility()) {
                        categoryPanel.setVisibility(View.VISIBLE);
                        categoryTab.setSelected(true);
                        // The grid is built from the cached tags only while its container is still
                        // empty. Otherwise (no tags yet, or already built) the tags are requested
                        // again, and the 6001 response rebuilds both panels.
                        if (categoryMap != null && categoryContainer.getChildCount() <= 0) {
                            buildCategoryList();
                        } else {
                            RequestSender.getInstance().sendRequest(RequestFactory.buildCategoryTagsRequest(), this);
                        }
                    }
                } else {
                    closeCategoryPanel();
                }
                break;
            }
            case R.id.rank_tab: {
                if (View.GONE == rankPanel.getVisibility()) {
                    StatisticsTracker.getInstance().trackAction("tab_categorylist", "bd", "", "");
                    //hide category panel
                    categoryPanel.setVisibility(View.GONE);
                    categoryTab.setSelected(false);
                    //open rank panel
                    if (View.GONE == rankPanel.getVisibility()) {
                        rankPanel.setVisibility(View.VISIBLE);
                        rankTab.setSelected(true);
                        // Same rule as the category tab: build from cached ranks into an empty
                        // container, otherwise request the tags again.
                        if (rankList != null && rankContainer.getChildCount() <= 0) {
                            buildRankList();
                        } else {
                            RequestSender.getInstance().sendRequest(RequestFactory.buildCategoryTagsRequest(), this);
                        }
                    }
                } else {
                    closeRankPanel();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A network change requests the tags again. A follow change carries a JSON array of games:
     * each loaded row whose game id matches an entry takes that entry's follow flag. The list
     * redraws only when the array parsed to at least one entry.
     */
    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("base_biz_network_state_changed") == true) {
            RequestSender.getInstance().sendRequest(RequestFactory.buildCategoryTagsRequest(), this);
        } else if (notification.mId.equals("base_biz_follow_state_change") == true) {
            Bundle data = notification.mBundleData;
            String followArray = data.getString("follow_game_array");
            JSONArray jsonArray = AppUtils.parseJsonArray(followArray);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<InterestedGame> list = FollowManager.parseFollowGames(jsonArray);
                for (DownLoadItemDataWrapper item : mGameWrapperList) {
                    for (InterestedGame ig : list) {
                        if (item.getGameId() == ig.gameId) {
                            item.setFollow(ig.isFollow);
                        }
                    }
                }
                categoryAdapter.notifyDataSetChanged();
            }
        } else {
            // The handler gets the key map, adapter, list view and the category-rank list mode, so
            // it can work on the rows of this screen.
            DownloadNotificationHandler.dispatch(notification, mIdToGameWrapperMap,
                    categoryAdapter, mPtrListView.listView, mApp, DownloadListMode.CATEGORY_RANK);
        }
    }

    /**
     * Results that arrive after the view is gone or the fragment is detached are dropped, because
     * both cases below touch views.
     */
    @Override
    public void onRequestFinished(Request request, Bundle ret) {
        if (mRootView == null || !this.isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            // For the keyword result, the class loader is set so the parcelables can be read. A
            // notification then tells listeners to refresh the category keywords; the keyword list
            // itself is not stored here.
            case 2102: {
                ret.setClassLoader(RecommendKeywordInfo.class.getClassLoader());
                ret.getParcelableArrayList("inputKeywordsData");
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_refresh_cate_key_word"));
                break;
            }
            case 6001: {
                ret.setClassLoader(RankInfo.class.getClassLoader());
                ret.setClassLoader(CategoryInfo.class.getClassLoader());
                // rankList is replaced even when no categories come back, but the panels are
                // rebuilt only when the category list is non-empty.
                rankList = ret.getParcelableArrayList("rankList");
                // Items are grouped by groupTag in response order. Example: A1 (group X), B1
                // (group Y), A2 (group X) give X=[A1, A2] and Y=[B1], with X first.
                categoryMap = new LinkedHashMap<String, List<CategoryInfo>>();
                ArrayList<CategoryInfo> categoryList = ret.getParcelableArrayList("categoryList");
                if (categoryList != null && categoryList.size() > 0) {
                    int size = categoryList.size();
                    for (int i = 0; i < size; i++) {
                        CategoryInfo item = categoryList.get(i);
                        List<CategoryInfo> list = categoryMap.get(item.groupTag);
                        if (list == null) {
                            list = new ArrayList<CategoryInfo>();
                            list.add(item);
                            categoryMap.put(item.groupTag, list);
                        } else {
                            list.add(item);
                        }
                    }
                    // Both containers are emptied first, because the build methods request tags
                    // instead of building whenever their container already has children.
                    categoryContainer.removeAllViews();
                    rankContainer.removeAllViews();
                    this.buildCategoryList();
                    this.buildRankList();
                    this.applyRankAndCate(cateTag, rankTag);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle ret, int errCode, int httpCode, String errInfo) {}

    /**
     * Makes the given tags current and syncs every visible piece to them. A null rank falls back
     * to the first entry of rankList, and a null category to "qb". Display names are found by
     * scanning rankList by tag and every category group by mark, keeping the last match. When
     * nothing matches, e.g. before tags have loaded, the labels show fallback text.
     */
    private void applyRankAndCate(String cate, String rank) {
        this.rankTag = rank;
        if (this.rankTag == null && rankList != null && rankList.size() > 0) {
            this.rankTag = rankList.get(0).tag;
        }
        String rankName = null;
        if (rankList != null && !TextUtils.isEmpty(this.rankTag)) {
            int rankSize = rankList.size();
            for (int i = 0; i < rankSize; i++) {
                if (rankList.get(i).tag.equals(this.rankTag)) {
                    rankName = rankList.get(i).name;
                }
            }
        }
        this.cateTag = cate != null ? cate : "qb";
        String cateName = null;
        if (categoryMap != null) {
            for (String key : categoryMap.keySet()) {
                List<CategoryInfo> list = categoryMap.get(key);
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (list.get(i).mark.equals(this.cateTag)) {
                        cateName = list.get(i).name;
                    }
                }
            }
        }
        // The mode always comes from the normalized field value, so a null or unknown rank renders
        // rows in "yb" mode.
        categoryAdapter.mode = normalizeRankTag(rankTag);
        updateAdapterKey();
        categoryAdapter.mode = normalizeRankTag(rankTag);
        highlightRankTag(this.rankTag);
        String checkedCate = this.cateTag;
        if (mCategoryAdapters != null) {
            // Every grid is cleared first, so only grids holding an item with the current mark end
            // up with a selection.
            for (int j = 0; j < mCategoryAdapters.size(); j++)
                mCategoryAdapters.get(j).setSelection(-1);
            int categoryCount =  mCategoryAdapters.size();
            for (int j = 0; j < categoryCount; j++) {
                CategoryGridAdapter adapter = mCategoryAdapters.get(j);
                List<CategoryInfo> items = adapter.items;
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    if (items.get(i).mark.equals(checkedCate)) {
                        adapter.setSelection(i);
                    }
                }
            }
        }

        // A category name equal to the generic all-name is widened to the same text shown when no
        // mark matched.
        if (!TextUtils.isEmpty(cateName)) {
            if (cateName.equals("全部")) {
                cateName = "全部分类";
            }
            allCategoryText.setText(cateName);
        } else {
            allCategoryText.setText("全部分类");
        }
        // The rank label falls back to fixed text when no rank tag matched.
        if (!TextUtils.isEmpty(rankName)) {
            monthRankText.setText(rankName);
        } else {
            monthRankText.setText("月榜");
        }
    }

    /**
     * Points the rank list highlight at the index whose tag matches. With no match, no tags loaded
     * or no adapter built, the previous highlight stays as it is.
     */
    private void highlightRankTag(String rankTag) {
        if (rankList != null && !TextUtils.isEmpty(rankTag)) {
            int rankSize = rankList.size();
            for (int i = 0; i < rankSize; i++) {
                if (rankList.get(i).tag.equals(rankTag)) {
                    if (rankAdapter != null) {
                        rankAdapter.selectedIndex = i;
                        rankAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Each page uses a new loader built from the current tags and the page index. The result goes
     * to a RankRequestListener created with this fragment.
     */
    private void requestRankPage(int pageIndex) {
        CategoryRankGameLoader loader = new CategoryRankGameLoader(cateTag, rankTag, pageIndex);
        RequestSender.getInstance().sendRequest(loader,
                new RankRequestListener(this));
    }

    /**
     * Also hides the rank panel, but the return value reports only whether the category panel was
     * open. closeRankPanel mirrors this for the other panel.
     */
    private boolean closeCategoryPanel() {
        boolean result = false;
        rankPanel.setVisibility(View.GONE);
        rankTab.setSelected(false);
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            categoryPanel.setVisibility(View.GONE);
            categoryTab.setSelected(false);
            result = true;
        }
        return result;
    }

    private boolean closeRankPanel() {
        boolean result = false;
        categoryPanel.setVisibility(View.GONE);
        categoryTab.setSelected(false);
        if (rankPanel.getVisibility() == View.VISIBLE) {
            rankPanel.setVisibility(View.GONE);
            rankTab.setSelected(false);
            result = true;
        }
        return result;
    }

    /**
     * Builds the category panel from categoryMap. It adds an all-categories button, selected when
     * cateTag is "qb", and a divider. Then, for each non-empty group, it adds a header showing the
     * first item's icon and groupTag, a three-column grid and another divider. Without tags, or
     * with the panel already filled, it requests tags instead.
     */
    private void buildCategoryList() {
        if (categoryMap == null || categoryContainer.getChildCount() > 0) {
            RequestSender.getInstance().sendRequest(RequestFactory.buildCategoryTagsRequest(), this);
            return;
        }
        Button button = new Button(this.getActivity());
        button.setText("查看全部分类");
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ColorStateList csl = this.getResources().getColorStateList(R.color.green_and_white);
        button.setTextColor(csl);

        button.setOnClickListener(new FilterResetClickListener(this));
        button.setBackgroundResource(R.drawable.category_grid_all);

        if (!TextUtils.isEmpty(cateTag) && cateTag.equals("qb")) {
            button.setSelected(true);
        } else {
            button.setSelected(false);
        }
        // The button is 208 by 28 dp, centred, with 13dp above and below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                KeyboardUtil.dipToPx(getActivity(), 208),
                KeyboardUtil.dipToPx(getActivity(), 28));
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, KeyboardUtil.dipToPx(getActivity(), 13), 0, KeyboardUtil.dipToPx(getActivity(), 13));
        categoryContainer.addView(button, lp);

        View view0 = new View(this.getActivity());
        view0.setBackgroundColor(this.getResources().getColor(R.color.divider_line_color));
        categoryContainer.addView(view0, LinearLayout.LayoutParams.MATCH_PARENT, KeyboardUtil.dipToPx(getActivity(), 1));

        for (String key : categoryMap.keySet()) {
            List<CategoryInfo> list = categoryMap.get(key);
            if (list != null && list.size() > 0) {
                CategoryGroupView groupView = new CategoryGroupView(this.getActivity());
                ImageDisplayHelper.displayImage(groupView.iconView, list.get(0).groupIcon, R.drawable.icon_default_80x80);
                String name = list.get(0).groupTag;
                groupView.titleView.setText(name);

                groupView.gridView.setNumColumns(3);
                CategoryGridAdapter gridAdapter = new CategoryGridAdapter(this.getActivity(), mCategoryItemListener);
                gridAdapter.textSize = 14;
                gridAdapter.textColor = gridAdapter.context.getResources().getColor(R.color.second_level_text_color_blue);
                gridAdapter.textColorRes = R.color.category_grid_text_color;
                // Each grid adapter is added to the shared list and also gets a reference to that
                // whole list. applyRankAndCate walks the same list to set selections.
                mCategoryAdapters.add(gridAdapter);
                gridAdapter.groupAdapters = mCategoryAdapters;
                gridAdapter.setData(list);
                groupView.gridView.setAdapter(gridAdapter);
                categoryContainer.addView(groupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                View view1 = new View(this.getActivity());
                view1.setBackgroundColor(this.getResources().getColor(R.color.divider_line_color));
                categoryContainer.addView(view1, LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mApp.getResources().getDisplayMetrics()));

                // Selections are reapplied after each group is added, so the new grid reflects the
                // current category tag.
                applyRankAndCate(cateTag, rankTag);
            }
        }
    }

    /**
     * Builds the rank panel once, as an expanding list of rank tags with 1dp dividers. The
     * highlight is set to index 0 and then moved to the current rankTag, so an unknown tag leaves
     * the first rank highlighted.
     */
    private void buildRankList() {
        if (rankList == null || rankContainer.getChildCount() > 0) {
            RequestSender.getInstance().sendRequest(RequestFactory.buildCategoryTagsRequest(), this);
            return;
        }

        ListView listview = new ExpandedListView(this.getActivity());
        listview.setDivider(new ColorDrawable(Color.argb(0xff, 0xf0, 0xf0, 0xf0)));
        listview.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mApp.getResources().getDisplayMetrics()));

        rankAdapter = new RankTagAdapter(getActivity(), mRankItemClickListener);
        rankAdapter.items.clear();
        rankAdapter.items.addAll(rankList);
        rankAdapter.selectedIndex = 0;
        rankAdapter.notifyDataSetChanged();
        listview.setAdapter(rankAdapter);
        rankContainer.addView(listview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        highlightRankTag(rankTag);
    }

    /**
     * Only the main toolbar takes the theme; under the sub toolbar this does nothing.
     */
    @Override
    public final void refreshToolBar() {
        if (mMainTitleBar != null) {
            mMainTitleBar.applyTheme();
        }
    }

    /**
     * This registration pairs with the unregister in onDestroyView. The notification sent
     * afterwards asks for the home action bar to be updated.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentRegistry.getInstance().register(this);

        sendNotification("base_biz_home_update_actionbar", null);
    }

    /**
     * Shows the loading state, syncs the tab labels and selections to the current tags, and asks
     * for page 1. The rows already in the list are not cleared here.
     */
    public final void reloadPage() {
        mStateView.setState(NGStateView.State.LOADING);

        String cateTag = this.cateTag;
        String rankTag = this.rankTag;

        this.cateTag = cateTag;
        this.rankTag = rankTag;
        updateAdapterKey();

        this.applyRankAndCate(cateTag, rankTag);
        this.requestRankPage(1);
    }

    @Override
    public final String getTitle() {
        return "flbd";
    }

    @Override
    public boolean isScroll() {
        return false;
    }

    /**
     * Settles the footer after a page result. totalPage 0 shows the empty state. Reaching the last
     * page (e.g. currPage 3 with totalPage 3) stops further loading, keeps the footer with the
     * no-more text, and posts a PtrRefreshRunnable after 2 seconds. Any other case, a null
     * pageInfo included, leaves hasMore true. Exceptions are logged, not thrown.
     */
    private void updateLoadState() {
        try {
            boolean isEmpty = this.pageInfo != null && this.pageInfo.totalPage == 0;
            if (isEmpty == true) {
                switchState(
                        NGStateView.State.EMPTY,
                        mApp.getString(R.string.request_for_empty_data),
                        0);
            } else {
                boolean isLastOne = this.pageInfo != null && this.pageInfo.currPage >= this.pageInfo.totalPage;

                if (isLastOne == true) {
                    mPtrListView.listView.hasMore = false;
                    mPtrListView.listView.keepFooterWhenNoMore = true;
                    mPtrListView.listView.noMoreText = mApp.getString(R.string.request_for_empty_data);
                    mPtrListView.postDelayed(new PtrRefreshRunnable(this), 2000L);
                } else {
                    mPtrListView.listView.hasMore = true;
                }
            }
            mPtrListView.listView.finishLoading();
        } catch (Exception ex) {
            Logger.error();
        }
    }

    /**
     * True before any page is known, that is, when the info is null or currPage is 0.
     */
    private static boolean isFirstPageEmpty(PageInfo pageInfo) {
        return pageInfo == null || pageInfo.currPage == 0;
    }

    /**
     * Adds a tag callback to plain click handling. The rank panel adapter receives an object of
     * this type.
     */
    public interface RankItemListener extends View.OnClickListener {
        void onTagSelected(String tag);
    }

    /**
     * Same shape as RankItemListener. This one is given to the category grid adapters.
     */
    public interface CategoryItemListener extends View.OnClickListener {
        void onTagSelected(String tag);
    }

}
