/*
 * Shows one game's detail screen: a header with icon, size, status and rating, a download button,
 * a subscribe button, and a pager of tabs inside a top sliding drawer with pull-to-refresh.
 * onCreateView wires the views, reads the game id and stat info from the arguments and sends the
 * game request. onRequestFinished receives the result, fills the header, prepares a DownloadRecord
 * and rebuilds the tabs in a fixed order. From then on, onNotify keeps the shared downloadRecord,
 * isNewDownload, downloadProgress and isDownloadStarted in step with download and package events
 * for this game, and pushes each change to DownloadProgressView through refreshDownloadView. The
 * nested WebStateView, GameWebView and PageWebClient host the web tabs, track their loading state
 * and tie the drawer's touch mode to scrolling.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.base.pojo.GameForum;
import cn.brivovia.gamemanager.game.base.pojo.GameStatus;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.gamemanager.game.gamedetail.fragment.GameStrategyFragment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.DownloadProgressView;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.menudrawer.MenuDrawer;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ExecutorRouter;
import unnamed.DownloadDao;
import unnamed.BasePagerAdapter;
import unnamed.DownloadState;
import unnamed.PageLoadClickListener;
import unnamed.GameBookCallback;
import unnamed.GameUnbookCallback;
import unnamed.GameDetailRefreshCallback;
import unnamed.GameDownloadRunnable;
import unnamed.GameDetailConfirmListener;
import unnamed.GameDetailPagerAdapter;
import unnamed.GameActiveInfoListener;
import unnamed.GameDetailTitleRunnable;
import unnamed.GameDetailMyThreadsOpener;
import unnamed.YThresholdTouchListener;
import unnamed.ForumRefreshHandler;
import unnamed.TouchConsumeListener;
import unnamed.GameDetailTopBarListener;
import unnamed.GameDetailTabSelectListener;
import unnamed.ResumedRefreshListener;
import unnamed.ResumedCodeRefreshListener;
import unnamed.VisibleRefreshListener;
import unnamed.FlingVelocityListener;
import unnamed.BookActiveNotifier;
import unnamed.ActiveInfoRequestListener;
import unnamed.GameDetailAdapter;
import unnamed.GameDetailParams;
import unnamed.GameStatRequest;
import unnamed.DividerDrawable;
import unnamed.ItemDecoration;
import unnamed.GameDetailPanelView;
import unnamed.TopScrollListener;
import unnamed.FollowManager;
import unnamed.GameDownloadHelper;
import unnamed.SettingsManager;
import unnamed.LoginManager;
import unnamed.JsBridge;
import unnamed.RecommendGameGroupListView;
import unnamed.LoginRequest;
import unnamed.ShareDialogParams;
import unnamed.ImageOptions;
import unnamed.ImageOptionsFactory;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.GameStatRequestHelper;
import unnamed.PageAnnotation;
import unnamed.ShareHelper;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.CacheManager;
import unnamed.InstanceFactory;
import unnamed.TaskRunner;
import unnamed.ActionMenu;
import unnamed.Bindable;
import unnamed.Hideable;
import unnamed.Closable;
import unnamed.ScrollAware;
import unnamed.MenuConfig;
import unnamed.DetailPage;
import unnamed.RichToastUtil;
import unnamed.ConfirmDialog;
import unnamed.TabChangeListener;
import unnamed.ResourceCleaner;
import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.ViewHelper;
import unnamed.ToastUtil3;
import unnamed.ShareUtils;
import unnamed.PullRefreshHeader;
import unnamed.HeaderPtrFrameLayout;
import unnamed.PullRefreshListener;
import unnamed.StringUtil;
import unnamed.AccountGlobals;

/**
 * Every id listed here is routed to onNotify, which compares it against each branch in turn. A new
 * id needs a matching branch there, or it reaches only super.onNotify.
 */
@PageAnnotation(pageName = "game_detail")
@RegisterNotifications({
        "base_biz_download_event_new_download_task",
        "base_biz_package_installed",
        "base_biz_package_start_silent_install",
        "base_biz_package_start_extracting_data_package",
        "base_biz_package_clear_installing_or_extracting_state",
        "base_biz_package_extracting_data_package",
        "base_biz_download_event_prepare",
        "base_biz_download_event_queue",
        "base_biz_download_event_pending",
        "base_biz_download_event_receive_file_length",
        "base_biz_download_event_pause",
        "base_biz_download_event_resume",
        "base_biz_download_event_cancel",
        "base_biz_download_event_complete",
        "base_biz_download_event_retry",
        "base_biz_download_event_error",
        "base_biz_download_event_progress_update",
        "base_biz_delete_download_record_complete",
        "base_biz_package_uninstalled",
        "base_biz_follow_state_change",
        "base_biz_page_switch_tab",
        "base_biz_webview_event_show_slide_show",
        "game_detail_header_event"
})
public class GameDetailNativePage extends BaseWebPageFragment implements View.OnClickListener, NativeForum.ForumRefreshListener, INotify, RequestManager.RequestListener, MenuDrawer.ForwardListener, Bindable, Hideable, Closable, ScrollAware {

    // Filled only by onRequestFinished. followGame, followWithLogin, toggleFollow, the follow
    // click and the gameType 2 click all read gameDetail.game, so they rely on a successful load
    // having run first.
    private GameDetail gameDetail;
    // Detail rows from the same result bundle, handed unchanged to GameDetailAdapter when the
    // detail tab is built.
    private ArrayList<GameDetailData> gameDetailDataList;
    // Strategy tags from the result bundle. Besides building the strategy tab, they are put into
    // the bundle of every "base_biz_page_switch_tab" notification, so they stay null until a
    // result carrying gameStatus arrives.
    private ArrayList<GameStrategyTagInfo> strategyTags;


	// Written through setActiveInfo by the active-info listener. A click on the banner image does
	// nothing while this is null.
	private ActiveInfo activeInfo;

    private PullRefreshHeader pullRefreshHeader;
    private PtrFrameLayout pullRefreshFrame;

    private Button topButton;
    private Button bottomButton;
    private View headerView;
    private NGImageView leftImage;
    private NGImageView bannerImage;
    private Button followButton;
    private DownloadProgressView downloadProgressView;
    // Kept in step with the follow button label: true pairs with "取消订阅" and false with "订阅", both
    // in onCreateView and in the follow-state notification branch.
    private boolean isFollowed;

    // Tab label from the arguments. After the tabs are rebuilt, selectTabByLabel is called with
    // it; null skips the selection.
    private String tabTag;

    // Id from the arguments, used for requests, stats and the strategy tab. Download event
    // matching uses the ids held in downloadRecord instead.
    private int gameId;
    private String fromPage;
    private StatInfo statInfo;

    // Copied from the loaded game. The value 1 drives the download, install and launch flow of the
    // progress button and allows the package-installed update. The value 2 opens the server URL.
    // Any other value makes the button click do nothing.
    private int gameType;

    private SlidingDrawer slidingDrawer = null;

    private Resources resources;

    // Compared with -1 on the gameType 2 click. While it holds -1, the generic entergame stat is
    // sent instead of FollowManager.reportEnterGame.
    private int pendingGameType = -1;

    private boolean isForumShowing = false; // 标记论坛页是否显示

    // Passed to DownloadProgressView.updateState. Set when a stored record exists or a new task of
    // type 0 arrives; cleared on install and on record deletion.
    private boolean isNewDownload = false;

    // The record that every download notification edits in place. isSameGameRecord returns false
    // while it is null, so events arriving before onRequestFinished prepares it are ignored.
    private DownloadRecord downloadRecord;

    // Stays -1 until an extraction progress event stores its value. updateState receives it on
    // every later refresh, including refreshes for other states.
    private float downloadProgress = -1;
    private Animation expandAnimation;
    private Animation collapseAnimation;
    private Animation loadingAnimation;
    // Makes the first switch to the forum tab skip showing the top button; only later switches
    // show it.
    private boolean hasShownForumTip;
    // Time of the last bottom-button click, stored whether or not that click acted.
    private long lastClickTime;

    private FrameLayout followTipView;

    private String defaultTab = "0";
    // Passed to NativeForum.setPageTag when the forum tab is created.
    private String bookTab = "bksy_all";
    // Last tab index the tab strip scrolled to, written by updateTabScroll.
    public int currentTab = 0;

    // Bundle read once in onCreateView. onRequestFinished later reads "opt", "ucid" and "nickName"
    // from it, so both methods expect the page to have been opened with arguments.
    private Bundle arguments;

    // Pager adapter for the tabs list, whatever the field name says. notifyDataSetChanged must run
    // after every rebuild of tabs and before the tab strip is set up again.
    private BasePagerAdapter pageChangeListener = new GameDetailPagerAdapter(this);

    /**
     * 是否存在论坛页面
     */
    public boolean hasForumPage;

	private FloatingActionRelativeLayout floatingActionLayout;
	
	// Holds the last index recorded through setCurrentTab, whichever tab that is.
	// getCurrentTabIndex and getForumTabIndex both return it.
	private int forumTabIndex;

	private GameDetailPanelView detailPanelView;

    // One shared instance drives all three rotations, so each spins at a constant speed with no
    // easing.
    static final Interpolator linearInterpolator = new LinearInterpolator();

    // The static accessors from here on let listener and callback classes in this package read and
    // drive private state. Several are aliases that return the same field, such as the tabs list,
    // the pager or the detail panel.
    public static Button getFollowButton(GameDetailNativePage page) {
        return page.followButton;
    }

    public static GameDetail getGameDetail(GameDetailNativePage page) {
        return page.gameDetail;
    }

    public static StatInfo getStatInfo(GameDetailNativePage page) {
        return page.statInfo;
    }

    public static int getGameId(GameDetailNativePage page) {
        return page.gameId;
    }

    public static ActiveInfo getActiveInfo(GameDetailNativePage page) {
        return page.activeInfo;
    }

    public static void setActiveInfo(GameDetailNativePage page, ActiveInfo activeInfo) {
        page.activeInfo = activeInfo;
    }

    public static NGImageView getBannerImage(GameDetailNativePage page) {
        return page.bannerImage;
    }

    public static SlidingDrawer getSlidingDrawer(GameDetailNativePage page) {
        return page.slidingDrawer;
    }

    public static PullRefreshHeader getPullRefreshHeader(GameDetailNativePage page) {
        return page.pullRefreshHeader;
    }

    public static NGImageView getLeftImage(GameDetailNativePage page) {
        return page.leftImage;
    }

    public static BrivoViaClientApplication getApplication(GameDetailNativePage page) {
        return page.application;
    }

    public static java.util.ArrayList<DetailPage> getTabs(GameDetailNativePage page) {
        return page.tabs;
    }

    // The tab last handled by the tab listener (setCurrentTab); the pager has already turned when
    // the listener asks, so a tab equal to this one is a reselection.
    public static int getCurrentTabIndex(GameDetailNativePage page) {
        return page.forumTabIndex;
    }

    public static NGStateView getStateHelper(GameDetailNativePage page) {
        return page.stateView;
    }

    public static void followWithLoginAction(GameDetailNativePage page) {
        page.followWithLogin();
    }

    public static void followGameAction(GameDetailNativePage page) {
        page.followGame();
    }

    public static ArrayList<DetailPage> getTabViews(GameDetailNativePage page) {
        return page.tabs;
    }

    public static ArrayList<DetailPage> getPageViews(GameDetailNativePage page) {
        return page.tabs;
    }

    public static ArrayList<DetailPage> getTabList(GameDetailNativePage page) {
        return page.tabs;
    }

    public static GameDetailPanelView getHeaderScroller(GameDetailNativePage page) {
        return page.detailPanelView;
    }

    public static GameDetailPanelView getDetailScroller(GameDetailNativePage page) {
        return page.detailPanelView;
    }

    public static HeaderPtrFrameLayout getPullRefreshFrame(GameDetailNativePage page) {
        // The cast expects the layout's return_tops view to be a HeaderPtrFrameLayout; any other
        // PtrFrameLayout throws ClassCastException here.
        return (HeaderPtrFrameLayout) page.pullRefreshFrame;
    }

    public static FloatingActionRelativeLayout getFloatingActionLayout(GameDetailNativePage page) {
        return page.floatingActionLayout;
    }

    public static WebStateView getWebStateView(GameDetailNativePage page) {
        // Builds a fresh WebStateView on each call rather than returning an existing tab.
        return page.createWebStateView();
    }

    public static void removePage(GameDetailNativePage page, WebStateView view) {
        // Only removes the view from the tabs list. It does not release its web view or notify the
        // pager adapter.
        page.tabs.remove(view);
    }

    public static void setCurrentTab(GameDetailNativePage page, int index) {
        // Writes forumTabIndex, the field that getCurrentTabIndex and getForumTabIndex read back.
        page.forumTabIndex = index;
    }

    public static int getForumTabIndex(GameDetailNativePage page) {
        return page.forumTabIndex;
    }

    public static SlidingDrawer getScrollHeader(GameDetailNativePage page) {
        return page.slidingDrawer;
    }

    public static CustomViewPager getSwipeLayout(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static CustomViewPager getTouchLayout(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static CustomViewPager getTabPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static CustomViewPager getTitlePager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static TabLayout getTabLayout(GameDetailNativePage page) {
        return page.tabLayout;
    }

    public static boolean isForumShowing(GameDetailNativePage page) {
        return page.isForumShowing;
    }

    public static Button getTopButton(GameDetailNativePage page) {
        return page.topButton;
    }

    public static Animation getLoadingAnimation(GameDetailNativePage page) {
        return page.loadingAnimation;
    }

    public static View getTokenView(GameDetailNativePage page) {
        return page.contentView;
    }

    public static void addPage(GameDetailNativePage page, DetailPage tab) {
        // Scrolls the given tab to its top; nothing is added to the tabs list.
        page.scrollTabToTop(tab);
    }

    public static SubToolBar getToolBar(GameDetailNativePage page) {
        return page.toolBar;
    }

    // The tab strip records the tab it last scrolled to; GameDetailTabSelectListener compares it.
    public final void updateTabScroll(int index) {
        currentTab = index;
    }

    // Maps a tab's tag label to the short name sent with the tab_game stat; for example,
    // "zq_forum" becomes "lt". A tag not listed, including null, leaves tabName null, and no stat
    // is sent.
    public static void reportTabClick(GameDetailNativePage page, String tag) {
        String tabName = null;
        if ("zq_detail".equals(tag)) {
            tabName = "xq";
        } else if ("zq_gift".equals(tag)) {
            tabName = "lb";
        } else if ("zq_strategy".equals(tag)) {
            tabName = "gl";
        } else if ("zq_forum".equals(tag)) {
            tabName = "lt";
        } else if ("zq_database".equals(tag)) {
            tabName = "sjk";
        } else if ("zq_imgroup".equals(tag)) {
            tabName = "ql";
        } else if ("zq_wanyou".equals(tag)) {
            tabName = "yxwy";
        }

        if (!TextUtils.isEmpty(tabName)) {
            StatisticsTracker.getInstance().statAction("tab_game", tabName, "" + page.gameId, "");
        }
    }

   
    // Builds and wires the view tree only once. contentView survives view re-creation, so a second
    // call skips straight to the touch listener and the superclass. The game request starts here,
    // and its answer arrives in onRequestFinished or onRequestError.
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        if (contentView == null) {
            resources = application.getResources();

            try {
                // Inflated with a null parent. A failure backs out of the page and returns null
                // instead of a view.
                contentView = inflater.inflate(R.layout.layout_gamedetail_page, null);
            } catch (Exception e) {
                onBackPressed();
                return null;
            }

            // 利用contentView拿到stateview
            stateView = (NGStateView) findViewInContent(R.id.state_view);
            // The state view starts in LOADING and moves to CONTENT or an error once the game
            // request answers. Retry goes through PageLoadClickListener.
            stateView.setOnRetryClickListener(new PageLoadClickListener(this));
            stateView.setState(NGStateView.ViewState.LOADING);

            this.floatingActionLayout = (FloatingActionRelativeLayout) this.findViewInContent(R.id.floating_action_layout);
            this.topButton = (Button) this.findViewInContent(R.id.btn_to_top);
            topButton.setOnClickListener(this);
            bottomButton = (Button) this.findViewInContent(R.id.btn_to_bottom);
            bottomButton.setOnClickListener(this);

            toolBar = (SubToolBar) this.findViewInContent(R.id.top_bar_title);
            toolBar.statTag = "zq_all";
            toolBar.listener = new GameDetailTopBarListener(this);
            toolBar.setMoreVisible(true);

            leftImage = (NGImageView) findViewInContent(R.id.show_slideshow_imageview);
            bannerImage = (NGImageView) findViewInContent(R.id.active_pic);

            // Menu configuration with this page as its listener, callback and handler, tagged with
            // the zq_all stat source.
            cache = new MenuConfig();
            cache.listener = this;
            cache.callback = this;
            cache.handler = this;

            StatInfo stat = new StatInfo();
            stat.a1 = "zq_all";
            cache.statInfo = stat;


            headerView = findViewInContent(R.id.detail_page_header);

            // 关注提醒
            followTipView = (FrameLayout) findViewInContent(R.id.follow_tip_container);
            // The tip container takes a vertical swipe threshold in pixels from the
            // ng_swipe_threshold_y dimension. YThresholdTouchListener receives the page and that
            // distance.
            int touchSlop = application.getResources().getDimensionPixelSize(R.dimen.ng_swipe_threshold_y);
            followTipView.setOnTouchListener(new YThresholdTouchListener(this, touchSlop));
            findViewInContent(R.id.follow_tip_btn).setOnClickListener(this);


            // 关注按钮
            followButton = (Button) findViewInContent(R.id.follow_button);
            followButton.setOnClickListener(this);
            // Hidden until the loaded game reports that following is enabled. INVISIBLE keeps the
            // button's layout space, and maybeShowFollowTip checks this visibility.
            followButton.setVisibility(View.INVISIBLE);


                downloadProgressView = (DownloadProgressView) findViewInContent(R.id.download_progressview);
                downloadProgressView.setOnClickListener(this);


                slidingDrawer = (SlidingDrawer) findViewInContent(R.id.slidingdrawer);
                // Touch mode 2 is the same value that updateDrawerState restores whenever a web
                // tab is scrolled to within 5 pixels of its top.
                slidingDrawer.setTouchMode(2);
                slidingDrawer.drawerStateListener = this;
                slidingDrawer.setPosition(MenuDrawer.Position.TOP);

                tabLayout = (TabLayout) findViewInContent(R.id.detail_page_tab_host);
                viewPager = (CustomViewPager) findViewInContent(R.id.detail_page_view_pager);

                // The pager starts with swiping turned off and child rects excluded. The download
                // manager container and the keyboard ids are registered as excluded views.
                viewPager.setAdapter(pageChangeListener);
                viewPager.setInterceptLocked(false);
                viewPager.swipeAllowed = false;
                viewPager.excludeChildRects = true;
                viewPager.addExcludedView(R.id.market_download_manager_launch_main_container);
                viewPager.addExcludedView(R.id.keyboard);

                slidingDrawer.mainPager = viewPager;


            // 旋转动画
            expandAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Expand and collapse mirror each other: 0 to -180 degrees and back, about the view's
            // centre, in 150 ms each.
            expandAnimation.setInterpolator(linearInterpolator);
            expandAnimation.setDuration(150);
            expandAnimation.setFillAfter(true); // keep rotation after animation

            collapseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            collapseAnimation.setInterpolator(linearInterpolator);
            collapseAnimation.setDuration(150);
            collapseAnimation.setFillAfter(true); // keep rotation after animation

            // 加载中动画
            loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The loading spin turns a full 360 degrees per second and repeats until
            // clearAnimation is called. onRefresh, onRefreshError and the forum_refresh_complete
            // branch all do this on topButton.
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setDuration(1000);
            loadingAnimation.setInterpolator(linearInterpolator);

            pullRefreshFrame = (PtrFrameLayout) findViewInContent(R.id.return_tops);
            pullRefreshHeader = new PullRefreshHeader(getActivity());
            // Horizontal moves are ignored by the pull-to-refresh frame, so tab swipes are not
            // taken as pulls. The header is registered as its UI handler, and ForumRefreshHandler
            // is set as the refresh handler.
            pullRefreshFrame.disableWhenHorizontalMove(true);
            pullRefreshFrame.addPtrUIHandler((PullRefreshListener) pullRefreshHeader);
            pullRefreshFrame.setPtrHandler(new ForumRefreshHandler(this));


            this.arguments = getBundleArguments();
            if (arguments != null) {
                this.tabTag = arguments.getString("tabTag");
                this.gameId = arguments.getInt("gameId");

                // Id of the game the user came from, or -1. The start-download click sends a
                // cnxh_all-zq stat only when this is not -1.
                downloadProgressView.lastGameId = arguments.getInt("lastGameId", -1);

                AppInfoHelper.getPageBaseUrl(application);

                // The initial follow state comes from FollowManager for the argument gameId, and
                // the button label is set to match.
                isFollowed = FollowManager.getInstance().isFollowed(gameId);
                if (isFollowed) {
                    followButton.setText("取消订阅");
                } else {
                    followButton.setText("订阅");
                }

                // Sends the game request with this page as listener. The refresh-tip click sends
                // the same request again.
                new GameStatRequest(gameId).send(this);

                StatInfo statInfo = arguments.getParcelable("statInfo");
                int gameId = this.gameId;

                this.statInfo = statInfo;
                // A missing statInfo is replaced by an empty one, so later reads of a1, a3 and the
                // ad fields never meet a null object.
                if (this.statInfo == null) {
                    this.statInfo = new StatInfo();
                }
                // fromPage is "xqy" when a1 is empty, otherwise "xqy_" plus a1; for a1 "abc" it
                // becomes "xqy_abc".
                this.fromPage = TextUtils.isEmpty(this.statInfo.a1) ? "xqy" : "xqy_" + this.statInfo.a1;
                StatisticsTracker.getInstance().statAction("detail_game", this.statInfo.a1, String.valueOf(gameId), this.statInfo.a3);
                Object obj2 = ShareHelper.buildStat("btn_down", this.fromPage, "" + gameId, "");
                Object obj3 = null;
                // The ad stat is built only when adPosId is valid; otherwise mergeStats gets null
                // as its second part.
                if (StringUtil.isValid(this.statInfo.adPosId)) {
                    obj3 = ShareHelper.buildAdStat("ad_down", this.statInfo.ada1, "" + gameId, null, "" + this.statInfo.admId, "" + this.statInfo.adPosId);
                }
                this.statObject = ShareHelper.mergeStats(obj2, obj3);

                // The progress view gets the same source and stat objects, so its own download
                // reports use them.
                downloadProgressView.fromPage = this.fromPage;
                downloadProgressView.statInfo = this.statInfo;
                downloadProgressView.statObject = this.statObject;
            }
        }

        // Set on every call, including calls that reuse the cached view.
        contentView.setOnTouchListener(new TouchConsumeListener(this));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final String getPageTitle2() {
        return "zq";
    }

    // Binds the tab strip to the pager and copies each tab's tag label to the strip tab at the
    // same index. It must run after the adapter has seen the rebuilt tabs list. The new select
    // listener replaces the previous one.
    private void dispatchGuildArticleChanged() {
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabs.size(); ++i) {
            tabLayout.getTabAt(i).tag =  tabs.get(i).getTagLabel();
        }
        GameDetailTabSelectListener tabSelectListener = new GameDetailTabSelectListener(this);
        tabLayout.tabSelectedListener = new TabChangeListener(tabSelectListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private Object statObject;

    @Override
    public void onNotify(Notification notification) {

        // 下载
        if (notification.mId.equals("base_biz_download_event_new_download_task")) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                if (record.type == 0) {
                    isNewDownload = true;
                    downloadRecord = mergeDownloadRecords(record.gameId, record.pkgName);
                    if (downloadRecord != null) {
                        downloadRecord.downloadState = record.downloadState;
                        downloadRecord.errorState = record.errorState;
                        refreshDownloadView();
                    }

                    // For a reserved game, a start toast is shown when its notify flag is set. The
                    // reservation is cleared either way, so the toast appears only once.
                    if (GameDownloadHelper.isReserved(record.gameId)) {
                        if (GameDownloadHelper.isNotifyEnabled(record.gameId)) {
                            Logger.debug("H5Page#GameDetailPage gameId:" + record.gameId + ", appName:" + record.appName, new Object[0]);
                            String content = String.format(resources.getString(R.string.toast_bookingface_app_start_download), record.appName);
                            showToast(content, null, null);
                        }
                        GameDownloadHelper.clearReserved(record.gameId);
                    }

                }
            }

        } else if (notification.mId.equals("base_biz_package_installed")) {
            // 已安装
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");

            // Install event: applies only to downloadable games (gameType 1) whose record has the
            // same game id and package name. State 3 and error 100 are written, and the button is
            // re-enabled.
            if (downloadRecord != null && downloadRecord.gameId == installedGameInfo.gameId && gameType == 1
                    && installedGameInfo.packageName.equals(downloadRecord.pkgName)) {
                isNewDownload = false;

                downloadRecord.downloadState = 3;
                downloadRecord.errorState = 100;

                downloadProgressView.setEnabled(true);
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_package_start_silent_install")) {
            // 开始安装
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            // Silent install start writes state 5 and disables the button; the clear and installed
            // branches re-enable it.
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 5;
                downloadRecord.errorState = record.errorState;
                refreshDownloadView();
                downloadProgressView.setEnabled(false);
            }

        } else if (notification.mId.equals("base_biz_package_start_extracting_data_package")) {
            // 开始解压
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 6;
                downloadRecord.errorState = 100;
                downloadProgressView.setEnabled(false);
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_package_clear_installing_or_extracting_state")) {
            // 恢复普通下载
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 3;
                downloadRecord.errorState = record.errorState;
                refreshDownloadView();
                downloadProgressView.setEnabled(true);
            }

        } else if (notification.mId.equals("base_biz_package_extracting_data_package")) {
            // 解压进度
            Bundle bundle = notification.mBundleData;
            // Extraction progress: the incoming record replaces the held one outright, so fields
            // such as byte counts now come from the event. Its progress value is kept in
            // downloadProgress for the view.
            if (bundle != null) {
                DownloadRecord record = bundle.getParcelable("download_record");
                int progress = bundle.getInt("progress");
                if (isSameGameRecord(record)) {
                    isDownloadStarted = false;
                    downloadRecord = record;
                    downloadRecord.downloadState = 6;
                    downloadProgress = progress;
                    refreshDownloadView();
                }
            }

        } else if (notification.mId.equals("base_biz_download_event_prepare")) {
            // 下载准备
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 0;
                downloadRecord.errorState = record.errorState;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_queue")) {
            // 下载队列中
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 7;
                downloadRecord.errorState = record.errorState;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_pending")) {
            // 等待下载
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 8;
                downloadRecord.errorState = record.errorState;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_receive_file_length")) {
            // 开始下载
            DownloadEventData data = notification.mBundleData.getParcelable("download_event_data");
            // File length known: only the state is set to 1; the byte counts wait for the progress
            // events.
            if (isSameGameRecord(data.downloadRecord)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 1;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_pause")) {
            // 暂停下载
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 2;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_resume")) {
            // 继续下载
            DownloadEventData data = notification.mBundleData.getParcelable("download_event_data");
            if (isSameGameRecord(data.downloadRecord)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 0;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_cancel")) {
            // 取消下载
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            // Cancel changes no record field. It only resets isDownloadStarted and redraws the
            // record as it stands.
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_complete")) {
            // 下载完成
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameGameRecord(record)) {
                isDownloadStarted = false;
                // fileLength is saved before the event overwrites it, so the saved-time estimate
                // uses the length known before completion.
                long saveBytes = downloadRecord.fileLength;
                downloadRecord.downloadState = 3;
                downloadRecord.errorState = record.errorState;
                downloadRecord.downloadedBytes = record.downloadedBytes;
                downloadRecord.fileLength = record.fileLength;
                refreshDownloadView();

                // 下载通知
                if (GameDownloadHelper.isReserved(record.gameId) && GameDownloadHelper.isNotifyEnabled(record.gameId)) {
                    // Estimated time saved is the size in megabytes times 0.07, multiplied as
                    // BigDecimal values built from decimal strings. 1000 MB gives 70.0, which is
                    // 60 or more and goes to formatDuration as 70. 500 MB gives 35.0 and goes to
                    // formatSeconds.
                    double fileSizeMb = ToastUtil3.bytesToMegabytes(saveBytes);
                    BigDecimal p1 = new BigDecimal(Double.toString(fileSizeMb));
                    BigDecimal p2 = new BigDecimal(Double.toString(0.07));
                    Double saveTime = p1.multiply(p2).doubleValue();
                    Logger.debug("H5Page#GameDetailPage saveTime : " + saveTime, new Object[0]);

                    String min = "";
                    if (saveTime >= 60) {
                        min = ToastUtil3.formatDuration(saveTime.intValue());
                    } else {
                        min = ToastUtil3.formatSeconds(saveTime.doubleValue());
                    }

                    // 时间
                    SpannableStringBuilder builder = new SpannableStringBuilder(resources.getText(R.string.toast_bookingface_app_download_complete)
                            + min);
                    // The span starts where min begins and stops one character before the end, so
                    // the last character of min keeps the default colour. For a 4-character min,
                    // only the first 3 characters are coloured.
                    int length = builder.length() - min.length();
                    builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.box_shadow)), length, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 显示toast
                    String content = String.format(resources.getString(R.string.toast_bookingface_app_download), record.appName);
                    showToast(content, min, builder);
                }
            }

        } else if (notification.mId.equals("base_biz_download_event_retry")) {
            // 正在重试下载
            int gameId = notification.mBundleData.getInt("gameId");

            // The retry event carries only an id. Error code 300 is written and isDownloadStarted
            // becomes true; this is the only branch that sets it.
            if (downloadRecord != null && downloadRecord.gameId == gameId) {
                isDownloadStarted = true;
                downloadRecord.errorState = 300;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_error")) {
            // 下载出错
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            // The error event copies the state and error codes but, unlike the other branches,
            // leaves isDownloadStarted as it was.
            if (isSameGameRecord(record)) {
                downloadRecord.downloadState = record.downloadState;
                downloadRecord.errorState = record.errorState;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_download_event_progress_update")) {
            // 下载进度
            DownloadEventData data = notification.mBundleData.getParcelable("download_event_data");
            // Progress writes state 1, error 100 and the byte counts from the event, so the view
            // can show, for instance, 30 MB of 120 MB.
            if (isSameGameRecord(data.downloadRecord)) {
                isDownloadStarted = false;
                downloadRecord.downloadState = 1;
                downloadRecord.errorState = 100;
                downloadRecord.downloadedBytes = data.downloadedBytes;
                downloadRecord.fileLength = data.fileLength;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_delete_download_record_complete")) {
            // 删除下载
            if (downloadRecord != null) {
                DownloadRecord record = new DownloadRecord();
                record.versionCode = downloadRecord.versionCode;
                record.gameId = downloadRecord.gameId;
                record.pkgName = downloadRecord.pkgName;
                record.appName = downloadRecord.appName;
                record.appUrl = downloadRecord.appUrl;
                downloadRecord = record;
                isNewDownload = false;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_package_uninstalled")) {
            // 卸载
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
            // Uninstall matches by game id only and redraws without changing any stored field.
            if (downloadRecord != null && downloadRecord.gameId == installedGameInfo.gameId) {
                isDownloadStarted = false;
                refreshDownloadView();
            }

        } else if (notification.mId.equals("base_biz_follow_state_change")) {
            // A missing or malformed array string becomes an empty array, which makes the loop a
            // no-op. Entries for other games, or without a gameId, are skipped.
            JSONArray array = null;
            try {
                array = new JSONArray(notification.mBundleData.getString("follow_game_array"));
            } catch (Exception e) {
                array = new JSONArray();
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = ToastUtil3.getJsonObject(array, i);

                int id = ToastUtil3.optInt(obj, "gameId", -1);
                if (id != -1 && gameDetail != null && gameDetail.game != null && id == gameDetail.game.getGameId()) {
                    isFollowed = ToastUtil3.optBoolean(obj, "isFollow");
                    followButton.setText(isFollowed ? "取消订阅" : "订阅");
                }
            }

        } else if (notification.mId.equals("forum_refresh_complete")) {
            // Ends the pull-to-refresh and stops the top button's spinning.
            pullRefreshFrame.refreshComplete();
            if (topButton != null) {
                topButton.clearAnimation();
            }
            
        } else if (notification.mId.equals("base_biz_page_switch_tab")) {
            // Adds the strategy tags and the game id to the notification's own bundle, then opens
            // GameStrategyFragment with that bundle.
            notification.mBundleData.putParcelableArrayList("tabs", strategyTags);
            notification.mBundleData.putInt("game_id", gameId);
            startFragment(GameStrategyFragment.class, notification.mBundleData);
            
        } else if (notification.mId.equals("game_detail_header_event")) {
            // The header event opens or closes the drawer according to the bundle flag, and
            // scrolls the current tab to its top in both cases.
            if (notification.mBundleData.getBoolean("bundle_show_or_hide_header")) {
                slidingDrawer.openMenu(true);
                scrollToTop();
            } else {
                slidingDrawer.closeMenu();
                scrollToTop();
            }
        }

        // Every notification, handled here or not, is passed on to the superclass.
        super.onNotify(notification);
    }

    private void followWithLogin() {
        // Sends the book stat, then follows at once for a logged-in non-guest. Otherwise a login
        // request is built and registered through setCallback with VisibleRefreshListener, and
        // nothing is followed here.
        StatisticsTracker.getInstance().statAction("btn_bookonlinegame", "xqy_xq", String.valueOf(gameDetail.game.getGameId()), "");
        if (LoginManager.getInstance().isLoggedIn() && !AccountGlobals.isGuest) {
            followGame();
        } else {
            LoginRequest req = new LoginRequest(1);
            req.title = resources.getString(R.string.pre_login);
            req.message = resources.getString(R.string.go_login);
            req.style = "floatview";
            StatInfo stat = new StatInfo();
            stat.a1 = "gz";
            req.statInfo = stat;
            LoginManager.getInstance().setCallback(new VisibleRefreshListener(this, req));
        }
    }

    private void followGame() {
        // Builds the follow entry from the loaded game and locks the button with a pending label;
        // GameBookCallback receives the outcome.
        InterestedGame interestedGame = new InterestedGame();
        interestedGame.gameName = gameDetail.game.getGameName();
        interestedGame.summary = application.getString(R.string.followed_success_notice);
        interestedGame.logourl = gameDetail.game.getIconUrl();
        interestedGame.gameId = gameDetail.game.getGameId();
        interestedGame.packageName = gameDetail.game.getPackageName();

        followButton.setEnabled(false);
        followButton.setText("订阅中...");

        FollowManager.getInstance().follow(interestedGame, new GameBookCallback(this));
    }

    /**
     * 清空搜索来源统计项中的a3字段
     * @param obj
     */
    private static void sanitizeJson(Object obj) {
        // Clears a3 in place for stat objects whose a1 is "ss_rc" or "ss_mrgjc"; for example,
        // {a1:"ss_rc",a3:"x"} becomes {a1:"ss_rc",a3:""}. Arrays are checked entry by entry, and
        // other types are left untouched.
        if (obj instanceof JSONArray) {
        	JSONArray array = (JSONArray) obj;
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = ToastUtil3.getJsonObject(array, i);
                if (StringUtil.isEqual("ss_rc", ToastUtil3.optString(jsonObj, "a1"))
                        || StringUtil.isEqual("ss_mrgjc", ToastUtil3.optString(jsonObj, "a1"))) {
                    ToastUtil3.putString(jsonObj, "a3", "");
                }
            }
        }
        if (obj instanceof JSONObject) {
        	JSONObject jsonObj = (JSONObject) obj;
            if (StringUtil.isEqual("ss_rc", ToastUtil3.optString(jsonObj, "a1"))
                    || StringUtil.isEqual("ss_mrgjc", ToastUtil3.optString(jsonObj, "a1"))) {
                ToastUtil3.putString(jsonObj, "a3", "");
            }
        }
    }

    public static void toggleFollow(GameDetailNativePage page) {
        // Locks the button with a cancelling label. A logged-in non-guest is unfollowed through
        // FollowManager with GameUnbookCallback. For anyone else, the local follow record is
        // removed, the button is unlocked with "订阅", and a success toast is shown.
        int versionId = page.gameDetail.game.getGameId();
        String packageName = page.gameDetail.game.getPackageName();
        page.followButton.setEnabled(false);
        page.followButton.setText( "取消中...");
        if (LoginManager.getInstance().isLoggedIn() && !AccountGlobals.isGuest) {
            FollowManager.getInstance().unfollow(page.application, versionId, new GameUnbookCallback(page));
        } else {
            if (LoginManager.getInstance().isLoggedIn() && !AccountGlobals.isGuest) {
                LoginRequest loginRequest = new LoginRequest(1);
                loginRequest.title = page.resources.getString(R.string.pre_login);
                loginRequest.message = page.resources.getString(R.string.go_login);
                loginRequest.style = "floatview";
                LoginManager.getInstance().setCallback(new GameDetailRefreshCallback(page, loginRequest));
            } else {
                page.followButton.setEnabled(true);
                page.followButton.setText("订阅");
                FollowManager.getInstance().removeFollowRecord(page.application, versionId, packageName);
                ToastUtil3.showToast(R.string.toast_cancel_sucess);
            }
        }
    }
    
    private boolean isSameGameRecord(DownloadRecord record) {
        // Matches by game id and package name. Package names are compared by reference first, so
        // two null names match, and equals is called only when the references differ.
        return record != null && downloadRecord != null && record.gameId == downloadRecord.gameId &&
                (record.pkgName == downloadRecord.pkgName || record.pkgName.equals(downloadRecord.pkgName));
    }

    // Reset by most download events and set only by the retry branch.
    private boolean isDownloadStarted = false;

    @Override
    public void onClick(View view) {
        // An empty source falls back to the page name stored in preferences. Either way, it is
        // copied to the progress view before the click is dispatched.
        if (fromPage == null || "".equals(fromPage)) {
        	fromPage = SettingsManager.getInstance().getPreferences().getString("open_game_detail_page_from_which_page", "");
        }
        downloadProgressView.fromPage = fromPage;
        switch (view.getId()) {
        case R.id.btn_open_game_menu:
        	// Opens the drawer, sends the top-bar stat and scrolls the current tab to its top, but
        	// only when isScroll reports that the page is scrolled.
        	if(isScroll()){
        		this.slidingDrawer.openMenu(true);
        		int currentIndex = viewPager.currentItem;
        		StatisticsTracker.getInstance().statAction("bar_top", "bksy_all", "", "");
                scrollTabToTop(tabs.get(currentIndex));
        	}
        	break;
        case R.id.btn_to_top:
        	// Top button: opens the drawer, scrolls to the top and starts an automatic
        	// pull-to-refresh.
        	this.slidingDrawer.openMenu(true);
        	scrollToTop();
            pullRefreshFrame.autoRefresh();
            break;
        case R.id.btn_to_bottom:
        	// The bottom button is debounced against the previous click. Clicks at 0, 1500 and
        	// 2000 ms act, act and are ignored, because 2000 minus 1500 is not over 1000.
        	// lastClickTime also updates on ignored clicks, so taps less than a second apart keep
        	// being ignored.
        	if ((System.currentTimeMillis() - lastClickTime) > 1000L) {
    			// Only a NativeForum current tab opens a new thread; other tabs ignore the click.
    			if (tabs.get(viewPager.currentItem) instanceof NativeForum) {
    				NativeForum nativeForum = (NativeForum) tabs.get(viewPager.currentItem);
                    nativeForum.openNewThread();
    			}
            }
    		lastClickTime = System.currentTimeMillis();
            break;
        	
        case R.id.follow_button:
            // Unfollowing is confirmed through a dialog, shown only while the page is resumed;
            // GameDetailConfirmListener handles the answer. Following also dismisses the follow
            // tip.
            if (isFollowed) {
                StatisticsTracker.getInstance().statAction("btn_unbookonlinegame", "xqy_xq", gameDetail.game.getGameId() + "", "");
                if (isResumed()) {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity());
                    dialog.setMessage(application.getResources().getString(R.string.check_unfollow_notice));
                    dialog.setCancelText("关闭");
                    dialog.setConfirmText("确定");
                    dialog.setTitle(resources.getString(R.string.scanned_cancel_follow));
                    dialog.listener = new GameDetailConfirmListener(this);
                    dialog.showWithOptions(true, false);
                }
            } else {
                // 关注游戏
            	followWithLogin();
            	hideFollowTip();
            }
            break;
        case R.id.download_progressview:
            try {
                // The checks run in order, and each matching branch ends the switch: downloading
                // pauses; paused or failed resumes; not started, canceled or needing an update
                // starts; installed launches; downloaded installs. Any exception in this case is
                // only logged.
                if (gameType == 1) {

                    DownloadProgressView download = downloadProgressView;

                    // 暂停下载
                    if (download.status == DownloadState.DOWNLOADING) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("game_id", download.downloadRecord.gameId);
                        bundle.putString("bundle_package_name", download.downloadRecord.pkgName);
                        bundle.putBoolean("bundle_should_callback_js", true);
                        // Pause and resume go out as framework messages keyed by game id and
                        // package name; pause also asks for a JS callback.
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_stop_download_app", bundle);

                        break;
                    }


                    // 继续下载
                    if ((download.status == DownloadState.PAUSED) || (download.status == DownloadState.FAILED)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("game_id", download.downloadRecord.gameId);
                        bundle.putString("bundle_package_name", download.downloadRecord.pkgName);
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", bundle);
                        break;
                    }


                    // 开始下载
                    if ((download.status == DownloadState.NOT_STARTED) || (download.status == DownloadState.CANCELED) || (download.status == DownloadState.NEEDS_UPDATE)) {
                        download.startDownload();
                        if (download.lastGameId != -1) {
                            StatisticsTracker.getInstance().statAction("btn_down", "cnxh_all-zq", download.lastGameId + "", download.downloadRecord.gameId + "");
                        }
                        break;
                    }

                    // 运行
                    if (download.status == DownloadState.INSTALLED) {
                        AppInfoHelper.launchApp(BrivoViaClientApplication.getInstance(), download.downloadRecord.pkgName);
                        // Launch: after starting the app, follow types other than -1 and 3 report
                        // through FollowManager. Otherwise, when fromPage is set, a
                        // backtick-joined raw stat is sent with the source, the game id and a
                        // yyyyMMddHHmmss time; when it is not, the stat info is reported.
                        final Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                        String date = df.format(c.getTime());
                        if ((-1 != download.followType) && (3 != download.followType)) {
                            FollowManager.getInstance().reportOpenGame(download.followType, download.downloadRecord.gameId);
                        } else {
                            if ((download.fromPage != null) && !"".equals(download.fromPage)) {
                                StatisticsTracker.getInstance().statRaw("btn_open`"
                                        + download.fromPage + "`"
                                        + download.downloadRecord.gameId + "`"
                                        + date);
                            } else if (download.statInfo != null) {
                                ShareHelper.reportStat(download.statInfo);
                            }
                        }

                    }
                    // 安装
                    else if (download.status == DownloadState.DOWNLOADED) {
                        // Install: the stored record is looked up again and sent to
                        // DownloadExecutor with cmd 6. Without a stored record, nothing happens.
                        DownloadRecord downloadRecord = InstanceFactory.getInstance(DownloadDao.class).findRecord(download.downloadRecord.gameId, download.downloadRecord.pkgName);
                        if (downloadRecord != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("parcelable_val", downloadRecord);
                            bundle.putInt("cmd", 6);
                            ExecutorRouter.getInstance().execute(DownloadExecutor.class, null, bundle);

                            if ((-1 != download.followType) &&
                                    (3 != download.followType)) {
                                FollowManager.getInstance().reportInstallGame(download.followType, downloadRecord.gameId);

                            } else {
                                if ((download.fromPage != null) && !"".equals(download.fromPage)) {
                                    StatisticsTracker.getInstance().statRaw("btn_install`" + download.fromPage + "`" + downloadRecord.gameId + "`");
                                } else if (download.statInfo != null) {
                                    ShareHelper.reportStat(download.statInfo);
                                }
                            }
                        }
                    }

                } else if (gameType == 2) {
                    // 进入游戏
                    int gameId = gameDetail.game.getGameId();
                    // gameType 2: opens the server URL externally, then reports through
                    // FollowManager or with a raw entergame stat. When fromPage is empty, it falls
                    // back to reporting statInfo.
                    AppUtils.openExternalUrl(gameDetail.game.getServerUrl());
                    if (-1 != pendingGameType) {
                        FollowManager.getInstance().reportEnterGame(pendingGameType, gameId);
                    } else {
                        if(!TextUtils.isEmpty(fromPage)){
                            StatisticsTracker.getInstance().statRaw("btn_entergame`" + fromPage + "`" + gameId + "`");
                        }else{
                            ShareHelper.reportStat(this.statInfo);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.warn();
            }
            break;

        // 关闭关注提示
        case R.id.follow_tip_btn:
            hideFollowTip();
            break;

        case R.id.active_pic:
            if (activeInfo != null) {
                StatisticsTracker.getInstance().statActionShort("btn_carnivalsuspend", "xqy_xq", gameId + "");
                AppUtils.openPage("browser", (JSONObject) null, activeInfo.redirectUrl);
            }

            break;

        // Calls toggleEmptyView on the refresh view and resends the game request.
        case R.id.game_showtimes_all_tips_refresh:
            ViewHelper.toggleEmptyView(findViewInContent(R.id.game_showtimes_all_tips_refresh), true);
            new GameStatRequest(gameId).send(this);
            break;

        default:
            break;
        }
    }

    private void refreshDownloadView() {
        // The single path from page state to the button: every download event and the load result
        // end here.
        downloadProgressView.updateState(gameType, downloadRecord, isNewDownload, gameDetail, downloadProgress);
    }

    // Left empty, so titles set through this method are ignored. The tool bar gets the game's
    // short name in onRequestFinished instead.
    @Override
    public void setTitle(String title) {
    }

    private void showToast(String title, String subTitle, SpannableStringBuilder subTitleString) {
        // Needs an attached activity, because it reads the window's decor view.
        AnimationsToastInfo toastInfo = new AnimationsToastInfo(title, subTitle, 1, R.drawable.pub_img_no_sceen_1, R.layout.item_toast_info);
        RichToastUtil.show(toastInfo, getActivity(),
                subTitleString, getActivity().getWindow().getDecorView());
    }

    // The main and patch records merge only when both exist with positive lengths. A main record
    // of 100 of 200 bytes plus a patch of 30 of 50 gives 130 of 250. A finished main record (state
    // 3) takes the patch's state unless the patch is also 3.
    private static DownloadRecord mergeDownloadRecords(int versionId, String packageName) {
        // 合并补丁包和主包的下载记录
        DownloadDao downloadDao = InstanceFactory.getInstance(DownloadDao.class);
        DownloadRecord record = downloadDao.findRecord(versionId, packageName);
        DownloadRecord newPatchRecord = downloadDao.findPacketRecord(versionId, packageName);
        if (null != record && null != newPatchRecord) {
            if (record.fileLength > 0 && newPatchRecord.fileLength > 0) {
                record.downloadedBytes += newPatchRecord.downloadedBytes;
                record.fileLength += newPatchRecord.fileLength;
                if (record.downloadState == 3) {
                    if (newPatchRecord.downloadState != 3) {
                        record.downloadState = newPatchRecord.downloadState;
                    }
                }
            }
        }
        return record;
    }

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Results that arrive after the page has lost its activity are dropped. Otherwise the
		// drawer opens before parsing, and the class loader is set so the parcelables can be read.
		if (getActivity() != null) {
			slidingDrawer.openMenu(true);

			if (resultData != null) {
				resultData.setClassLoader(GameDetail.class.getClassLoader());
				
				this.gameDetail = resultData.getParcelable("bundle_game_base_data");
				this.gameDetailDataList = resultData.getParcelableArrayList("bundle_game_detail_data");
				
				if(this.gameDetail == null){
		            // showError receives true when the network is unavailable and false for other
		            // failures. A missing detail or game ends processing here.
		            stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
		        	return;
		        }
				
				if(this.gameDetail.game == null){	
		            stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
		        	return;
		        } 

				Game game = gameDetail.game;
				if(game != null){
					gameType = game.getGameType();
					
					NGImageView iconView = (NGImageView) findViewInContent(R.id.game_logo_image);
					TextView nameView = (TextView) findViewInContent(R.id.name_text);
					TextView categoryView = (TextView) findViewInContent(R.id.category_text);
					TextView sizeView = (TextView) findViewInContent(R.id.size_text);
					TextView statusView = (TextView) findViewInContent(R.id.status_text);
					View statusLine = findViewInContent(R.id.status_vertical_line);
					View sizeLine = findViewInContent(R.id.size_vertical_line);
					RatingBar ratingBar = (RatingBar) findViewInContent(R.id.game_rating_bar);
					RatingBar excellentRatingBar = (RatingBar) findViewInContent(R.id.excellent_rating_bar);
					TextView scoreView = (TextView) findViewInContent(R.id.game_rating_score_text);
					TextView ratingTextView = (TextView) findViewInContent(R.id.rating_text);
					RelativeLayout titleBar = (RelativeLayout) findViewInContent(R.id.title_bar);
					View extcellentIndicator = findViewInContent(R.id.high_quality_indicator);

					// 6 dp converted to pixels; on a density-3 screen this is 18.
					float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());
					int minWidth = iconView.getWidth();
					int minHeight = iconView.getHeight();

					// Before layout the icon has no size, so it is measured with unspecified (0)
					// specs to get its natural size for the rounded image options.
					if (minWidth == 0 || minHeight == 0) {
						iconView.measure(0, 0);
						minWidth = iconView.getMeasuredWidth();
						minHeight = iconView.getMeasuredHeight();
					}
					ImageOptions.DisplayOptions displayOptions = ImageOptionsFactory.getSizedRoundedOptions(minWidth, minHeight, (int) cornerRadius);
					iconView.loadImage(game.getIconUrl(), displayOptions, null);

					nameView.setText(game.getGameName());
					categoryView.setText(game.getCategory());

					int size = (int) game.getGameFileSize();
					if (size > 0) {
						// Bytes are shown as megabytes with one decimal: 52428800 gives 50.0 and
						// shows "50.0M". A size of zero or less hides the label and its divider.
						String sizeString = String.format("%1$.1fM", (size / 1024.0 / 1024));
						sizeView.setText(sizeString);
					} else {
						sizeView.setVisibility(View.INVISIBLE);
						sizeLine.setVisibility(View.GONE);
					}

					String status = game.getStatus();
					boolean isSimple = gameDetail.game.getIsSimple();
					// The status label is hidden when it is empty or when the game is a simple
					// one.
					if (TextUtils.isEmpty(status) || isSimple) {
						statusView.setVisibility(View.INVISIBLE);
						statusLine.setVisibility(View.GONE);
					} else {
						statusView.setText(status);
					}

					// Excellent games get the red title bar, white and light text, the excellent
					// rating bar and a 20 by 23 dp badge after the name. On a density-2 screen the
					// badge bounds are 40 by 46 pixels.
					if (game.getIsExcellent()) {
						ratingBar.setVisibility(View.INVISIBLE);
						excellentRatingBar.setVisibility(View.VISIBLE);

						nameView.setTextColor(Color.WHITE);
						int textColor = Color.parseColor("#f8e4e1");
						categoryView.setTextColor(textColor);
						sizeView.setTextColor(textColor);
						statusView.setTextColor(textColor);
						statusLine.setBackgroundColor(textColor);
						sizeLine.setBackgroundColor(textColor);
						scoreView.setTextColor(Color.parseColor("#fff21a"));
						ratingTextView.setTextColor(Color.WHITE);

						titleBar.setBackgroundColor(Color.rgb(216, 86, 58));

						extcellentIndicator.setVisibility(View.VISIBLE);

						Drawable indicator = resources.getDrawable(R.drawable.qbg_24_02_gw_pic_gpm);
						indicator.setBounds(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics()),
								(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, resources.getDisplayMetrics()));
						nameView.setCompoundDrawables(null, null, indicator, null);
					} else {
						ratingBar.setVisibility(View.VISIBLE);
						excellentRatingBar.setVisibility(View.GONE);

						nameView.setTextColor(Color.parseColor("#333333"));
						int textColor = Color.parseColor("#898989");
						categoryView.setTextColor(textColor);
						sizeView.setTextColor(textColor);
						statusView.setTextColor(textColor);
						statusLine.setBackgroundColor(textColor);
						sizeLine.setBackgroundColor(textColor);
						scoreView.setTextColor(Color.rgb(250, 151, 18));
						ratingTextView.setTextColor(textColor);

						titleBar.setBackgroundColor(Color.WHITE);

						extcellentIndicator.setVisibility(View.GONE);
						// Reassigning the local makes the rating code below drive whichever bar is
						// visible: the excellent bar for excellent games, the plain bar otherwise.
						excellentRatingBar = ratingBar;
					}

					double rating = 0;
					// An empty score stays 0. A non-empty score must parse as a double, because
					// Double.valueOf throws otherwise. 4.36 shows "4.4", and a score of 0 or less
					// shows the no-score text instead.
					if (!TextUtils.isEmpty(game.getAvgScore())) {
						rating = Double.valueOf(game.getAvgScore()).doubleValue();
					}

					if (rating > 0) {
						scoreView.setVisibility(View.VISIBLE);
						excellentRatingBar.setRating((float) rating);
						scoreView.setText(String.format("%1$.1f", rating));
					} else {
						excellentRatingBar.setRating(0);
						ratingTextView.setText(resources.getString(R.string.no_score_tips));
						scoreView.setVisibility(View.GONE);
					}

					// For downloadable games, the stored record merged with its patch record is
					// used if present, and isNewDownload is set. Otherwise a fresh record is
					// filled from the game metadata, so isSameGameRecord can match later events.
					if (gameType == 1) {
						int versionId = game.getGameId();
						String packageName = game.getPackageName();
						DownloadRecord record = mergeDownloadRecords(versionId, packageName);
						if (record != null) {
							downloadRecord = record;
							isNewDownload = true;
						} else {
							downloadRecord = new DownloadRecord();
							downloadRecord.gameId = versionId;
							downloadRecord.pkgName = packageName;

							if (game != null) {
								downloadRecord.versionCode = game.getVersionCode();
								downloadRecord.appUrl = game.getDownLoadUrl();
								downloadRecord.appName = game.getGameName();
								downloadRecord.fileLength = game.getGameFileSize();
							}
						}
					}
					
					// The tool bar shows the short name, and the download view is then refreshed
					// with the record just prepared.
					String shortName = game.getShortName();
					toolBar.setTitle(shortName);

					refreshDownloadView();
				}
				
				if(this.gameDetail.game == null){			
		            stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
		        	return;
		        }else{
		        	findViewInContent(R.id.separate_line).setVisibility(View.VISIBLE);
		        }
				
				
				// opt "follow" starts a follow, with a login for the given ucid if one was passed.
				// opt "download" starts a download with the stat object chosen below.
				String opt = arguments.getString("opt");
				if (StringUtil.isEqual("follow", opt)) {
                    hideFollowTip();
					String ucid = arguments.getString("ucid");
					String nickName = arguments.getString("nickName");
					if (!StringUtil.isEmpty(nickName)) {
						// nickName arrives URL-encoded; for example, "a%20b" decodes to "a b".
						nickName = URLDecoder.decode(nickName);
					}
					if (StringUtil.isEmpty(ucid)) {
						followWithLogin();
					} else {
						LoginRequest loginRequest = new LoginRequest(1);
						loginRequest.title = resources.getString(R.string.pre_login);
						loginRequest.message = resources.getString(R.string.pre_login);
						loginRequest.accountType = "uc";
						loginRequest.style = "floatview";
						loginRequest.ucid = ucid;
						StatInfo statInfo = new StatInfo();
						statInfo.a1 = "gz";
						loginRequest.statInfo = statInfo;
						if (StringUtil.isEmpty(ucid) || LoginManager.getInstance().isLoggedIn()) {
							ShareDialogParams params = new ShareDialogParams();
							params.title = resources.getString(R.string.transferred_message_title);
							params.nickName = nickName;
							Resources res = getActivity().getResources();

							// The dialog text is HTML, with the current nickname and the passed
							// nickname in coloured font tags. When no nickname was passed, the
							// ucid is shown in its place.
							StringBuffer strBuffer = new StringBuffer()
                                    .append(res.getString(R.string.transferred_colon))
                                    .append("<font color=#F99421>");
							LoginManager.getInstance();
							strBuffer.append(LoginManager.getNickname())
                                    .append("</font> <br />")
                                    .append(res.getString(R.string.transferred_copule_link))
                                    .append("<font color=#F99421>")
                                    .append(params.nickName != null ? params.nickName : loginRequest.ucid)
                                    .append("</font>")
                                    .append(res.getString(R.string.transferred_question_marks));

							params.content = strBuffer.toString();
							LoginManager.getInstance().login(getActivity(), new ResumedCodeRefreshListener(this, loginRequest), params);
						} else {
                            LoginManager.getInstance().setCallback(new ResumedRefreshListener(this, loginRequest));
						}
					}
				} else if (StringUtil.isEqual("download", opt)) {
					// With the search flag at 0 and a non-empty a1, the stat is rebuilt from
					// statInfo's fields. Otherwise statObject is wrapped in a JSONObject and read
					// back, and sanitizeJson clears its a3 for search sources.
					int openPageFromWhichPager = SettingsManager.getInstance().getPreferences().getInt("pref_key_from_search_action", 0);
					Object statInfoObj = null;
					if (statInfo != null) {
						String action = statInfo.action;
						String a1 = statInfo.a1;
						String a2 = statInfo.a2;
						String a3 = statInfo.a3;
						if (!"".equals(a1) && openPageFromWhichPager == 0) {
							statInfoObj = ShareHelper.buildStat(action, a1, a2, a3);
						} else {
							JSONObject obj = new JSONObject();
                            ToastUtil3.putObject(obj, "statInfo", this.statObject);
							statInfoObj = ToastUtil3.opt(obj, "statInfo");
							sanitizeJson(statInfoObj);
						}
					}
					// The download itself runs through GameDownloadRunnable, posted to the UI
					// thread.
					TaskRunner.runOnUiThread(new GameDownloadRunnable(this, this.gameDetail.game, statInfoObj));
				}
				
				String pageBase = AppInfoHelper.getPageBaseUrl(application);
				try {
					// With more than one tab, everything is released and rebuilt. A single tab is
					// kept when its original URL already equals this game's info URL, so reloading
					// the same game reuses the detail tab.
					if (tabs.size() > 1) {
						releasePages();
						tabs.clear();
					}

					String url = pageBase + "/game/info.html?gameId=" + gameDetail.game.getGameId();
					if (tabs.size() == 0 || !tabs.get(0).getOriginalURL().equals(url)) {
						// 释放之前的所有tab
						releasePages();

						GameDetailParams params = new GameDetailParams();
						params.gameId = gameDetail.game.getGameId();
						params.gameName = gameDetail.game.getGameName();
						if (gameDetail.game.pkgBase != null) {
							params.versionName = gameDetail.game.pkgBase.versionName;
						}

						// Native detail tab: a recycler list of the detail rows with full-width
						// dividers, tagged zq_detail and registered as the drawer's scrollable
						// child.
						GameDetailPanelView detailPageWebView = new GameDetailPanelView(getActivity());
						ArrayList<GameDetailData> dataList = this.gameDetailDataList;
						detailPageWebView.recyclerView = new CommonRecyclerView(detailPageWebView.getContext());
						detailPageWebView.addView(detailPageWebView.recyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						detailPageWebView.details = dataList;
						detailPageWebView.adapter = new GameDetailAdapter(detailPageWebView.getContext(), detailPageWebView.details, params);
						detailPageWebView.adapter.setHasStableIds(true);
						detailPageWebView.recyclerView.setLayoutManager(new LinearLayoutManager(detailPageWebView.getContext()));
						int dividerColor = detailPageWebView.getContext().getResources().getColor(R.color.game_detail_divider_color);
						int dividerHeight = detailPageWebView.getContext().getResources().getDimensionPixelSize(R.dimen.game_detail_divider_height);
						// The divider spans the screen width at the dimension's height;
						// ItemDecoration receives it with a 0 flag.
						DividerDrawable divider = new DividerDrawable(dividerColor, ToastUtil3.getScreenWidth(detailPageWebView.getContext()), dividerHeight);
						divider.setBounds(0, 0, ToastUtil3.getScreenWidth(detailPageWebView.getContext()), dividerHeight);
						detailPageWebView.recyclerView.addItemDecoration(new ItemDecoration(divider, (byte) 0));
						detailPageWebView.recyclerView.setAdapter(detailPageWebView.adapter);
						detailPageWebView.recyclerView.addOnScrollListener(new TopScrollListener(detailPageWebView));
						detailPageWebView.tagLabel = "zq_detail";
						detailPanelView = detailPageWebView;
                        detailPageWebView.setTitle("详情");
						addTab(detailPageWebView);
						detailPageWebView.drawer = this.slidingDrawer;
						detailPageWebView.reapplyScrollPosition();
						slidingDrawer.scrollableChild = detailPageWebView;
					}

					// Tabs after the detail tab are added in the order gift, strategy, friends
					// page, forum. dispatchGuildArticleChanged labels the strip tabs by this
					// order.
					slidingDrawer.contentLoaded = true;
					boolean isSimple = this.gameDetail.game.getIsSimple();

					// The follow button appears only when the game allows following.
					if (gameDetail.game.getIsFollowEnable()) {
						followButton.setVisibility(View.VISIBLE);
					} else {
						followButton.setVisibility(View.INVISIBLE);
					}

					final GameStatus gameStatus = gameDetail.gameStatus;

					if (gameStatus != null) {
						// The gift page is added for full games, or for simple games whose status
						// reports hasKa 1.
						if (!isSimple || gameStatus.hasKa == 1) {
							String giftUrl = pageBase + "/game/gift.html?gameId=" + gameDetail.game.getGameId();
							createWebView("zq_gift", "礼包", giftUrl);
						}

						// The strategy tab needs at least one tag, and its offset field is given
						// the game id.
						this.strategyTags = resultData.getParcelableArrayList("bundle_strategy_tag_data");

						if (strategyTags != null && strategyTags.size() > 0) {
							NativeGameStrategy strategyFragment = new NativeGameStrategy(getActivity());
							strategyFragment.offset = gameId;
							strategyFragment.setTags(strategyTags);
                            strategyFragment.mTagLabel = "zq_strategy";
                            strategyFragment.setTitle("攻略");
							addTab(strategyFragment);
						}

						if (!TextUtils.isEmpty(gameDetail.gameStatus.snsRecommendUrl)) {
							createWebView("zq_wanyou", "玩友", gameDetail.gameStatus.snsRecommendUrl);
						}


						// The forum tab uses the board URL when gameForum is present, and the
						// built forum.html URL otherwise.
						if (gameStatus.hasForum == 1) {
							
							String forumUrl = pageBase + "/game/forum.html?gameId=" + gameDetail.game.getGameId();
							GameForum gameForum = gameDetail.gameForum;
							String forumNewV2Url;
							if (gameForum != null) {
								forumNewV2Url = gameForum.boardUrl;
							} else {
								forumNewV2Url = forumUrl;
							}
							hasForumPage = true;
							
							// The forum tab reports back through this page's ForumRefreshListener
							// methods and carries its URL as originalUrl.
							NativeForum nativeForum = new NativeForum(getActivity());
							nativeForum.listener = this;
							nativeForum.setEnvironment(FrameworkFacade.getInstance().getEnvironment());
							nativeForum.setPageTag(bookTab);
							nativeForum.attachHeader();
                            nativeForum.setTitle("论坛");
                            nativeForum.tagLabel = "zq_forum";
							nativeForum.originalUrl = forumNewV2Url;
							addTab(nativeForum);
						}

					}
				} catch (Exception e) {
					Logger.error();
				} finally {
                    // Runs even when building a tab throws, so the adapter and the strip always
                    // match whatever tabs were added before the failure.
                    pageChangeListener.notifyDataSetChanged();
                    dispatchGuildArticleChanged();
                }

				// No tabs means an error state; exactly one tab hides the strip.
				if (tabs.size() == 0) {
					stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
					return;
				} else {
					if (tabs.size() == 1) {
						tabLayout.setVisibility(View.GONE);
					} else {
						tabLayout.setVisibility(View.VISIBLE);
					}
					
					BookActiveNotifier notifier = BookActiveNotifier.getInstance();
					int activeGameId = gameId;
					GameActiveInfoListener activeInfoListener = new GameActiveInfoListener(this);
					// Active info is fetched once tabs exist; the result reaches
					// GameActiveInfoListener through BookActiveNotifier.
					new GameStatRequestHelper(activeGameId).fetch(new ActiveInfoRequestListener(notifier, activeInfoListener));
					if(tabTag != null){
						selectTabByLabel(tabTag);
					}
								
					if (gameDetail != null && gameDetail.game != null) {
			            Game game1 = gameDetail.game;
			            assert (game1 != null);
			            // Share data is built once per load from the game: the title falls back to
			            // a default string, and the description falls back to empty.
			            this.shareParameter = new ShareParameter();
			            String gameDesc = game1.getDescription();
			            String url2 = this.resources.getString(R.string.game_detail_share_url,
			                    game1.getGameId(), game1.getGameId());
			            String description = this.getString(R.string.game_detail_share_description);
			            String tag1 = this.getString(R.string.game_detail_share_ad_tag);
			            String imgUrl = game1.getIconUrl();
			            String imgUrl2 = game1.getIconUrl();
			            String gameName = game1 == null ? null : game1.getGameName();
			            if (TextUtils.isEmpty(gameName)) {
			                gameName = this.resources.getString(R.string.default_wxapi_for_guild_title);
			            }
			            if (TextUtils.isEmpty(gameDesc)) {
			                gameDesc = "";
			            }
			            if (TextUtils.isEmpty(tag1)) {
			                tag1 = this.resources.getString(R.string.desc_default_place);
			            }
			            // Empty values are replaced by resource defaults, so every share field is
			            // set.
			            if (TextUtils.isEmpty(url2)) {
			                url2 = this.resources.getString(R.string.void_url);
			            }
			            this.shareParameter.put("title", gameName);
			            // Non-greedy tag stripping turns "<b>Top</b> game" into "Top game"; the
			            // newline alternative also matches tags that span lines.
			            this.shareParameter.put("content", gameDesc.replaceAll("<(.|\n)*?>", ""));
			            this.shareParameter.put("shareUrl", url2);
			            this.shareParameter.put("innerUrl", url2);
			            this.shareParameter.put("imgUrl", imgUrl);
			            this.shareParameter.put("iconUrl", imgUrl2);
			            this.shareParameter.put("adWord", description);
			            this.shareParameter.put("adUrl", tag1);
			            this.shareParameter.put("from", "self");
			            StatInfo stat = new StatInfo();
			            stat.action = "btn_share";
			            stat.a1 = "zq_all";
			            stat.a2 = String.valueOf(game1.getGameId());
			            stat.a3 = "";
			            this.shareParameter.setStatInfo(stat);
			        }
					
					// Content is shown only after the tabs and share data are ready; the title
					// update is posted to the UI thread.
					stateView.setState(NGStateView.ViewState.CONTENT);
					
					TaskRunner.runOnUiThread(new GameDetailTitleRunnable(this));
					
				}
			} else {
				stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
			}
		}
	}

    @Override
    public void onRequestError(Request request, Bundle resultData, int code, int operationId, String errorMessage) {
        // Any request error shows the error state, with true passed when the network is
        // unavailable.
        stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
    }

    @Override
    public final void onTabScrollChanged(int verticalOffset) {
        // The offsets compared equal the values of View.VISIBLE (0) and View.GONE (8). 0 shows the
        // header and hides the follow tip, 8 hides the header, and any other value changes
        // nothing.
        if (verticalOffset == 0) {
            hideFollowTip();
            headerView.setVisibility(View.VISIBLE);
        }
        if (verticalOffset == 8) {
            headerView.setVisibility(View.GONE);
        }
    }

	public static void updateHeaderVisibility(GameDetailNativePage page, String tag) {
        // The forum tab shows the floating buttons and hides the separator; the top button appears
        // only from the second forum visit on.
        if ("zq_forum".equals(tag)) { // 当前为论坛tab
            page.floatingActionLayout.setVisibility(View.VISIBLE);
            if (page.hasShownForumTip) {
                page.topButton.setVisibility(View.VISIBLE);
            } else {
                page.hasShownForumTip = true;
            }
            page.findViewInContent(R.id.separate_line).setVisibility(View.GONE);
            page.isForumShowing = true;
        } else {
    		page.floatingActionLayout.setVisibility(View.GONE);
            page.findViewInContent(R.id.separate_line).setVisibility(View.VISIBLE);
            page.isForumShowing = false;
        }
    }

	public static void maybeShowFollowTip(GameDetailNativePage page) {

        // The tip is shown only if it was never dismissed, the follow button is visible, its label
        // is not "取消订阅", the tip view exists, and the drawer state is not 0.
        boolean hasHideFollowTip = CacheManager.getInstance().get("UCGC.game.hideFollowTip") != null;

        if (!hasHideFollowTip // 如果已经显示过引导层，不再显示
                && page.followButton.getVisibility() != View.INVISIBLE // 如果关注按钮隐藏，不显示引导层
                && !StringUtil.isEqual("取消订阅", page.followButton.getText().toString()) // 如果已经关注了，不显示引导层
                && page.followTipView != null
                && page.slidingDrawer.getDrawerState() != 0) {
            page.followTipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideFollowTip() {
        if (followTipView != null) {
            followTipView.setVisibility(View.GONE);
        }
        // Stores the dismissal for 10*365*24*3600, which is 315360000 in the cache's time unit, so
        // maybeShowFollowTip finds it later.
        CacheManager.getInstance().put("UCGC.game.hideFollowTip", "true", 10 * 365 * 24 * 3600, true);
    }

    @Override
    public final WebViewEx createWebView(String tag, String title, String url) {
        final WebStateView pageView = createWebStateView();
        pageView.webView.setTagLabel(tag);
        pageView.setTitle(title);
        pageView.webView.setOriginalURL(url);
        addTab((DetailPage) pageView);
        return pageView.webView;
    }

    private WebStateView createWebStateView() {
        return new WebStateView(getActivity());
    }

    @Override
    public final void onFloatClick() {
        // Runs GameDetailMyThreadsOpener through runWhenReady, with the login prompt text and the
        // floatview style.
        runWhenReady(new GameDetailMyThreadsOpener(this), application.getString(R.string.pre_login), "", "floatview", "");
    }

    @Override
    public final void dispatchEvent(String action, String jsonString) {
        // Account changes are pushed to every live web tab. With a forum page, the last tab also
        // reloads when it is a web tab, so this path expects a non-empty tabs list when
        // hasForumPage is true.
        super.dispatchEvent(action, jsonString);
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            View view = (View) tabs.get(i);
            if (view instanceof WebStateView) {
                GameWebView webView = ((WebStateView) view).webView;
                if (webView != null && !webView.isDestroyed()) {
                    Logger.debug("NetGame#notifyAccountStatusChange# jsonString:" + jsonString, new Object[0]);
                    JsBridge.notifyAccountStatusChange(webView, action, jsonString);
                }
            }
        }
        if (hasForumPage) {
            View view = (View) tabs.get(size - 1);
            if (view instanceof WebStateView) {
                GameWebView webView = ((WebStateView) view).webView;
                if (webView != null && !webView.isDestroyed()) {
                    Logger.debug("NetGame#notifyAccountStatusChange# jsonString:" + jsonString, new Object[0]);
                    JsBridge.notifyAccountStatusChange(webView, action, jsonString);
                    webView.reload();
                }
            }
        }
    }

    public static final class  PageWebClient extends WebViewClient {
        /**
         * Per-client flag, set by onReceivedError and cleared at each page start, so a page that
         * failed never switches to CONTENT.
         */
        private boolean errorOccurred = false;

        /**
         * Only http and https pages inside a WebStateView drive that view's loading state.
         */
        private static boolean isWebPageUrl(WebView view, String url) {
            return !TextUtils.isEmpty(url) &&
                    (url.startsWith("http:") || url.startsWith("https:")) &&
                    view.getParent() != null &&
                    view.getParent() instanceof WebStateView;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            // Every link navigation is handed to the forum page opener and reported as handled, so
            // the web view never follows links itself.
            AppUtils.openPage("forum", (JSONObject) null, url);
            return true;
        }
        
        @Override
        public final void onPageFinished(WebView view, String url) {
            if (!errorOccurred && isWebPageUrl(view, url)) {
                WebStateView stateView = (WebStateView) view.getParent();
                stateView.setState(NGStateView.ViewState.CONTENT);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            errorOccurred = false;
            if (isWebPageUrl(view, url)) {
                WebStateView stateView = (WebStateView) view.getParent();
                stateView.setState(NGStateView.ViewState.LOADING);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            errorOccurred = true;
            if (isWebPageUrl(view, failingUrl)) {
                final WebStateView stateView = (WebStateView) view.getParent();
                stateView.setState(NGStateView.ViewState.ERROR);
                stateView.webView.urlLoaded = false;
            }
        }
    }

    public final class WebStateView extends NGStateView implements View.OnClickListener, DetailPage {
        public GameWebView webView;

        /**
         * Each web tab builds its own GameWebView, owned by this page and with its own
         * PageWebClient. It starts in LOADING and retries through its own onClick.
         */
        public WebStateView(Context context) {
            super(context);
            webView = new GameWebView(GameDetailNativePage.this.getActivity());
            webView.setOwerFragment(GameDetailNativePage.this);
            webView.setWebViewClient(new PageWebClient());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(webView, layoutParams);
            setState(NGStateView.ViewState.LOADING);
            setOnRetryClickListener(this);
        }

        @Override
        public final WebViewEx getWebView() {
            return webView;
        }

        @Override
        public final void scrollToTop() {
            scrollTo(0, 0);
        }
        
        @Override
        public final boolean isScroll() {
            return ViewHelper.isScrolledPastThreshold(this);
        }

        @Override
        public final void loadView() {
            webView.loadView();
        }

        @Override
        public final String getTitle() {
            return webView.getTitle();
        }

        @Override
        public final void setTitle(String title) {
            webView.setTitle(title);
        }
        
        @Override
		public final String getTagLabel() {
			return webView.getTagLabel();
		}
        
        @Override
		public final String getOriginalURL() {
			return webView.getOriginalURL();
		}

        @Override
        public final void setOwerFragment(BaseTabFragment owerFragment) {
            webView.setOwerFragment(owerFragment);
        }

        /**
         * Detaches the owner, destroys the core and nulls the field, so later reads of webView see
         * null.
         */
        public final void releaseWebView() {
            if (webView != null) {
                webView.setOwerFragment(null);
                webView.coreDestroy();
                webView = null;
            }
        }

        @Override
        public final void onClick(View v) {
            // Retry shows LOADING through handleWebError and clears urlLoaded, so loadUrlOnce
            // loads the original URL again.
            handleWebError(webView, NGStateView.State.LOADING, null);
            webView.urlLoaded = false;
            webView.loadUrlOnce(webView.getOriginalURL());
        }

    }

    // Web view for the web tabs; it keeps the drawer's touch mode tied to its scroll offset.
    public final class GameWebView extends WebViewEx implements SlidingDrawer.DrawerScrollable {
        public final GameDetailNativePage page = GameDetailNativePage.this;
        private int scrollOffset = 0;
        private boolean drawerScrollable;
        public boolean urlLoaded = false;
        private GestureDetector.SimpleOnGestureListener gestureListener = new FlingVelocityListener(this);
        private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
        
        public GameWebView(Context context) {
            super(context);
            setBackgroundColor(getResources().getColor(R.color.page_background_color));
        }

        @Override
        public final void loadView() {
            loadUrlOnce(getOriginalURL());
        }
        
        /**
         * Loads only the first time. urlLoaded is cleared on error or retry to allow another load.
         */
        public final void loadUrlOnce(String url) {
            if (!urlLoaded) {
                urlLoaded = true;
                super.loadUrlExt(url);
            }
        }
        
        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getAction();
            // On each touch down, tabs after the first unlock pager interception with swiping off.
            // A one-pixel scroll down and back forces coreOnScrollChanged, which refreshes the
            // drawer state before the gesture. Only down events reach the fling detector, and
            // errors there are swallowed.
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                if (viewPager.currentItem > 0) {
                    viewPager.setInterceptLocked(false);
                    viewPager.swipeAllowed = false;
                }
                
                // 来回滚动1像素以触发滚动回调，刷新抽屉的拖动状态
                int y = getCoreView().getScrollY();
                try {
                    getCoreView().scrollTo(getCoreView().getScrollX(), getCoreView().getScrollY() + 1);
                    getCoreView().scrollTo(getCoreView().getScrollX(), y);
                    gestureDetector.onTouchEvent(ev);
                } catch (Exception e) {}
                
            }
            return super.onTouchEvent(ev);
        }

        @Override
        public final void coreOnScrollChanged(int x, int y, int oldX, int oldY) {
            super.coreOnScrollChanged(x, y, oldX, oldY);
            updateDrawerState(y);
        }

        @Override
        public final void attachDrawer(SlidingDrawer slidingDrawer) {
        }

        @Override
        public final void onDrawerScroll() {
            updateDrawerState(scrollOffset);
        }

        /**
         * Offsets above 5 pixels put the drawer in touch mode 0 and report it as not scrollable; 5
         * or less restores mode 2. For example, 6 gives mode 0 and 5 gives mode 2.
         */
        private void updateDrawerState(int scrollY) {
            scrollOffset = scrollY;
            if (scrollOffset > 5) {
                slidingDrawer.setTouchMode(0);
                drawerScrollable = false;
            } else {
                slidingDrawer.setTouchMode(2);
                drawerScrollable = true;
            }
        }

        @Override
        public final boolean isDrawerScrollable() {
            return drawerScrollable;
        }
    }

    @Override
    public final void onRefresh(String action) {
        // Ends the pull-to-refresh and stops the top button's spinning.
        pullRefreshFrame.refreshComplete();
        if (topButton != null) {
        	topButton.clearAnimation();
        }
    }

    @Override
    public final void onRefreshError(String action) {
        // refresh_normal also shows a default error toast. Other actions leave the animation
        // running.
        if ("refresh_show_toast".equals(action)) {
        	topButton.clearAnimation();
        } else if ("refresh_normal".equals(action)) {
        	ToastUtil3.showToast(R.string.refresh_default_err);
        	topButton.clearAnimation();
        }
    }

    @Override
    public final void share() {
    	// Needs the page to be attached and shareParameter to have been built by a successful
    	// load; otherwise the call does nothing. The share stat is reported before the dialog
    	// opens.
    	if (isAdded() && shareParameter != null) {

    	    ShareHelper.reportShare(shareParameter);
    	    shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`yxzq_fxtc``");

    	    ShareUtils.share(getActivity(), shareParameter);
    	}
    }

    @Override
    public final void bindDataSource(MenuConfig cache) {
    	// Reports the message-button stat and opens the message list with the given config.
    	StatisticsTracker.getInstance().statAction("btn_message", "lt_gd", gameId + "", "");
    	ActionMenu.openMessageList(cache);
	}

    @Override
    public final boolean handleWebError(WebView webView, NGStateView.State state, String url) {
        // Finds the WebStateView whose web view equals the argument, sets its state and returns
        // true. Returns false when no tab holds that web view.
        boolean result = false;
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) instanceof GameDetailNativePage.WebStateView) {
                    final WebStateView stateView = (WebStateView) tabs.get(i);
                    if (webView.equals(stateView.webView)) {
                        stateView.setState(state);
                        return true;
                    }
                }
            }
        }
        return result;
    }
    
    @Override
    protected final void releasePages() {
        // Each kind of tab releases its own resources: forum statics, the recommend list, web
        // views, or the strategy web container. Tabs of other kinds are skipped, and the list
        // itself is not cleared here.
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            DetailPage pageView = tabs.get(i);
            
            if (!(pageView instanceof GameDetailNativePage.WebStateView) && pageView != null && pageView instanceof NativeForum) {
                NativeForum.releaseResources();
            
            } else if (pageView != null) {
                
                if (pageView instanceof RecommendGameGroupListView) {
                    RecommendGameGroupListView.doDestroy();

                } else if (pageView instanceof WebStateView) {
                    ((WebStateView) pageView).releaseWebView();

                } else if (pageView instanceof NativeGameStrategy) {
                	NativeGameStrategy strategyPage = (NativeGameStrategy) pageView;
                    ResourceCleaner.clear();
                    if (strategyPage.mWebContainer != null && strategyPage.mWebContainer.getWebView() != null) {
                    	strategyPage.mWebContainer.getWebView().coreDestroy();
                    }
                }
            }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (pullRefreshFrame != null) {
            pullRefreshFrame.destroyDrawingCache();
        }

        // Only drawing caches are dropped on stop; the web views stay alive for a later resume.
        int count =  tabs.size();
        for (int i =0 ; i < count; i++) {
            DetailPage page = tabs.get(i);
            if (page instanceof GameDetailNativePage.WebStateView) {
                WebStateView webStatePage = (WebStateView) page;
                if (webStatePage != null && webStatePage.webView != null) {
                	webStatePage.webView.destroyDrawingCache();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the progress view on destroy; the field is null when the view was never built.
        if (downloadProgressView != null) {
            downloadProgressView.release();
        }
    }
}
