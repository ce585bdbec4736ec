/*
 * Runs the app's home screen: a tab bar whose starting page is chosen from the fragment's launch
 * arguments. The first time its view is created, it logs and reports the startup timings. The
 * first display in each process runs the startup steps, sends first_show_home and asks for a
 * non-forced version check. The tab layout is built lazily by initTabs, and every entry point that
 * needs it, whether argument handling or notifications, calls initTabs first. Back presses use a
 * double-press exit with a 3000 ms window that ExitResetTask closes. The fragment also answers
 * home-refresh, action-bar and download notifications, and reapplies tab bar skin resources.
 */
package cn.brivovia.gamemanager.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;

import unnamed.AppExitManager;
import unnamed.AppStartStats;
import unnamed.CoverageManager;
import unnamed.ExitResetTask;
import unnamed.HomeFlags;
import unnamed.HomeTabLayout;
import unnamed.HomeViewLifecycle;
import unnamed.SettingsManager;
import unnamed.StartupHelper;
import unnamed.StartupTask;
import unnamed.StartupTaskQueue;
import unnamed.TabSwitchCallback;
import unnamed.LaunchAnalytics;
import unnamed.PageAnnotation;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.SkinChangeListener;
import unnamed.EventBus;
import unnamed.ResourceStyler;
import unnamed.TaskRunner;
import unnamed.ScrollAware;
import unnamed.LaunchState;
import unnamed.FloatGuideManager;

@PageAnnotation(value = "main")
@RegisterNotifications({
        "base_biz_home_refresh_main",
        "base_biz_home_update_actionbar",
        "base_biz_update_action_bar",
        "base_biz_download_event_complete",
        "base_biz_delete_download_record_complete",
        "base_biz_download_event_cancel",
        "base_biz_download_event_new_download_task",
})
public class HomeFragment extends BaseFragmentWrapper implements SkinChangeListener {
    // Set by the first back press. It is cleared by the second press or by ExitResetTask when the
    // window ends.
    private boolean exitPressed;
    // Null until initTabs builds it, and after that it is never rebuilt for this fragment
    // instance.
    private HomeTabLayout tabManager;
    // The arguments Bundle that handleArguments last acted on. onResume and beforePopBackStackTo
    // compare it with the current arguments to decide whether to act again.
    private Bundle lastArguments;

    // Called by the delayed ExitResetTask once the exit confirmation window has passed.
    public static boolean resetExitPressed(HomeFragment fragment) {
        // The return value is always false and holds no state.
        fragment.exitPressed = false;
        return false;
    }

    @Override
    public Class getHostActivity() {
        return cn.brivovia.gamemanager.activity.HomeActivity.class;
    }

    public HomeFragment() {
        this.exitPressed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once. A later onCreateView reuses the same view, which fits initTabs
        // building the tab layout only once into that view.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.ng_fragment_home, container, false);
        }
        // Must run after contentView exists, because initTabs looks up R.id.tab_views inside it.
        // It also has to run before onViewCreated, where TabCallback may need tabManager.
        handleArguments();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // 收集应用启动耗时统计
        AppStartStats stat = AppStartStats.getInstance();
        // Measures the time from the recorded start time to the moment the home view is created.
        stat.launchAppDuration = System.currentTimeMillis() - AppStartStats.getInstance().startTime;
        // A value of -1 for applicationExecDuration means no application timing was recorded, so
        // the whole report is skipped.
        if (AppStartStats.pendingStats != null && AppStartStats.pendingStats.applicationExecDuration != -1L) {
            Logger.info("init#wa   " + "STAT_KEY_IS_FIRST_TIME_LAUNCH_APP :" + AppStartStats.pendingStats.firstTimeLaunch);
            Logger.info("init#wa   " + "---------------------------------");
            Logger.info("init#wa   " + "STAT_KEY_APPLICATION_EXEC_DURATION :" + AppStartStats.pendingStats.applicationExecDuration);
            Logger.info("init#wa   " + "STAT_KEY_OLD_IPC_CONN_DURATION :" + AppStartStats.pendingStats.oldIpcConnDuration);
            Logger.info("init#wa   " + "---------------------------------");
            Logger.info("init#wa   " + "STAT_KEY_ACCOUNTSTATE_DURATION :" + AppStartStats.pendingStats.accountStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_AGOOSTATE_DURATION :" + AppStartStats.pendingStats.agooStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_BUSINESSSTATE_DURATION :" + AppStartStats.pendingStats.businessStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_CRASHLOGSTATE_DURATION :" + AppStartStats.pendingStats.crashLogStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_DOWNLOADSTATE_DURATION :" + AppStartStats.pendingStats.downloadStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_ENVIRONMENTSTATE_DURATION :" + AppStartStats.pendingStats.environmentStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_FIXSTATE_DURATION :" + AppStartStats.pendingStats.fixStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_HTMLSTATE_DURATION :" + AppStartStats.pendingStats.htmlStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_IMSTATE_DURATION :" + AppStartStats.pendingStats.imStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_NETQUALITYSTATE_DURATION :" + AppStartStats.pendingStats.netQualityStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_NETSTATE_DURATION :" + AppStartStats.pendingStats.netStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_PULLUPSTATE_DURATION :" + AppStartStats.pendingStats.pullUpStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_SNSSTATE_DURATION :" + AppStartStats.pendingStats.snsStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_STATSERVICESTATE_DURATION :" + AppStartStats.pendingStats.statServiceStateDuration);
            Logger.info("init#wa   " + "STAT_KEY_STRICTMODESTATE_DURATION :" + AppStartStats.pendingStats.strictModeStateDuration);
            Logger.info("init#wa   " + "---------------------------------");
            Logger.info("init#wa   " + "STAT_KEY_IPC_CONN_DURATION :" + AppStartStats.pendingStats.ipcConnDuration);
            Logger.info("init#wa   " + "STAT_KEY_SPLASHACTIVITY_EXEC_DURATION :" + AppStartStats.pendingStats.splashActivityExecDuration);
            Logger.info("init#wa   " + "STAT_KEY_REMOTESPLASHACTIVITY_EXEC_DURATION :" + AppStartStats.pendingStats.remoteSplashActivityExecDuration);
            Logger.info("init#wa   " + "STAT_KEY_HOMELAYOUT_DURATION :" + AppStartStats.pendingStats.homeLayoutDuration);
            Logger.info("init#wa   " + "STAT_KEY_LAUNCH_APP_DURATION :" + AppStartStats.pendingStats.launchAppDuration);

            // Each phase duration goes to LaunchAnalytics under its own key; the first-launch flag
            // is sent as its string form.
            LaunchAnalytics.getInstance().record("ApplicationExecDur", AppStartStats.pendingStats.applicationExecDuration);
            LaunchAnalytics.getInstance().record("OldIPCDur", AppStartStats.pendingStats.oldIpcConnDuration);
            LaunchAnalytics.getInstance().record("IPCDur", AppStartStats.pendingStats.ipcConnDuration);
            LaunchAnalytics.getInstance().record("SplashExecDur", AppStartStats.pendingStats.splashActivityExecDuration);
            LaunchAnalytics.getInstance().record("RemoteSplashExecDur", AppStartStats.pendingStats.remoteSplashActivityExecDuration);
            LaunchAnalytics.getInstance().record("HomelayoutDur", AppStartStats.pendingStats.homeLayoutDuration);
            LaunchAnalytics.getInstance().record("LaunchAppDur", AppStartStats.pendingStats.launchAppDuration);
            LaunchAnalytics.getInstance().record("AccountstateDur", AppStartStats.pendingStats.accountStateDuration);
            LaunchAnalytics.getInstance().record("AgoostateDur", AppStartStats.pendingStats.agooStateDuration);
            LaunchAnalytics.getInstance().record("BusinessstateDur", AppStartStats.pendingStats.businessStateDuration);
            LaunchAnalytics.getInstance().record("CrashlogstateDur", AppStartStats.pendingStats.crashLogStateDuration);
            LaunchAnalytics.getInstance().record("DownloadstateDur", AppStartStats.pendingStats.downloadStateDuration);
            LaunchAnalytics.getInstance().record("EnvironmentstateDur", AppStartStats.pendingStats.environmentStateDuration);
            LaunchAnalytics.getInstance().record("FixstateDur", AppStartStats.pendingStats.fixStateDuration);
            LaunchAnalytics.getInstance().record("HtmlstateDur", AppStartStats.pendingStats.htmlStateDuration);
            LaunchAnalytics.getInstance().record("ImstateDur", AppStartStats.pendingStats.imStateDuration);
            LaunchAnalytics.getInstance().record("NetqualitystateDur", AppStartStats.pendingStats.netQualityStateDuration);
            LaunchAnalytics.getInstance().record("NetstateDur", AppStartStats.pendingStats.netStateDuration);
            LaunchAnalytics.getInstance().record("PullupstateDur", AppStartStats.pendingStats.pullUpStateDuration);
            LaunchAnalytics.getInstance().record("SNSstateDur", AppStartStats.pendingStats.snsStateDuration);
            LaunchAnalytics.getInstance().record("StatservicestateDur", AppStartStats.pendingStats.statServiceStateDuration);
            LaunchAnalytics.getInstance().record("StrictmodestateDur", AppStartStats.pendingStats.strictModeStateDuration);
            LaunchAnalytics.getInstance().record("IsFirstTimeLaunchApp", String.valueOf(AppStartStats.pendingStats.firstTimeLaunch));

            // Cleared so these startup timings are logged and reported only once, even if the view
            // is created again.
            AppStartStats.pendingStats = null;
        }

        LaunchState.update();
        if (LaunchState.reportInitHome) {
            // The flag is cleared before tracking, so init_home is sent once per true value of the
            // flag.
            LaunchState.reportInitHome = false;

            // The delay is counted from BrivoViaClientApplication.startTime. For example, 1500 ms
            // gives ["init_home`1500``=1"].
            String trackPoint = String.format("[\"init_home`%d``=1\"]", System.currentTimeMillis() - BrivoViaClientApplication.startTime);
            StatisticsTracker.getInstance().track(trackPoint, null);
        }

        // firstShowDone is static, so this block runs once per process even when the fragment is
        // recreated.
        if (!HomeFlags.firstShowDone) {
            HomeFlags.firstShowDone = true;

            // These startup steps are skipped entirely when string resource R.string.skip_startup_init reads
            // "true" in any case.
            if (!"true".equalsIgnoreCase(context.getString(R.string.skip_startup_init))) {
                // On a fresh start, a TabCallback is queued only when the startup type is 1. On a
                // restored start, the startup steps are prepared and finished at once, which is
                // what TabCallback.cancel also does.
                if (!HomeFlags.restored) {
                    StartupHelper.prepare();
                    if (StartupHelper.getStartupType() == 1) {
                        StartupTaskQueue.getInstance().enqueue(HomeFragment.this.new TabCallback());

                    }
                } else {
                    StartupHelper.prepare();
                    StartupHelper.finish();
                }
            }


            // Runs whether or not the startup steps were skipped.
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("first_show_home"));
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_force_update", false);
            sendMessage("check_new_version", bundle);
        }

    }


    @Override
    public void beforePopBackStackTo(Bundle toBundle) {
        super.beforePopBackStackTo(toBundle);
        // Bundle does not override equals, so this compares references. Any other Bundle instance
        // is reprocessed, even one with the same contents.
        if (lastArguments != null && !lastArguments.equals(toBundle)) {
            setBundleArguments(toBundle);
            handleArguments();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same reference comparison as in beforePopBackStackTo. It picks up arguments that were
        // replaced while the fragment was in the background.
        if (lastArguments != null && !lastArguments.equals(getBundleArguments())) {
            handleArguments();
        }

        // A one-time request: it reports the accessibility state, opens the float guide, then
        // clears the preference so this happens only once per request.
        if (SettingsManager.getInstance().getPreferences().getBoolean("prefs_key_float_guide_open_directly", false)) {
            String isOpen;
            if (RomUtil.isAccessublityEnable(getActivity())) {
                isOpen = "assistedsuccess";
            } else {
                isOpen = "assistedfailed";
            }
            // The event name depends on whether RomUtil reports accessibility as enabled.
            StatisticsTracker.getInstance().trackEvent(isOpen, "kqfzsz", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), "");
            FloatGuideManager.getInstance();
            getActivity();
            FloatGuideManager.openFloatGuide();
            SettingsManager.getInstance().getPreferences().putBoolean("prefs_key_float_guide_open_directly", false);
        }

        // Registered on every resume; the only unregister is in onDestroy.
        EventBus.getInstance().register(this);
    }


    private void initTabs() {
        // Guard that makes initTabs safe to call again: the layout is built and added to the view
        // only once.
        if (tabManager == null) {
            ViewGroup tabViewGroup = (ViewGroup) findViewInContent(R.id.tab_views);

            long time = System.currentTimeMillis();
            HomeTabLayout tabLayout = new HomeTabLayout(getActivity());
            tabManager = tabLayout;
            tabLayout.host = this;
            // This timing covers only the HomeTabLayout constructor, not the registrations or the
            // addView that follow.
            AppStartStats.getInstance().homeLayoutDuration = System.currentTimeMillis() - time;
            tabLayout.environment = FrameworkFacade.getInstance().getEnvironment();
            // These notifications go to the tab layout itself, separately from the ones this
            // fragment declares in @RegisterNotifications.
            tabLayout.environment.registerNotification("base_biz_discovery_flag_show_state", tabLayout);
            tabLayout.environment.registerNotification("base_biz_jump_to_my_games_all_games_page", tabLayout);
            tabLayout.environment.registerNotification("base_biz_download_event_progress_update", tabLayout);
            tabLayout.environment.registerNotification("base_biz_update_game_info", tabLayout);
            tabLayout.environment.registerNotification("base_biz_hide_strategies_marked_icon", tabLayout);
            tabLayout.environment.registerNotification("base_biz_hide_gift_marked_icon", tabLayout);
            tabLayout.environment.registerNotification("base_biz_package_installed", tabLayout);
            tabLayout.environment.registerNotification("base_biz_package_uninstalled", tabLayout);
            tabLayout.environment.registerNotification("base_biz_refresh_cate_key_word", tabLayout);
            tabLayout.environment.registerNotification("base_biz_tab_usercenter_redpoint_state", tabLayout);
            tabLayout.environment.registerNotification("base_biz_get_user_info_complete", tabLayout);
            tabLayout.environment.registerNotification("guild_password_validate_pass", tabLayout);
            tabLayout.environment.registerNotification("guild_password_set_sucess", tabLayout);
            tabLayout.environment.registerNotification("forum_message_count_changed", tabLayout);
            tabLayout.environment.registerNotification("im_unread_msg_changed", tabLayout);
            tabManager.activity = getActivity();

            tabViewGroup.addView(tabManager);
            // Paired with HomeViewLifecycle.detach in onDestroy.
            HomeViewLifecycle.attach();
        }
    }


    private void handleArguments() {
        initTabs();
        // Stored before dispatching, so later comparisons in onResume and beforePopBackStackTo see
        // the arguments that were handled.
        lastArguments = getBundleArguments();
        if (lastArguments != null && !lastArguments.isEmpty()) {
            String pair = lastArguments.getString("request");
            if ("request_jump_to_fragment".equals(pair)) {
                String fragmentName = lastArguments.getString("main_fragment_name");
                String params = lastArguments.getString("params");
                Bundle tabLaunchBundle = new Bundle();
                tabLaunchBundle.putString("params", params);
                // The target fragment's class name picks the launchPageType. For example,
                // CategoryRankFragment's name gives "rank". An unknown name falls back to
                // showMyGamesPage.
                if (IndexFragment.class.getName().equals(fragmentName)) {
                    tabLaunchBundle.putString("launchPageType", "main");
                    tabManager.applyLaunchBundle(tabLaunchBundle);
                } else if (CategoryRankFragment.class.getName().equals(fragmentName)) {
                    tabLaunchBundle.putString("launchPageType", "rank");
                    tabManager.applyLaunchBundle(tabLaunchBundle);
                } else if (DiscoveryFragment.class.getName().equals(fragmentName)) {
                    tabLaunchBundle.putString("launchPageType", "discovery");
                    tabManager.applyLaunchBundle(tabLaunchBundle);
                } else if (UserCenterFragment.class.getName().equals(fragmentName)) {
                    tabLaunchBundle.putString("launchPageType", "mygame");
                    tabManager.applyLaunchBundle(tabLaunchBundle);
                } else {
                    showMyGamesPage();
                }
            } else if ("request_jump_to_my_games_page".equals(pair)) {
                Bundle tabLaunchBundle = new Bundle();
                tabLaunchBundle.putBoolean("launchmygamespage", true);
                // Opens the my-games page at index 0 and records the btn_mygame event.
                tabLaunchBundle.putInt("mygamesIndex", 0);
                tabLaunchBundle.putString("params", lastArguments.getString("params"));
                tabManager.applyLaunchBundle(tabLaunchBundle);
                StatisticsTracker.getInstance().track("btn_mygame`sjzm``");
            } else if ("request_to_main".equals(pair)) {
                // Passes the whole arguments Bundle to the tab layout without changing it.
                tabManager.applyLaunchBundle(getBundleArguments());
            } else {
                showMyGamesPage();
            }
        } else {
            // With no arguments, a default page is applied only when no page is showing, so the
            // current tab is kept.
            if (tabManager.getCurrentPage() == null) {
                showMyGamesPage();
            }
        }
    }

    private void showMyGamesPage() {
        // Only the launchmygamespage flag from the current arguments is passed on, defaulting to
        // false, together with no page type.
        boolean launchMyGamesFragment = getBundleArguments().getBoolean("launchmygamespage", false);
        Bundle tabLaunchBundle = new Bundle();
        tabLaunchBundle.putBoolean("launchmygamespage", launchMyGamesFragment);
        tabManager.applyLaunchBundle(tabLaunchBundle);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Done before super. When a restored fragment already has its tab layout showing
        // IndexFragment, the home tab is selected again.
        if (savedInstanceState != null) {
            if (tabManager == null) {
                return;
            }
            if (IndexFragment.class.getName().equals(tabManager.pageClassName)) {
                tabManager.selectTab(R.id.tab_btn_home);
            }
        }

        super.onViewStateRestored(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public boolean goBack() {
        // A second press inside the window: the flag is cleared, base_biz_exit is broadcast,
        // coverage is flushed, and the activity is asked to exit.
        if (this.exitPressed) {
            exitPressed = false;
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_exit"));

            CoverageManager.flushCoverage();
            AppExitManager.requestExit(getActivity());

        } else {
            BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            Toast.makeText(
                    getActivity(),
                    application.getResources().getString(R.string.press_back_again_to_exit),
                    Toast.LENGTH_LONG).show();

            exitPressed = true;
            // After 3000 ms, ExitResetTask closes the window, so a later press shows the toast
            // again. Both branches return true, so the back press is always consumed.
            TaskRunner.postDelayed(3000L, new ExitResetTask(this));
        }
        return true;
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_home_refresh_main".equals(notification.mId)) {
            initTabs(); // 确保 tabManager 已经初始化
            // The page is scrolled to top only if it is ScrollAware and reports isScroll.
            BaseFragmentWrapper currPage = tabManager.getCurrentPage();
            if (currPage != null
                    && currPage instanceof ScrollAware
                    && ((ScrollAware) currPage).isScroll() &&
                    currPage instanceof BaseFragmentWrapper) {
                currPage.scrollToTop();
            }
        } else if ("base_biz_home_update_actionbar".equals(notification.mId)) {
            initTabs(); // 确保 tabManager 已经初始化
            // Both action-bar notifications clear the same static tab layout state.
            HomeTabLayout.clearState();
        } else if ("base_biz_update_action_bar".equals(notification.mId)) {
            initTabs(); // 确保 tabManager 已经初始化
            HomeTabLayout.clearState();
        } else if (notification.mId.equals("base_biz_download_event_complete")
                || notification.mId.equals("base_biz_delete_download_record_complete")
                || notification.mId.equals("base_biz_download_event_cancel")
                || notification.mId.equals("base_biz_download_event_new_download_task")

        ) {
            // All four download events are turned into one base_biz_download_num_notify with no
            // payload.
            sendNotification("base_biz_download_num_notify", null);
        }
    }


    // Re-applies the skin resources of the tab bar and its tabs.
    @Override
    public final void onSkinChanged() {
        HomeTabLayout tabLayout = this.tabManager;
        ResourceStyler.setBackground(tabLayout.tabBar, "@drawable/ng_tabbar_bg");
        ResourceStyler.setTextColor(tabLayout.homeTab, "@color/ng_tabbar_home_text_color_selector");
        ResourceStyler.setTextColor(tabLayout.rankingTab, "@color/ng_tabbar_ranking_text_color_selector");
        ResourceStyler.setTextColor(tabLayout.discoveryTab, "@color/ng_tabbar_discovery_text_color_selector");
        ResourceStyler.setTextColor(tabLayout.profilesTab, "@color/ng_tabbar_profiles_text_color_selector");
        ResourceStyler.setDrawable(tabLayout.homeTab, "@drawable/ng_tabbar_home_selector");
        ResourceStyler.setDrawable(tabLayout.rankingTab, "@drawable/ng_tabbar_ranking_selector");
        ResourceStyler.setDrawable(tabLayout.discoveryTab, "@drawable/ng_tabbar_discovery_selector");
        ResourceStyler.setDrawable(tabLayout.profilesTab, "@drawable/ng_tabbar_profiles_selector");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes HomeViewLifecycle.attach from initTabs and the EventBus registration from
        // onResume.
        HomeViewLifecycle.detach();
        EventBus.getInstance().unregister(this);
    }

    // A startup task queued when the startup type is 1: execute installs a TabSwitchCallback on
    // the outer fragment's tab layout, and cancel prepares and finishes the startup steps, as the
    // restored path does.
    public final class TabCallback implements StartupTask {

        TabCallback() {
        }

        @Override
        public final void execute() {
            // tabManager is already set, because handleArguments built it in onCreateView before
            // onViewCreated queued this task.
            HomeFragment.this.tabManager.setTabSwitchCallback(new TabSwitchCallback(this));
        }

        @Override
        public final void cancel() {
            StartupHelper.prepare();
            StartupHelper.finish();
        }
    }
}
