/*
 * Builds and refreshes the personal center page: the login header, the coin and check-in panel,
 * the task summary, the visitor count and a row of the user's games. Views are looked up once in
 * onCreateView. After that, refreshUserInfo redraws them by running checkLoginStatus for the
 * header and refreshUserSection for the rest; it is called from onResume, from framework
 * notifications and from the check-in request result. Actions that need an account go through
 * runAfterLogin or runAfterLoginWithStat, which either run the ActionCallback at once or hand it
 * to LoginManager. The game row merges installed and followed games, drops repeats through
 * GameOrderComparator and orders them with GameItem.compareTo. The static methods at the end
 * expose private fields and methods to code outside the class.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.gamemanager.game.mygame.MyGamesFragment;
import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInCombineInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.sns.user.homepage.pages.GuestListFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExecutorRouter;
import unnamed.FollowManager;
import unnamed.InstalledPkgManager;
import unnamed.HomeTabLayout;
import unnamed.UserCenterRetryListener;
import unnamed.RegisterLoginCallback;
import unnamed.GradeCenterAction;
import unnamed.ApplyBiggieLoginAction;
import unnamed.TreasureAction;
import unnamed.VisitorListAction;
import unnamed.CollectListAction;
import unnamed.QrCodeAction;
import unnamed.LoginStatusHandler;
import unnamed.UserCenterPullHandler;
import unnamed.UserTaskCallback;
import unnamed.BiggieApplyCallback;
import unnamed.UserCenterScrollTopRunnable;
import unnamed.LoginReadyAction;
import unnamed.LoginRequiredCallback;
import unnamed.LoginRequiredWithStatCallback;
import unnamed.LoginAvatarAction;
import unnamed.AccountManager;
import unnamed.SettingsManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.Analytics;
import unnamed.ForegroundLoginHandler;
import unnamed.LoginStatusCallback;
import unnamed.ApproveStatusTypes;
import unnamed.LoginRequest;
import unnamed.PreferenceHelper;
import unnamed.ImageOptions;
import unnamed.ImageLoaderFacade;
import unnamed.ImageOptionsFactory;
import unnamed.ToastUtil;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.UserTasksRequest;
import unnamed.BiggieApplyRequest;
import unnamed.PageAnnotation;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.PageNameProvider;
import unnamed.EventBus;
import unnamed.ResourceStyler;
import unnamed.AppUtils;
import unnamed.CombineRequestFactory;
import unnamed.ViewHelper;
import unnamed.DisplayUtil;
import unnamed.StatisticsInit;

/**
 * 个人中心
 */
@PageAnnotation(name = "user_center")
public class UserCenterFragment extends BrivoviaBizFragment implements View.OnClickListener, HomeTabLayout.SearchHintHost, RequestManager.RequestListener, PageNameProvider {

    /**
     * UC昵称
     */
    private TextView nicknameText;

    /**
     * 头像
     */
    private NGImageView avatarImage;


    /**
     * VIP标识
     */
    private NGImageView memberBadge;
    /**
     * 性别标识
     */
    private NGImageView genderIcon;
    /**
     * 达人标识
     */
    private NGImageView biggieBadge;

    /**
     * 登陆提示语
     */
    private TextView loginHintText;
    private View avatarArea;
    private View retryView;
    private View loginPromptView;
    /**
     * Uc信息栏
     */
    private View infoContainer;

    private ScrollView contentScroll;
    private PtrFrameLayout refreshLayout;

    /**
     * 已安装游戏布局
     */
    private View gameSection;
    private TextView gameCountText;
    private LinearLayout gameIconContainer;
    private ImageLoaderFacade defaultOptions;
    /**
     * Rounded options with radius 6, shared by every game icon that showGameIcons adds.
     */
    private ImageOptions.DisplayOptions iconDisplayOptions;

    /**
     * 游戏数量
     */
    private int gameCount;

    /**
     * 游客数量
     */
    private TextView guestCountText;
    /**
     * 覆盖层(新手引导)
     */
    View guideView;
    /**
     * 我的铜币
     */
    private TextView coinText;
    /**
     * 签到按钮
     */
    private TextView checkInButton;
    /**
     * 签到描述
     */
    private TextView checkInDescText;
    /**
     * 我的宝藏
     */
    private View treasureEntry;
    /**
     * 任务描述
     */
    private TextView taskSummaryText;

    /**
     * 金币签到区域(签到和不签到切换)
     */
    private View loggedInPanel;
    /**
     * 未登录状态显示的区域
     */
    private View loggedOutPanel;
    /**
     * 铜币跳转页
     */
    private String copperCopyText;
    /**
     * Label for the check-in button once today's reward is taken, set from outside through
     * setPendingCheckInText. When it is empty, refreshUserSection shows a disabled "已领取" button
     * instead.
     */
    private String pendingCheckInText;
    /**
     * Page opened by a check-in tap when the account's check-in flag is false. When it is empty,
     * the tap only records the statistic.
     */
    private String checkInFallbackUrl;
    private String privilegeUrl;
    /**
     * JSON keyed by package name; each value is an object that may hold "lastPlayTime". It is
     * reloaded in onResume and read by getLastPlayTime. Null means every game sorts by its update
     * time only.
     */
    private JSONObject lastPlayTimes;

    /**
     * Set through setBiggieApplyInfo. Its authUrl is the page opened by the apply-biggie entry;
     * while it is null, a logged-in tap records the statistic and opens nothing.
     */
    private CheckApplyBiggieInfo biggieApplyInfo;

    private TextView toolbarTitle;
    private NGStateView stateView;
    private View copperCard;

    private View levelCard;
    private NGImageView levelIcon;
    private TextView levelTitleText;
    private TextView levelSubText;
    private View vipEntry;

    private View coinMallEntry;
    private NGImageView coinMallIcon;
    private TextView coinMallLabel;
    private TextView coinMallValue;
    /**
     * Target page of the coin mall entry; while it is empty, taps on that entry do nothing.
     */
    private String coinMallUrl;
    private View privilegeEntry;

    /**
     * “申请达人”布局
     */
    private View applyBiggieView;

    /**
     * 标志用户是否点击过"登录"
     */
    private boolean loginRequested = false;

    /**
     * Inflates and wires the layout only when contentView is still null. Later calls reuse the
     * same views, listeners and notification registrations, so nothing is registered twice. Every
     * call then picks the state view: LOADING plus a game-info request while InstalledPkgManager
     * has no installed-game map, otherwise CONTENT. The installed-games notifications in onNotify
     * later move LOADING to CONTENT or ERROR.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.usercenter_fragment, container, false);
            defaultOptions = ImageLoaderFacade.getInstance();
            iconDisplayOptions = ImageOptionsFactory.getRoundedOptionsWithRadius(6);
            //初始化view
            toolbarTitle = (TextView) findViewInContent(R.id.toolbar_text_title);
            //标题栏背景
            toolbarTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.ng_theme_color_primary));
            stateView = (NGStateView) findViewInContent(R.id.state_view);
            setStateView(stateView);
            // A retry from the error state goes through UserCenterRetryListener, which is given
            // this fragment.
            stateView.setRetryListener(new UserCenterRetryListener(this));

            contentScroll = (ScrollView) findViewInContent(R.id.scroll_content);
            refreshLayout = (PtrFrameLayout) findViewInContent(R.id.refresh_layout);
            // Pull-to-refresh handling is delegated to UserCenterPullHandler, which is given this
            // fragment.
            refreshLayout.setPtrHandler(new UserCenterPullHandler(this));

            avatarArea = findViewInContent(R.id.avatar_area);
            nicknameText = (TextView) findViewInContent(R.id.nickname_text);
            loginPromptView = findViewInContent(R.id.head_login_prompt_layout);
            avatarImage = (NGImageView) findViewInContent(R.id.head_avatar_img);
            loginHintText = (TextView) findViewInContent(R.id.head_login_hint_text);
            retryView = findViewInContent(R.id.head_login_failed_retry_hint_layout);

            infoContainer = findViewInContent(R.id.userinfo_container);
            memberBadge = (NGImageView) findViewInContent(R.id.userinfo_member_badge);
            genderIcon = (NGImageView) findViewInContent(R.id.userinfo_gender_icon);
            biggieBadge = (NGImageView) findViewInContent(R.id.userinfo_biggie_badge);

            gameSection = findViewInContent(R.id.section_game);
            gameIconContainer = (LinearLayout) findViewInContent(R.id.game_fl);
            gameCountText = (TextView) findViewInContent(R.id.game_count_text);

            guestCountText = (TextView) findViewInContent(R.id.guest_count_text);

            coinText = (TextView) findViewInContent(R.id.my_copper_text);
            checkInButton = (TextView) findViewInContent(R.id.checkin_btn);
            checkInDescText = (TextView) findViewInContent(R.id.checkin_desc_text);

            treasureEntry = findViewInContent(R.id.footer_section);
            taskSummaryText = (TextView) findViewInContent(R.id.task_summary_text);

            loggedInPanel = findViewInContent(R.id.copper_panel);
            loggedOutPanel = findViewInContent(R.id.register_panel);
            copperCard = findViewInContent(R.id.copper_block);

            guideView = findViewInContent(R.id.ll_user_center_guide);

            levelCard = findViewInContent(R.id.level_block);
            levelIcon = (NGImageView) findViewInContent(R.id.level_icon);
            levelTitleText = (TextView) findViewInContent(R.id.level_title_text);
            levelSubText = (TextView) findViewInContent(R.id.level_subtitle_text);

            vipEntry = findViewInContent(R.id.vip_block);

            coinMallEntry = findViewInContent(R.id.coin_mall_block);
            coinMallIcon = (NGImageView) findViewInContent(R.id.coin_mall_icon);
            coinMallLabel = (TextView) findViewInContent(R.id.coin_mall_block_title);
            coinMallValue = (TextView) findViewInContent(R.id.coin_mall_block_value);

            privilegeEntry = findViewInContent(R.id.privilege_block);

            applyBiggieView = findViewInContent(R.id.entry_block);

            //绑定点击事件
            avatarArea.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            // 签到按钮
            checkInButton.setOnClickListener(this);
            // 跳转游戏列表
            gameSection.setOnClickListener(this);

            // 申请达人
            findViewInContent(R.id.apply_vninegame_block).setOnClickListener(this);
            // 我的宝藏
            findViewInContent(R.id.treasure_block).setOnClickListener(this);
            // 设置
            findViewInContent(R.id.setting_block).setOnClickListener(this);
            // 最近访客
            findViewInContent(R.id.visitor_block).setOnClickListener(this);
            // 我的关注
            findViewInContent(R.id.collect_block).setOnClickListener(this);
            treasureEntry.setOnClickListener(this);
            // 扫一扫
            findViewInContent(R.id.qrcode_block).setOnClickListener(this);
            // 我的铜币
            copperCard.setOnClickListener(this);
            // 等级
            levelCard.setOnClickListener(this);
            // 铜币商城
            coinMallEntry.setOnClickListener(this);

            // Fetches the apply-biggie info once at creation; onResume and a LOGINED status change
            // fetch it again.
            loadUserTasks();
            // Each id registered here is handled in onNotify. Registration sits inside the
            // first-inflate block, so each id is registered once per fragment instance.
            registerNotification("base_biz_account_status_change", this);
            registerNotification("base_biz_get_user_info_complete", this);
            registerNotification("base_biz_user_home_page_info_change", this);
            registerNotification("base_biz_installed_games_loaded", this);
            registerNotification("base_biz_games_info_for_installed_games_loaded", this);
            registerNotification("base_biz_game_id_for_installed_games_loaded_failed", this);
            registerNotification("base_biz_sd_card_eject", this);
            registerNotification("base_biz_sd_card_mounted", this);
            registerNotification("base_biz_package_installed", this);
            registerNotification("base_biz_package_uninstalled", this);
        }

        // A null map means installed games are not known yet. An empty but non-null map already
        // counts as loaded.
        boolean hasGame = InstalledPkgManager.getInstance().getInstalledGameMap() != null;
        if (!hasGame) {// 没有已安装应用
            requestGameInfo();
            showState(NGStateView.ContentState.LOADING,null,0);
        } else {
            showState(NGStateView.ContentState.CONTENT,null,0);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Asks GameInfoExecutor, through ExecutorRouter, to run command 0 with no target. It is static
     * so that refreshGameInfo can call it without an instance.
     */
    private static void requestGameInfo(){
        Bundle bundle = new Bundle();
        bundle.putInt("cmd",0);
        ExecutorRouter.getInstance().route(GameInfoExecutor.class,null,bundle);
    }

    /**
     * When logged in, sends a UserTasksRequest for the numeric ucid and leaves the entry's
     * visibility to UserTaskCallback. When logged out, no request is made, so both the apply entry
     * and applyBiggieView are hidden here directly.
     */
    private void refreshApplyEntry() {
        // 是否登录
        if (AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
            long ucid = AccountManager.getInstance().getAccountComponent().getUcidLong();
            // 发送请求
            new UserTasksRequest(ucid).load(new UserTaskCallback(this));
        }else{
            findViewInContent(R.id.apply_vninegame_block).setVisibility(View.GONE);
            applyBiggieView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a BiggieApplyRequest whose BiggieApplyCallback receives this fragment. It is called
     * from onCreateView, from every onResume and after a LOGINED status change.
     */
    private void loadUserTasks() {
        new BiggieApplyRequest().load(new BiggieApplyCallback(this));
    }

    /**
     * Maps each registered notification id to a refresh. Example: a LOGINED status runs
     * refreshUserInfo and refreshApplyEntry, posts the red-point notification and reloads the
     * biggie info. UNLOGINED and UPDATE_NICKNAME only run the first two.
     */
    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("base_biz_account_status_change")) {// 登陆状态变化
            // A status change that carries no bundle is ignored.
            if (null != notification.mBundleData) {
                String state = notification.mBundleData.getString("account_status");

                if (ApproveStatusTypes.LoginState.LOGINED.name().equals(state)
                        || ApproveStatusTypes.LoginState.UNLOGINED.name().equals(state)
                        || ApproveStatusTypes.LoginState.UPDATE_NICKNAME.name().equals(state)) {
                    refreshUserInfo();
                    refreshApplyEntry();
                }
                if (ApproveStatusTypes.LoginState.LOGINED.name().equals(state)) {
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_tab_usercenter_redpoint_state"));
                    loadUserTasks();
                }
            }
        } else if (notification.mId.equals("base_biz_get_user_info_complete")) {// 用户信息获取完成
            refreshUserInfo();

        } else if (notification.mId.equals("base_biz_user_home_page_info_change")) {// 用户资料已修改，重新获取
            // Only triggers Analytics.upload(true, null); nothing on screen changes in this
            // branch.
            Analytics.upload(true, null);

        } else if (notification.mId.equals("base_biz_installed_games_loaded")
                || notification.mId.equals("base_biz_games_info_for_installed_games_loaded")
                || notification.mId.equals("base_biz_sd_card_eject")
                || notification.mId.equals("base_biz_sd_card_mounted")) {//用户安装的游戏信息发生改变，或者已安装游戏对应的游戏信息已获取
            // Installed-game data is now present, so the loading state set in onCreateView gives
            // way to content before the game row is redrawn.
            showState(NGStateView.ContentState.CONTENT,null,0);
            refreshUserInfo();

        } else if (notification.mId.equals("base_biz_game_id_for_installed_games_loaded_failed")) {//用户安装的游戏对应的gameid获取失败
            // A failure to resolve game ids shows the error state; its retry goes through
            // UserCenterRetryListener.
            showState(NGStateView.ContentState.ERROR,null,0);

        } else if (notification.mId.equals("base_biz_package_installed")
                || notification.mId.equals("base_biz_package_uninstalled")) {// app 安装 / 卸载
            //update gamescount
            Bundle bundle = notification.mBundleData;
            // The package name comes from the "installed_game_info" parcelable in the notification
            // bundle.
            InstalledGameInfo installedGameInfo = (InstalledGameInfo) bundle.getParcelable("installed_game_info");
            // Redraws only when the package counts as installed at the time of the notification;
            // otherwise the row keeps its current games.
            if (InstalledPkgManager.getInstance().isInstalled(installedGameInfo.packageName)) {
                refreshUserInfo();
            }

        }
    }

    @Override
    public final String getTitle() {
        return "wdyx";
    }

    /**
     * Search hints are ignored on this page.
     */
    @Override
    public final void setHint(CharSequence hint) {
    }

    /**
     * Order matters here. lastPlayTimes is reloaded before refreshUserSection, because
     * buildGameList reads it through getLastPlayTime for the sort times and the isNew flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
        sendNotification("base_biz_update_action_bar", null);
        lastPlayTimes = AppUtils.getPlayGameSortInfo();
        checkLoginStatus();
        refreshUserSection();
        refreshApplyEntry();
        scrollToTop();

        // 默认不展示引导图，在是否已完善成功回调中判断是否展示
        guideView.setVisibility(View.GONE);
        if (AccountManager.getInstance().getAccountComponent().isLoggedIn()) {

            // The default request is sent with no listener, so its result is not handled here.
            RequestSender.getInstance().sendRequest(RequestFactory.createDefaultRequest(), null);

            // 查询用户完善度
            if (PreferenceHelper.getBoolean("user_center_profile_guide_enabled") && StatisticsInit.isReady()) {
                // The profile check runs only when the "user_center_profile_guide_enabled"
                // preference is on and StatisticsInit is ready. ProfileGuideCheckListener shows
                // the overlay only for incomplete info.
                int ucid = AccountManager.getInstance().getAccountComponent().getUcid();
                Bundle bundle = new Bundle();
                bundle.putString("ucid", String.valueOf(ucid));
                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("user_profile_guide_check", bundle, new ProfileGuideCheckListener(this));
            } else {
                if (guideView.isShown())
                    guideView.setVisibility(View.GONE);
            }
        } else {
            // The arguments are used once. checkLogin may start the login flow, and the arguments
            // are then cleared so that a later resume does not ask again.
            Bundle args = getBundleArguments();
            if (args != null) {
                loginIfRequested(args.getBoolean("checkLogin"));
                setBundleArguments(null);
            }
        }
        // The biggie info is fetched on every resume, whatever the login state.
        loadUserTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the pull-to-refresh layout's drawing cache while the page is stopped.
        if (refreshLayout != null)
            refreshLayout.destroyDrawingCache();
    }

    @Override
    public void scrollToTop() {
        if (null != contentScroll) {
            // Posting to the view's queue runs UserCenterScrollTopRunnable after the current
            // callback returns. Nothing happens if the ScrollView does not exist yet.
            contentScroll.post(new UserCenterScrollTopRunnable(this));
        }
    }

    /**
     * Queues LoginReadyAction behind the login flow only when checkLogin is true and nobody is
     * logged in; in every other case it does nothing.
     */
    public final void loginIfRequested(boolean checkLogin) {
        if (checkLogin && !AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
            runAfterLogin(new LoginReadyAction(this));
        }
    }

    // -------------------------- 以下 onClick() 函数调用 --------------------------

    /**
     * 如果登陆了就执行回调的 run()
     * 如果没登陆就把回调设进，返回时登陆后执行
     * */
    private void runAfterLogin(ActionCallback callback) {
        // When isLoggedIn() reports false, the action is wrapped in a LoginRequiredCallback and
        // handed to LoginManager with the sign-in dialog parameters. Otherwise the action runs
        // immediately.
        if (!AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
            LoginRequiredCallback cb = new LoginRequiredCallback(this, createSignInDialogParams(), callback);
            LoginManager.getInstance().setCallback(cb);
        } else {
            callback.run();
        }
    }

    /**
     * Splits on login state the same way as runAfterLogin, then records a statistic on pageName
     * and btnName. The third value is "n" when login was needed and "y" when the action ran at
     * once.
     */
    private void runAfterLoginWithStat(ActionCallback action, String pageName, String btnName) {
        boolean loggedIn = AccountManager.getInstance().getAccountComponent().isLoggedIn();
        if (!loggedIn) {
            LoginRequiredWithStatCallback cb = new LoginRequiredWithStatCallback(this, createSignInDialogParams(), action);
            LoginManager.getInstance().setCallback(cb);
            StatisticsTracker.getInstance().track(pageName, btnName, "n");
        } else {
            action.run();
            StatisticsTracker.getInstance().track(pageName, btnName, "y");
        }
    }

    /**
     * Builds the login dialog request: the permission description as title, an empty message,
     * source "floatview" and stat a1 "wdyx_dltc". Each call also records the sign-in tag, so every
     * path that builds these params logs it, including the check-in button and both runAfterLogin
     * helpers.
     */
    private LoginRequest createSignInDialogParams() {
        LoginRequest params = new LoginRequest(1);
        params.title = application.getString(R.string.login_for_permission_desc);
        params.message = "";
        params.source = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "wdyx_dltc";
        params.statInfo = statInfo;
        StatisticsTracker.getInstance().trackTag("btn_signin`wdyx_dltc``");
        return params;
    }

    // ---------------------------- 以下 refresh() 函数调用 UserInfo start ----------------------------------

    public final void refreshUserInfo() {
        // Draws the header first through checkLoginStatus, then the panels, games and counts
        // through refreshUserSection. Both read the current account state, so this is the single
        // redraw used after any change.
        checkLoginStatus();
        refreshUserSection();
    }

    @Override
    public Class getHostActivity() {
        return null;
    }

    /**
     * Dispatches taps by view id. Each branch checks the login state itself, and most
     * account-bound entries go through runAfterLogin or runAfterLoginWithStat so the action can
     * resume after sign-in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_area:// 跳转到头像
            case R.id.head_avatar_img: {
                ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
                getActivity();
                int loginStatus = loginHandler.getBackgroundLoginStatus();
                // The tap is ignored while the background login status is 2, unless
                // markLoginRequested has set loginRequested. Example: status 2 with loginRequested
                // false does nothing; status 2 with loginRequested true is handled.
                if (loginRequested || loginStatus != 2) {
                    if (!AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
                        // not logged in
                        runAfterLogin(new LoginAvatarAction(this));
                        // The failed automatic login statistic is recorded only when the user had
                        // already asked to log in.
                        if (loginRequested) {
                            StatisticsTracker.getInstance().track("dialog_click", "gr_zddl_sb", String.valueOf(AccountManager.getInstance().getAccountComponent().getUcid()));
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 15);
                        startFragment(UserHomePageFragment.class, bundle);// 带参数跳转到用户主页
                        StatisticsTracker.getInstance().track("detail_myhome", "wdzy_all_grzx_all", "", "");
                    }
                }
            }
            break;

            case R.id.section_game: {// 游戏布局(点击跳转到游戏列表)
                // The game list opens whether or not the user is logged in; only the statistic's
                // third value differs.
                if (!AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
                    StatisticsTracker.getInstance().track("list_mygame", "grzx_all", "n");
                } else {
                    StatisticsTracker.getInstance().track("list_mygame", "grzx_all", "y");
                }
                startFragment(MyGamesFragment.class);
            }
            break;

            case R.id.visitor_block: {
                runAfterLoginWithStat(new VisitorListAction(this), "list_visitor", "grzx_all");
            }
            break;

            case R.id.collect_block: {// 游戏关注
                runAfterLoginWithStat(new CollectListAction(this), "list_collect", "grzx_all");
            }
            break;

            case R.id.footer_section: {
                // The footer runs TreasureAction through runAfterLogin and records no statistic.
                // The treasure_block entry below opens MyTreasureFragment directly.
                runAfterLogin(new TreasureAction(this));
            }
            break;

            case R.id.qrcode_block: {// 扫一扫
                runAfterLoginWithStat(new QrCodeAction(this), "btn_qrcode", "grzx_all");
            }
            break;

            case R.id.apply_vninegame_block: {// 申请达人
                // Logged in, the auth page opens only once biggieApplyInfo has arrived. Logged
                // out, ApplyBiggieLoginAction is queued behind login.
                if (AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
                    StatisticsTracker.getInstance().track("btn_applyvninegame", "grzx_all", "y");
                    if (biggieApplyInfo != null) {
                        Bundle args = new Bundle();
                        args.putString("url", biggieApplyInfo.authUrl);
                        startFragment(SpecialPage.class, args);
                    }
                } else {
                    StatisticsTracker.getInstance().track("btn_applyvninegame", "grzx_all", "n");
                    runAfterLogin(new ApplyBiggieLoginAction(this));
                }
            }
            break;

            case R.id.copper_block: {// 我的铜币
                // The copper page opens only when isLoggedIn() is true and a target was set
                // through setCopperCopyText. Otherwise the tap does nothing.
                if (AccountManager.getInstance().getAccountComponent().isLoggedIn() && !TextUtils.isEmpty(copperCopyText)) {
                    AppUtils.openPage(null, null, copperCopyText);
                    StatisticsTracker.getInstance().track("btn_checkcopper", "wdyx_tb", String.valueOf(AccountManager.getInstance().getAccountComponent().getUcid()), "");
                }
            }
            break;

            case R.id.checkin_btn:// 点击签到
                if (AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
                    requestCheckIn(true);
                    // requestCheckIn disables the button when it sends the request. If the button
                    // is still enabled, no request went out (the fallback path, or no info), so
                    // the view is redrawn at once. Otherwise the redraw waits for
                    // onRequestFinished or onRequestError.
                    if (checkInButton.isEnabled()) {
                        refreshUserInfo();
                    }
                } else {
                    // Logged out, no check-in is queued behind login; LoginManager only gets a
                    // RegisterLoginCallback with the dialog params.
                    RegisterLoginCallback cb = new RegisterLoginCallback(this, createSignInDialogParams());
                    LoginManager.getInstance().setCallback(cb);
                    StatisticsTracker.getInstance().track("btn_register", "wdyx_qd", "QD", "n");
                }
                break;
            case R.id.level_block:
                runAfterLogin(new GradeCenterAction(this));
                break;
            case R.id.setting_block: {// 设置入口
                if (AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
                    StatisticsTracker.getInstance().track("btn_setting", "grzx_all", "y");
                } else {
                    StatisticsTracker.getInstance().track("btn_setting", "grzx_all", "n");
                }
                // Settings open through the environment by class name, with no arguments, whatever
                // the login state.
                getEnvironment().startFragment(SettingsFragment.class.getName(), null);
            }
            break;
            case R.id.treasure_block:
                StatisticsTracker.getInstance().track("btn_treasurebox", "grzx_all");
                startFragment(MyTreasureFragment.class);// 打开我的宝藏
                break;
            case R.id.coin_mall_block:
                if (!TextUtils.isEmpty(coinMallUrl)) {
                    AppUtils.openPage(null, null, coinMallUrl);
                    // 清除状态
                    SettingsManager.getInstance().getPreferenceStore().putBoolean("prefs_key_has_new_coins_mall", false);
                    // The stored flag and the arrow are cleared together, so the new-items marker
                    // stays hidden after this tap.
                    setCoinMallArrowVisible(false);
                    StatisticsTracker.getInstance().track("btn_coppermall", "wdyx_tb", String.valueOf(AccountManager.getInstance().getAccountComponent().getUcid()), "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the account's check-in flag is true, locks the button at "领取中" and sends one combine
     * request of type 10013 to /combine, with this fragment as listener. When the flag is false,
     * only a call with bStatistics true opens checkInFallbackUrl. reloadCheckIn passes false, so
     * it never opens that page.
     */
    private void requestCheckIn(boolean bStatistics) {
        UserCenterInfo info = AccountManager.getInstance().getAccountComponent().getUserCenterInfo();
        int ucid = AccountManager.getInstance().getAccountComponent().getUcid();
        // Without UserCenterInfo the method changes nothing and leaves the button enabled.
        if (info != null)
            if (info.userCheckInfo.checkIn) {
                checkInButton.setText("领取中");
                // Disabling the button blocks repeated taps until refreshUserInfo redraws it from
                // the result.
                checkInButton.setEnabled(false);
                checkInButton.setTextColor(application.getResources().getColor(R.color.usercenter_task_disable));
                RequestSender requestSender = RequestSender.getInstance();
                // Type 10013 is the value onRequestFinished and onRequestError switch on; all
                // three places must use the same number.
                Request request = new Request(10013);
                request.setRequestPath("/combine");
                CombineRequestInfo info1 = new CombineRequestInfo();

                ArrayList<CombineRequest> combineRequestInfos = new ArrayList<CombineRequest>();

                // 签到
                CombineRequest checkInGet = CombineRequestFactory.create(CombineRequestFactory.CombineRequestType.CHECK_IN, null, null);
                combineRequestInfos.add(checkInGet);

                // 获取新手任务
                CombineRequest getNewbieTask = CombineRequestFactory.create(CombineRequestFactory.CombineRequestType.GET_NEWBIE_TASK, null, null);
                combineRequestInfos.add(getNewbieTask);

                // 领取新手任务
                CombineRequest receiveNewbieTask = CombineRequestFactory.create(CombineRequestFactory.CombineRequestType.RECEIVE_NEWBIE_TASK, null, null);
                combineRequestInfos.add(receiveNewbieTask);
                // The sub-requests run serially in list order: check-in first, then the newbie
                // task fetch, then the newbie task claim.
                info1.combineMode = "serial";
                info1.combineRequestInfos = combineRequestInfos;
                info1.combineMode = "serial";
                request.put("server_request_info", info1);
                requestSender.sendRequest(request, this);
                if (bStatistics) {
                    // The statistic's third value is "QD" for a sent request and "FL" in the other
                    // branch; the fourth value is the ucid.
                    StatisticsTracker.getInstance().track("btn_register", "wdyx_qd", "QD", String.valueOf(ucid));
                }

            } else {
                if (bStatistics) {
                    // The fallback page opens only when the call came from a tap (bStatistics
                    // true) and the URL is not empty.
                    if (!TextUtils.isEmpty(checkInFallbackUrl)) {
                        AppUtils.openPage(null, null, checkInFallbackUrl);
                    }
                    StatisticsTracker.getInstance().track("btn_register", "wdyx_qd", "FL", String.valueOf(ucid));
                }

            }
    }

    /**
     * Picks the header. Logged in, it draws the profile. Logged out with loginRequested set, it
     * draws the login view with retSeq -1. Otherwise LoginStatusHandler decides: it gets 1,1 when
     * logged in, the background-login check while logging in, or -1,-1 when neither.
     */
    public final void checkLoginStatus() {
        if (AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
            updateUserProfile();
        } else {
            if (loginRequested) {
                boolean isLoggingIn = AccountManager.getInstance().getAccountComponent().isLoggingIn();
                // Example: with a login in progress, retSeq -1 shows the uc_login_hint text and
                // logs the failure statistic; with no login in progress, the default hint shows.
                updateLoginView(isLoggingIn, -1);
            } else {
                ForegroundLoginHandler foregroundLoginHandler = ForegroundLoginHandler.getInstance();
                getActivity();
                LoginStatusCallback callback = new LoginStatusHandler(this);
                AccountUtil account = AccountManager.getInstance().getAccountComponent();
                if (account.isLoggedIn()) {
                    Logger.debug("ForegroundLoginHandler# checkLogin already login");
                    callback.onLoginResult(1, 1);
                } else if (account.isLoggingIn()) {
                    Logger.debug("ForegroundLoginHandler# checkLogin is even login, wait or start background login");
                    // checkBackgroundLogin reports back to the same LoginStatusHandler; false,
                    // null and an empty string are passed as they stand.
                    foregroundLoginHandler.checkBackgroundLogin(false, callback, null, "");
                } else {
                    Logger.debug("ForegroundLoginHandler# checkLogin not login, show login dialog");
                    callback.onLoginResult(-1, -1);
                }
            }
        }
    }

    /**
     * Logged in with info, it fills the game row from installed plus followed games, sets a 60dp
     * copper card and draws the coin text, check-in state, task summary and visitor count. Logged
     * in without info, nothing changes. Logged out, it sets a 45dp card, a default enabled
     * check-in button and the register panel, clears the counts and shows installed games only.
     */
    private void refreshUserSection() {
        if (AccountManager.getInstance().getAccountComponent().isLoggedIn()) {
            UserCenterInfo info = AccountManager.getInstance().getAccountComponent().getUserCenterInfo();
            if (null != info) {

                // 游戏列表
                ArrayList<InterestedGame> interestedGames = FollowManager.getInstance().getInterestedGames((String.valueOf(AccountManager.getInstance().getAccountComponent().getUcid())));
                // Both branches go through buildGameList; a null followed list only skips the
                // followed part.
                ArrayList<GameItem> gameList = interestedGames != null ? buildGameList(interestedGames) : buildGameList((ArrayList<InterestedGame>) null);
                // gameCount is set by the buildGameList call just above, so this test must come
                // after it.
                if (gameCount == 0) {// 游戏数量为0则隐藏游戏框
                    gameSection.setVisibility(View.GONE);
                } else {// 游戏数量>0,显示游戏
                    gameSection.setVisibility(View.VISIBLE);
                    gameCountText.setText(String.valueOf(gameCount));
                    showGameIcons(gameList);
                }
                // The copper card height is written into its existing layout params: 60dp here,
                // 45dp in the logged-out branch.
                int dp60 = DisplayUtil.dipToPx(application, 60.0F);
                copperCard.getLayoutParams().height = dp60;

                // 已登录，设置已登录布局
                loggedInPanel.setVisibility(View.VISIBLE);
                loggedOutPanel.setVisibility(View.GONE);

                // 铜币信息
                String copperInfo = "我的铜币：<font color=\"#fb7217\">" + info.userCoinInfo.coin + "</font>";
                // Html.fromHtml renders the coin count in color #fb7217. Example: coin 120 shows
                // "我的铜币：" followed by 120 in that color.
                coinText.setText(Html.fromHtml(copperInfo));

                // 签到状态
                if (info.userCheckInfo.nextRewardCoin != 0) {
                    String checkDesc;
                    // A false checkIn flag means today's reward is taken; a true flag means it can
                    // still be claimed. Example: checkIn false, checkInDays 3, nextRewardCoin 20
                    // gives "已连续3天领取，明日可领20铜币".
                    if (!info.userCheckInfo.checkIn) {// 已签到
                        ViewHelper.setViewBackground(checkInButton, application.getResources()
                                .getDrawable(R.drawable.usercenter_task_checkin_final_pink_btn_v4));
                        if (!TextUtils.isEmpty(pendingCheckInText)) {
                            checkInButton.setText(pendingCheckInText);
                            checkInButton.setEnabled(true);
                            checkInButton.setTextColor(application.getResources().getColor(R.color.usercenter_task_checkin_final_pink_btn_text_color_enable_v4));
                        } else {
                            checkInButton.setText("已领取");
                            checkInButton.setEnabled(false);
                            checkInButton.setTextColor(application.getResources().getColor(R.color.usercenter_task_disable));
                        }
                        if (info.userCheckInfo.checkInDays != 0) {
                            checkDesc = "已连续" + info.userCheckInfo.checkInDays + "天领取，明日可领" + info.userCheckInfo.nextRewardCoin + "铜币";
                        } else {
                            checkDesc = "明日可领" + info.userCheckInfo.nextRewardCoin + "铜币";
                        }
                    } else {// 未签到, 可以签到
                        ViewHelper.setViewBackground(checkInButton, application.getResources().getDrawable(R.drawable.usercenter_task_checkin_final_pink_btn_hover_v4));
                        checkInButton.setEnabled(true);
                        checkInButton.setText("立即领取");
                        checkInButton.setTextColor(application.getResources().getColor(R.color.usercenter_task_checkin_final_white_btn_text_color_enable_v4));
                        // Example: checkIn true, checkInDays 0, rewardCoin 10 gives "今日可领10铜币".
                        if (info.userCheckInfo.checkInDays != 0) {
                            checkDesc = "已连续" + info.userCheckInfo.checkInDays + "天领取，今日可领" + info.userCheckInfo.rewardCoin + "铜币";
                        } else {
                            checkDesc = "今日可领" + info.userCheckInfo.rewardCoin + "铜币";
                        }
                    }
                    checkInDescText.setText(checkDesc);
                } else {
                    ViewHelper.setViewBackground(checkInButton, application.getResources().getDrawable(R.drawable.usercenter_task_checkin_final_pink_btn_hover_v4));
                    checkInButton.setEnabled(true);
                    checkInButton.setText("立即领取");
                    checkInButton.setTextColor(application.getResources().getColor(R.color.usercenter_task_checkin_final_white_btn_text_color_enable_v4));
                    checkInDescText.setText("已连续0天领取，今日可领0铜币");
                }

                // 任务
                if (info.userLevelInfo.level == 1 || info.userPrivilegeInfo.unGetPrivilege <= 0) {
                    taskSummaryText.setText(String.format(application.getResources().getString(R.string.usercenter_levelup_tread),
                            info.userLevelInfo.level));
                } else {
                    taskSummaryText.setText(String.format(application.getResources().getString(R.string.usercenter_levelup_tread_book),
                            info.userPrivilegeInfo.unGetPrivilege));
                }
                if (info.userTaskInfo.incompleteCount > 0) {// 未完成任务数>0
                    taskSummaryText.setText(String.format(application.getResources().getString(R.string.usercenter_levelup_tread_task),
                            info.userTaskInfo.incompleteCount));
                }
                // userGuestInfo 游客数量
                if (null != info.userGuestInfo && null != info.userGuestInfo.pageInfo && info.userGuestInfo.pageInfo.total != 0) {
                    guestCountText.setText(String.valueOf(info.userGuestInfo.pageInfo.total));
                } else {
                    guestCountText.setText(null);
                }
            }
        } else {
            int dp45 = DisplayUtil.dipToPx(application, 45.0F);
            copperCard.getLayoutParams().height = dp45;
            // 未登录
            ViewHelper.setViewBackground(checkInButton, application.getResources().getDrawable(R.drawable.usercenter_task_checkin_final_pink_btn_hover_v4));
            checkInButton.setEnabled(true);
            checkInButton.setText("立即领取");
            checkInButton.setTextColor(application.getResources().getColor(R.color.usercenter_task_checkin_final_white_btn_text_color_enable_v4));
            loggedInPanel.setVisibility(View.GONE);// 隐藏签到
            loggedOutPanel.setVisibility(View.VISIBLE);// 显示登录引导
            // 任务数量
            taskSummaryText.setText(null);
            // 游客数量
            guestCountText.setText(null);

            // 游戏列表
            ArrayList<GameItem> gameList = buildGameList((ArrayList<InterestedGame>) null);
            // Logged out, only installed games count toward gameCount and the icons.
            if (gameCount == 0) {// 游戏数量为0则隐藏游戏框
                gameSection.setVisibility(View.GONE);
            } else {// 游戏数量>0,显示游戏
                gameSection.setVisibility(View.VISIBLE);
                gameCountText.setText(String.valueOf(gameCount));
                showGameIcons(gameList);
            }

        }
    }

    /**
     * Shows or removes the arrow to the right of the coin mall label. setCompoundDrawables uses
     * the drawable's own bounds, so bounds of ng_space_8 by ng_space_13 are set first. A null
     * drawable leaves the label unchanged.
     */
    private void setCoinMallArrowVisible(boolean visible) {
        if (visible) {
            Drawable arrow = application.getResources().getDrawable(R.drawable.nav_arrow_btn_mygame);
            if (arrow != null) {
                arrow.setBounds(0, 0, application.getResources().getDimensionPixelSize(R.dimen.ng_space_8), application.getResources().getDimensionPixelSize(R.dimen.ng_space_13));
                coinMallLabel.setCompoundDrawables(null, null, arrow, null);
                coinMallLabel.setCompoundDrawablePadding(application.getResources().getDimensionPixelSize(R.dimen.ng_space_1));
            }
        } else {
            coinMallLabel.setCompoundDrawables(null, null, null, null);
        }
    }

    // -------------------------- 快捷函数 --------------------------

    private void updateUserProfile() {
        // Fills the logged-in header from UserCenterInfo; a null info leaves the header as it was.
        UserCenterInfo info = AccountManager.getInstance().getAccountComponent().getUserCenterInfo();
        if (null != info) {
            String avatarUrl = info.userInfo.getUserAvatarUrl();
            int avatarSize = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.uc_core_self_avatar_size);
            // An empty avatar URL sets the default logo with no load. Otherwise the image loads at
            // uc_core_self_avatar_size square, with the same logo given in the options.
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarImage.setImageResource(R.drawable.common_default_logo_small);
            } else {
                ImageOptions.DisplayOptions avatarOption = ImageOptionsFactory.getSizedRoundedOptionsWithRadius(avatarSize, avatarSize, 0, R.drawable.common_default_logo_small);
                avatarImage.setImageURL(avatarUrl, avatarOption, null);
            }

            // INVISIBLE rather than GONE keeps the prompt's space in the layout.
            loginPromptView.setVisibility(View.INVISIBLE);

            // 设置用户信息和头像
            infoContainer.setVisibility(View.VISIBLE);
            String username = info.userInfo.userName;
            // An empty user name falls back to the nickname held by LoginManager.
            if (TextUtils.isEmpty(username)) {
                username = LoginManager.getInstance().getNickname();
            }
            nicknameText.setText(username);

            // 设置用户VIP标志
            if (info.userMemberInfo.status == 1) {
                memberBadge.setVisibility(View.VISIBLE);
            } else {
                memberBadge.setVisibility(View.GONE);
            }

            // Gender 0 shows uc_sex_boy and 1 shows uc_sex_gir; any other value hides the icon,
            // which also removes its width from the nickname limit below.
            switch (info.userInfo.gender) {
                case 0:
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setImageResource(R.drawable.uc_sex_boy);
                    break;
                case 1:
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setImageResource(R.drawable.uc_sex_gir);
                    break;
                default:
                    genderIcon.setVisibility(View.GONE);
                    break;
            }

            // 是否达人标志
            if (!TextUtils.isEmpty(info.userInfo.biggieQualifier)) {
                biggieBadge.setVisibility(View.VISIBLE);
            } else {
                biggieBadge.setVisibility(View.GONE);
            }
            // The widths come from the last layout pass; before the first layout, getWidth returns
            // 0.
            int biggieWidth = 0;
            if (biggieBadge.getVisibility() == View.VISIBLE) {
                biggieWidth = biggieBadge.getWidth() + DisplayUtil.dipToPx(application, 5.0F);
            }
            int genderWidth = 0;
            if (genderIcon.getVisibility() == View.VISIBLE) {
                genderWidth = genderIcon.getWidth() + DisplayUtil.dipToPx(application, 5.0F);
            }
            // 用户名最大宽度
            int maxWidth = infoContainer.getWidth() - infoContainer.getPaddingLeft() - infoContainer.getPaddingRight() - biggieWidth - genderWidth;
            // Example: a container 600px wide with 20px padding on each side, a 40px badge and a
            // 30px gender icon, each with 5dp = 10px spacing, gives 600-20-20-50-40 = 470. A
            // result of zero or less, as before layout, keeps the old max width.
            if (maxWidth > 0)
                nicknameText.setMaxWidth(maxWidth);
        }
    }

    /**
     * Draws the header for a user who is not logged in. bIsLogining false shows the default hint.
     * While logging in, retSeq 2 shows the long logging text with the retry view and retSeq -1
     * shows uc_login_hint. Any other retSeq draws the profile instead. The first three cases then
     * hide the badge and info, reset the avatar and show the login prompt.
     */
    private void updateLoginView(boolean bIsLogining, int retSeq) {
        if (!bIsLogining) {// 未登录
            loginHintText.setText(application.getString(R.string.head_user_info_default_hint_text));
            retryView.setVisibility(View.GONE);// 隐藏重试
            // The hint layout has no field, so it is found from contentView on each call.
            contentView.findViewById(R.id.head_login_hint_layout).setVisibility(View.VISIBLE);// 显示登陆（底色 + 提示语 + 头像）
        } else {// 登陆中？
            if (retSeq == 2) {// 后台登陆标识
                loginHintText.setText(application.getResources().getString(R.string.common_loging_hint_long));
                retryView.setVisibility(View.VISIBLE);// 显示重试
                contentView.findViewById(R.id.head_login_hint_layout).setVisibility(View.GONE);
                StatisticsTracker tracker = StatisticsTracker.getInstance();
                tracker.track("dialog_show", "gr_zddl", String.valueOf(AccountManager.getInstance().getAccountComponent().getUcid()));
            } else if (retSeq == -1) {// 登陆失败
                loginHintText.setText(application.getResources().getString(R.string.uc_login_hint));
                retryView.setVisibility(View.GONE);// 不显示重试
                contentView.findViewById(R.id.head_login_hint_layout).setVisibility(View.VISIBLE);
                StatisticsTracker tracker = StatisticsTracker.getInstance();
                tracker.track("dialog_show", "gr_zddl_sb", String.valueOf(AccountManager.getInstance().getAccountComponent().getUcid()));
            } else {// 登陆成功
                updateUserProfile();
                // Returning skips the reset below, which would otherwise hide the profile just
                // drawn.
                return;
            }
        }
        // 隐藏用户信息
        biggieBadge.setVisibility(View.GONE);
        infoContainer.setVisibility(View.INVISIBLE);
        // 换为默认头像
        avatarImage.setImageResource(R.drawable.common_default_logo_small);
        // 显示出登录框(默认隐藏)
        loginPromptView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only type 10013, the check-in combine request. Code 2000000 counts as success: the
     * check-in time is saved per ucid and a centered toast shows the reward. Any other code shows
     * the server's msg, and a missing ResultState shows sign_in_failed. Every path ends in
     * refreshUserInfo, which redraws the button that requestCheckIn locked.
     */
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 10013: {// 签到请求

                // The class loader must be set before getParcelable so the Bundle can rebuild
                // ResultState; the same is done for CheckInCombineInfo below.
                resultData.setClassLoader(ResultState.class.getClassLoader());
                ResultState resultState = resultData.getParcelable("result_state_info");
                if (null != resultState) {
                    if (resultState.code == 2000000) {// 签到成功
                        // 缓存签到数据
                        resultData.setClassLoader(CheckInCombineInfo.class.getClassLoader());
                        CheckInCombineInfo checkInCombineInfo = resultData.getParcelable("checkin_info");
                        PreferenceStore preferenceStore = SettingsManager.getInstance().getPreferenceStore();
                        // The key is "prefs_key_check_in_" plus the ucid, so ucid 42 gives
                        // "prefs_key_check_in_42". The value is the current time in milliseconds.
                        preferenceStore.putLong("prefs_key_check_in_" + AccountManager.getInstance().getAccountComponent().getUcid(), System.currentTimeMillis());// 签到时间
                        // 显示连续签到奖励
                        if (checkInCombineInfo != null && checkInCombineInfo.checkInInfo != null) {
                            final int rewardCoin = checkInCombineInfo.checkInInfo.rewardCoin;
                            final int checkInDays = checkInCombineInfo.checkInInfo.checkInDays;
                            int nextRewardCoin = checkInCombineInfo.checkInInfo.nextRewardCoin;
                            View layout = null;
                            // An OutOfMemoryError during inflation is caught; then no toast is
                            // shown, but the refresh below still runs.
                            try {
                                LayoutInflater inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                layout = inflater.inflate(R.layout.checkin_toast_icon_text, null);
                            } catch (OutOfMemoryError e) {
                                Logger.error();
                            }
                            if (layout != null) {
                                TextView continueText = (TextView) layout.findViewById(R.id.toast_text);
                                // The two format strings take rewardCoin, then checkInDays and
                                // nextRewardCoin, in that order.
                                String rewardText = String.format(application.getResources().getString(R.string.checkin_rewardcoin_format), rewardCoin);
                                continueText.setText(rewardText);

                                TextView continueTips = (TextView) layout.findViewById(R.id.text_tips);
                                String res = String.format(application.getResources().getString(R.string.checkin_rewardcontinue_format), checkInDays, nextRewardCoin);
                                continueTips.setText(res);

                                // A Toast with a custom view on the application context, shown
                                // centered for the short duration.
                                Toast rewardToast = new Toast(application);
                                rewardToast.setDuration(Toast.LENGTH_SHORT);
                                rewardToast.setGravity(Gravity.CENTER, 0, 0);
                                rewardToast.setView(layout);
                                rewardToast.show();
                            }
                        }
                    } else {
                        ToastUtil.show(resultState.msg, ToastUtil.ToastType.ERROR);
                    }
                } else {
                    ToastUtil.show(application.getString(R.string.sign_in_failed), ToastUtil.ToastType.ERROR);
                }
                refreshUserInfo();
                break;
            }
            default:
                break;
        }
    }

    /**
     * A failed check-in request redraws first, so the button is rebuilt from current account data,
     * then shows sign_in_failed; other request types are ignored.
     */
    @Override
    public void onRequestError(Request request, Bundle resultData, int errCode, int errSubCode, String transit) {
        switch (request.getRequestType()) {
            case 10013:
                refreshUserInfo();
                ToastUtil.show(application.getString(R.string.sign_in_failed), ToastUtil.ToastType.ERROR);
                break;
            default:
                break;
        }
    }

    @Override
    public final void applyTheme() {
        // Applies the theme's toolbar colors, replacing the primary color set on the title in
        // onCreateView.
        ResourceStyler.setBackgroundTheme((View) toolbarTitle, "@color/ng_toolbar_bg_color");
        ResourceStyler.setTextColorTheme(toolbarTitle, "@color/ng_toolbar_title_text_color");
    }

    // ---------------------------- 以下 refresh() 函数调用 UserInfo end --------------------------------------------------

    // ---------------------------- 以下 refresh() 函数调用 GameInfo start --------------------------------------------------

    private ArrayList<GameItem> buildGameList(ArrayList<InterestedGame> interestedGames) {
        // Resets gameCount, then builds one GameItem per installed game and one per followed game.
        // Installed items go into the TreeSet first. A followed item compared against an item with
        // the same gameId returns 0, and TreeSet then keeps the stored element. Example: installed
        // ids 5 and 7 plus followed ids 5 and 9 give a count of 3.
        gameCount = 0;
        ArrayList<InstalledGameInfo> installedGameInfos = (ArrayList<InstalledGameInfo>) InstalledPkgManager.getInstance().getInstalledGames();
        ArrayList<GameItem> gameItems = new ArrayList<GameItem>();
        for (int i = 0; i < installedGameInfos.size(); i++) {
            GameItem gameItem = new GameItem();
            gameItem.gameId = installedGameInfos.get(i).gameId;
            gameItem.iconUrl = installedGameInfos.get(i).iconUrl;
            gameItem.packageName = installedGameInfos.get(i).packageName;
            // The sort time is the later of last play and last update; this call may also set
            // isNew.
            gameItem.sortTime = getLastPlayTime(installedGameInfos.get(i), gameItem);
            gameItem.gameName = installedGameInfos.get(i).gameName;
            gameItems.add(gameItem);
        }
        if (interestedGames != null)
            for (int i = 0; i < interestedGames.size(); i++) {
                GameItem gameItem = new GameItem();
                gameItem.gameId = interestedGames.get(i).gameId;
                gameItem.iconUrl = interestedGames.get(i).logourl;
                // Followed games sort by their createTime.
                gameItem.sortTime = interestedGames.get(i).createTime;
                gameItem.packageName = interestedGames.get(i).packageName;
                gameItem.gameName = interestedGames.get(i).gameName;
                gameItem.isInstalled = false;
                gameItems.add(gameItem);
            }

        // 处理重复的游戏
        Set<GameItem> set = new TreeSet<GameItem>(new GameOrderComparator());
        for (GameItem game : gameItems) {
            set.add(game);
        }

        //将集合转化为list
        ArrayList<GameItem> gameList = new ArrayList<GameItem>(set);
        // The count is taken before the cut to four, so the label shows every distinct game while
        // at most four icons appear. Example: 6 distinct games show "6" and four icons.
        gameCount = gameList.size();
        // The sort puts new items first, then larger sortTime first.
        Collections.sort(gameList);
        return gameList.size() > 4 ? new ArrayList<GameItem>(gameList.subList(0, 4)) : gameList;
    }

    // 最后游玩时间
    private long getLastPlayTime(InstalledGameInfo gameInfo, GameItem item) {
        // Returns the later of the recorded last play time and the package's update time. A
        // recorded 0 whose firstInstallTime passes AppUtils.isWithinWeek marks the item isNew.
        // Example: lastPlayTime 0 and update time 1000 give 1000. A missing entry or a
        // JSONException keeps lastPlayTime at 0.
        long lastPlayTime = 0;
        if (lastPlayTimes != null && lastPlayTimes.has(gameInfo.packageName)) {
            JSONObject gameJsonObject;
            try {
                gameJsonObject = lastPlayTimes.getJSONObject(gameInfo.packageName);
                if (gameJsonObject.has("lastPlayTime")) {
                    lastPlayTime = gameJsonObject.getLong("lastPlayTime");
                    if (lastPlayTime == 0 && AppUtils.isWithinWeek(gameInfo.firstInstallTime)) {// 从未玩过
                        item.isNew = true;
                    }
                }
            } catch (JSONException e) {
                Logger.error();
            }
        }
        // 更新时间
        long lastUpdateTime;
        // Below GINGERBREAD, the modification time of the file at sourceDir is used instead of
        // lastUpdateTime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lastUpdateTime = gameInfo.lastUpdateTime;
        } else {
            File f = new File(gameInfo.sourceDir);
            lastUpdateTime = f.lastModified();
        }
        // 取大者
        return lastPlayTime > lastUpdateTime ? lastPlayTime : lastUpdateTime;
    }

    /**
     * Replaces the icon row with one ng_space_20 square NGImageView per item, with an ng_space_4
     * right margin between icons, then records the shown count. Old icons are removed first so
     * repeated refreshes do not stack up. With no attached activity the row is left empty.
     */
    private void showGameIcons(ArrayList<GameItem> gameList) {
        if (null != gameList) {
            gameIconContainer.removeAllViews();
            if (this.getActivity() != null) {
                // 显示游戏图标
                for (int i = 0; i < gameList.size(); i++) {
                    NGImageView iconImage = new NGImageView(this.getActivity());
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.ng_space_20)
                            , (int) this.getResources().getDimension(R.dimen.ng_space_20));
                    // 除最后一个外添加右边距
                    if (i != gameList.size() - 1)
                        p.setMargins(0, 0, (int) this.getResources().getDimension(R.dimen.ng_space_4), 0);
                    iconImage.setLayoutParams(p);
                    gameIconContainer.addView(iconImage);

                    String url = gameList.get(i).iconUrl;
                    iconImage.setImageURL(url, iconDisplayOptions, null);
                }
                StatisticsTracker.getInstance().track("mygameshow", "grzx_all", String.valueOf(gameList.size()));
            }
        }
    }

    // 去级别中心
    public static void openGradeCenter(){
        // Opens the grade center page through the "browser" route; any Exception is caught and
        // logged as a warning instead of propagating.
        try {
            AppUtils.openPage("browser", null, "/user/task/gradeCenter.html");
        } catch (Exception e) {
            Logger.warn("UserInfo#UserInfo onClick lv_privilege_center cause exception: " + e.toString());
        }
    }

    // 回调
    public interface ActionCallback {
        /**
         * Implemented by the action classes passed to runAfterLogin and runAfterLoginWithStat,
         * which call run directly when the user is already logged in.
         */
        void run();
    }

    /**
     * The static methods from here on expose private fields and methods to code outside the class;
     * each takes the fragment explicitly.
     */
    public static ScrollView getScrollView(UserCenterFragment fragment) {
        return fragment.contentScroll;
    }

    /**
     * Passes straight to updateLoginView, with line used as its retSeq.
     */
    public static void updateLoginState(UserCenterFragment fragment,boolean loginning,int line){fragment.updateLoginView(loginning,line);}

    public static void openUrl(String url){
        AppUtils.openPage(null,null,url);
    }

    public static CheckApplyBiggieInfo getBiggieApplyInfo(UserCenterFragment fragment){
        return fragment.biggieApplyInfo;
    }

    /**
     * Sets loginRequested to true and returns true. From then on, avatar taps are handled whatever
     * the background status, and checkLoginStatus takes its loginRequested branch.
     */
    public static boolean markLoginRequested(UserCenterFragment fragment){
        return fragment.loginRequested=true;
    }

    public static View getContentView(UserCenterFragment fragment){
        return fragment.contentView;
    }

    /**
     * Sends the check-in without statistics, so no fallback page opens when the flag is false.
     */
    public static void reloadCheckIn(UserCenterFragment fragment){
        fragment.requestCheckIn(false);
    }

    public static View getApplyBiggieView(UserCenterFragment fragment){
        return fragment.applyBiggieView;
    }

    public static void updateCoinMallArrow(UserCenterFragment fragment,boolean c){fragment.setCoinMallArrowVisible(c);}

    /**
     * This setter and the ones below assign the field and return the new value.
     */
    public static CheckApplyBiggieInfo setBiggieApplyInfo(UserCenterFragment fragment,CheckApplyBiggieInfo i){
        return fragment.biggieApplyInfo=i;
    }

    public static String setPendingCheckInText(UserCenterFragment fragment,String t){
        return fragment.pendingCheckInText=t;
    }

    public static String setCheckInFallbackUrl(UserCenterFragment fragment,String checkInUrl){
        return fragment.checkInFallbackUrl=checkInUrl;
    }

    public static String setCoinMallUrl(UserCenterFragment fragment,String url){
        return fragment.coinMallUrl=url;
    }

    /**
     * copperCopyText is the page target of the copper card; an empty value makes that card ignore
     * taps.
     */
    public static String setCopperCopyText(UserCenterFragment fragment,String secondHit){
        return fragment.copperCopyText=secondHit;
    }

    public static String setPrivilegeUrl(UserCenterFragment fragment,String i){
        return fragment.privilegeUrl=i;
    }

    public static BrivoViaClientApplication getApplication(UserCenterFragment fragment){
        return fragment.application;
    }

    /**
     * Shows pendingCheckInText on an enabled pink button only when the user is logged in, info and
     * check info exist, nextRewardCoin is nonzero and checkIn is false. Every other case leaves
     * the button untouched. Unlike refreshUserSection, an empty pendingCheckInText is applied as
     * it is.
     */
    public static void refreshCheckInButton(UserCenterFragment fragment){
        if (AccountManager.getInstance().getAccountComponent().isLoggedIn()) {// 已登录
            UserCenterInfo info = AccountManager.getInstance().getAccountComponent().getUserCenterInfo();
            if (null != info && info.userCheckInfo != null) {
                if (info.userCheckInfo.nextRewardCoin != 0) {
                    if (!info.userCheckInfo.checkIn) {
                        // 已签到
                        ViewHelper.setViewBackground(fragment.checkInButton, fragment.application.getResources()
                                .getDrawable(R.drawable.usercenter_task_checkin_final_pink_btn_v4));
                        fragment.checkInButton.setText(fragment.pendingCheckInText);
                        fragment.checkInButton.setEnabled(true);
                        fragment.checkInButton.setTextColor(fragment.application.getResources().getColor(R.color.usercenter_task_checkin_final_pink_btn_text_color_enable_v4));
                    }
                }
            }
        }
    }

    public static View getLevelCard(UserCenterFragment fragment){
        return fragment.levelCard;
    }

    public static View getVipEntry(UserCenterFragment fragment){
        return fragment.vipEntry;
    }

    public static NGImageView getLevelIcon(UserCenterFragment fragment){
        return fragment.levelIcon;
    }

    public static BrivoViaClientApplication getHostApplication(UserCenterFragment fragment){return fragment.application;}

    public static TextView getLevelTitleText(UserCenterFragment fragment){
        return fragment.levelTitleText;
    }

    public static TextView getLevelSubText(UserCenterFragment fragment){
        return fragment.levelSubText;
    }

    public static View getCoinMallEntry(UserCenterFragment fragment){
        return fragment.coinMallEntry;
    }

    public static View getPrivilegeEntry(UserCenterFragment fragment){
        return fragment.privilegeEntry;
    }

    /**
     * Static wrapper so outside code can trigger requestGameInfo.
     */
    public static void refreshGameInfo(){
        requestGameInfo();
    }

    public static NGImageView getCoinMallIcon(UserCenterFragment fragment){
        return fragment.coinMallIcon;
    }

    public static BrivoViaClientApplication getAppInstance(UserCenterFragment fragment){
        return fragment.application;
    }

    public static TextView getCoinMallLabel(UserCenterFragment fragment){
        return fragment.coinMallLabel;
    }

    public static TextView getCoinMallValue(UserCenterFragment fragment){
        return fragment.coinMallValue;
    }

    public static String getPrivilegeUrl(UserCenterFragment fragment){
        return fragment.privilegeUrl;
    }

    // 打开最近访客列表
    public static void openGuestList(UserCenterFragment fragment){
        // Does nothing without user center info. The statistic is recorded even when no guest info
        // follows. The guest list opens only when userGuestInfo exists, passed under "guest_info".
        UserCenterInfo userInfo = AccountManager.getInstance().getAccountComponent().getUserCenterInfo();
        if (null == userInfo)
            return;
        Bundle bundle = new Bundle();
        StatisticsTracker.getInstance().track("btn_getmore", "wdzy_zjfk", "", "");
        if (userInfo.userGuestInfo != null) {
            bundle.putParcelable("guest_info", userInfo.userGuestInfo);
            fragment.startFragment(GuestListFragment.class, bundle);
        }
    }

    public static void openFavorites(UserCenterFragment fragment){
        // Sends "favorite_enter_favorite_fragment" with no arguments; whatever handles that
        // message decides what opens.
        fragment.sendMessage("favorite_enter_favorite_fragment", null);
    }

    public static View getRootContentView(UserCenterFragment fragment){
        return fragment.contentView;
    }

    /**
     * Used only for duplicate removal in buildGameList; it orders by gameId. Equality depends on
     * the first argument: an installed first item equals only an item with the same gameId and
     * package name, while a followed first item equals any item with the same gameId.
     */
    final class GameOrderComparator implements Comparator<GameItem> {
        @Override
        public final int compare(GameItem game1, GameItem game2) {
            int ret;
            if (game1.isInstalled) {
                if (game1.gameId == game2.gameId && game1.packageName.equals(game2.packageName)) {
                    ret = 0;
                } else if (game1.gameId > game2.gameId) {
                    ret = 1;
                } else {
                    ret = -1;
                }
            } else {
                if (game1.gameId == game2.gameId) {
                    ret = 0;
                } else if (game1.gameId > game2.gameId) {
                    ret = 1;
                } else {
                    ret = -1;
                }
            }
            return ret;
        }
    }

    /**
     * One icon entry built by buildGameList. compareTo gives the display order, and
     * GameOrderComparator does the duplicate check.
     */
    final class GameItem implements Comparable {
        int gameId;
        String packageName;
        String iconUrl;
        String gameName;
        long sortTime;
        boolean isNew;// 是否新游戏
        boolean isInstalled; // 是否是已安装的游戏

        /**
         * The defaults describe an installed game; buildGameList sets isInstalled to false for
         * followed games.
         */
        GameItem() {
            this.isNew = false;// 不是新游戏
            this.isInstalled = true;// 是安装包
        }

        @Override
        public final int compareTo(Object another) {
            int ret = -1;
            GameItem item = (GameItem) another;
            if (item.isNew && !isNew) {// 对方是新游戏
                ret = 1;
            } else if (!item.isNew && isNew) {
                ret = -1;
            } else {// 新旧相同，比较游戏时间
                if (item.sortTime == sortTime)
                    ret = 0;
                else if (item.sortTime > sortTime)
                    ret = 1;
                else
                    ret = -1;
            }
            return ret;
        }
    }
}
