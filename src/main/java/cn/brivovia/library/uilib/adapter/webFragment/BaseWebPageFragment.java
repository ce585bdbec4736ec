/*
 * Hosts a set of tab pages, mostly WebViewEx web views, and keeps them in step with app-wide
 * state. When created with a "url" argument it writes login cookies (session id, account token,
 * ucid, client id) for a cookie domain, and it writes them again whenever the account status
 * changes. It registers for a long list of framework notifications in onCreate and drops them in
 * onDestroy. In between, onNotify turns each notification into a JavaScript bridge callback or
 * event sent to the web view tabs in the shared tabs list. Pages are created lazily into empty tab
 * slots by loadTab and getPageView, subclasses decide how pages are released, and favorite add and
 * remove requests are passed on as framework messages.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.sns.favorite.model.pojo.WebFavoriteParameterInfo;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginManager;
import unnamed.ApproveStatusTypes;
import unnamed.AppUtils;
import unnamed.ChatDataHub;
import unnamed.CookieManager;
import unnamed.DetailPage;
import unnamed.DownloadDao;
import unnamed.InstanceFactory;
import unnamed.JsBridge;
import unnamed.JsonUtils;
import unnamed.ListSubPage;
import unnamed.Logger;
import unnamed.Navigable;
import unnamed.NetworkState;
import unnamed.ScrollAware;
import unnamed.SettingsManager;
import unnamed.StrategyWebContainer;
import unnamed.StringUtil;
import unnamed.ViewHelper;
import unnamed.UserAgentHelper;

public abstract class BaseWebPageFragment extends BaseTabFragment implements ListSubPage, Navigable, ScrollAware {
    /**
     * Domain the login cookies in onCreate are written for; it keeps this default unless the
     * device runs Android 2.3.3 or older, where onCreate replaces it with the domain of the page
     * URL.
     */
    private String cookieDomain = ".gamehub.example";

    /**
     * Favorite data for the current page; while it is null, isFavorite reports false and add or
     * remove requests send nothing.
     */
    protected WebFavoriteParameterInfo favoriteParams;

    /** The page's own web view, when it has one (a single page's). */
    public WebViewEx webView;

    /**
     * Cookie setup runs only when the arguments carry a "url", so a page opened without one gets
     * no cookies from here; notification registration happens in every case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getBundleArguments().getString("url");
        if (url != null) {
            // When the URL came from a message, its message id is saved under "pref_from_msg_id"
            // so it can be read back from preferences.
            boolean fromMsg = AppUtils.isFromMsg(url);

            if (fromMsg) {
                SettingsManager.getInstance().getPreferences().putString("pref_from_msg_id", AppUtils.getMsgId(url));
            }
            // On API level 10 (GINGERBREAD_MR1) and below, cookies are scoped to the page's own
            // domain instead of the default one.
            if (Build.VERSION.SDK_INT <=
                    Build.VERSION_CODES.GINGERBREAD_MR1) {
                cookieDomain = AppUtils.extractDomain(url);
            }

            String sdksid;
            String serviceTicket;
            LoginManager instance = LoginManager.getInstance();
            sdksid = instance.getSid();


            // A missing or empty session id is written as the literal "0", so the cookie is always
            // present; the same rule applies to the service ticket below.
            if (StringUtil.isEmpty(sdksid)) {
                CookieManager.setCookie(cookieDomain, "sdksid", "0");
            } else {
                CookieManager.setCookie(cookieDomain, "sdksid", sdksid);
            }

            // sidType is always written as "2", whatever the login state.
            CookieManager.setCookie(cookieDomain, "sidType", String.valueOf(2));

            serviceTicket = LoginManager.getInstance().getAccountToken();

            if (StringUtil.isEmpty(serviceTicket)) {
                CookieManager.setCookie(cookieDomain, "serviceTicket", "0");
            } else {
                CookieManager.setCookie(cookieDomain, "serviceTicket", serviceTicket);
            }


            // The ucid is written as a decimal string, whatever value LoginManager returns.
            int ucid = LoginManager.getInstance().getUcid();

            CookieManager.setCookie(cookieDomain, "ucid", String.valueOf(ucid));

            getActivity();
            String uuid = AppUtils.getClientId();
            CookieManager.setCookie(cookieDomain, "uuid", uuid);
        }
        // Must stay paired with unregisterNotifications in onDestroy, or the fragment keeps
        // receiving notifications after it is gone.
        registerNotifications();
        ChatDataHub.IChatCommonDataFactory factory = null;
        factory.getHub().addListener(new String[]{"gh-guild-info-updated-behave"}, this);
    }

    /**
     * Notifications and listeners are removed before releasePages, so no dispatch can reach pages
     * that are being released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNotifications();
        ChatDataHub.IChatCommonDataFactory factory = null;
        factory.getHub().removeListener(new String[]{"gh-guild-info-updated-behave"}, this);
        releasePages();
    }

    /**
     * Builds a web view tagged with the given key that starts on the given URL, and adds it as a
     * tab through initWebView before returning it.
     */
    public WebViewEx createWebView(String key, String title, String url) {
        WebViewEx view = new WebViewEx(getActivity());
        view.setTag(key);
        view.setTitle(title);
        view.setOriginalURL(url);
        initWebView(view);
        return view;
    }

    /** Makes the web view this page's: it reports to the page, reaches the framework and is one of its tabs. */
    public void initWebView(WebViewEx view) {
        view.setOwerFragment(this);
        view.setEnvironment(getEnvironment());
        addTab(view);
    }

    /** Makes a web container (a tab page) one of this page's tabs; its web view reaches the framework. */
    public void addWebContainer(StrategyWebContainer container) {
        container.getWebView().setEnvironment(getEnvironment());
        addTab(container);
    }

    /**
     * The type checks run in this order and the first match wins: WebViewEx scrolls its core view,
     * NativeForum uses its own scrollToTop, any other View scrolls itself, and anything else falls
     * back to the page's scrollToTop.
     */
    @Override
    public final void scrollTabToTop(DetailPage page) {
        if (page != null) {
            try {
                if (page instanceof WebViewEx) {
                    ((WebViewEx) page).getCoreView().scrollTo(0, 0);
                } else if (page instanceof NativeForum) {
                    ((NativeForum) page).scrollToTop();
                } else if (page instanceof View) {
                    ((View) page).scrollTo(0, 0);
                } else {
                    page.scrollToTop();
                }
            } catch (Exception e) {
                // Any exception while scrolling is logged and swallowed, so a failing page never
                // breaks the caller.
                Logger.logError();
            }
        }
    }

    /**
     * Before handing off to the base class, fills the tab slot when checkTab is set or when the
     * tab item has no view yet; for example index 2 with three tabs and an item whose view is null
     * calls createPage(2).
     */
    @Override
    public boolean loadTab(int index, boolean checkTab) {
        if ((index >= 0) && (index < tabs.size())) {
            // create the page when forced, or when its tab has no view yet
            if (checkTab || ((index >= 0) && (index < tabLayout.items.size()) && (tabLayout.getItem(index).view == null))) {
                // Without a view pager no page is created here; the base loadTab still runs.
                if (viewPager != null)
                    createPage(index);
            }
        }
        return super.loadTab(index, checkTab);
    }

    /**
     * Subclasses free their pages here; it is called from onDestroy and when the main activity
     * finishes.
     */
    protected abstract void releasePages();

    /**
     * Guarantees the slot holds a page before casting it to View; position must be a valid index
     * into tabs.
     */
    public View getPageView(int position) {
        createPage(position);
        return (View) tabs.get(position);
    }

    /**
     * Only an empty (null) slot is filled, with a blank WebViewEx owned by this fragment, so an
     * existing page is never replaced; index must be within tabs.
     */
    public void createPage(int index) {
        if (tabs.get(index) == null) {
            WebViewEx detailPage = new WebViewEx(getActivity());
            detailPage.setTitle("");
            detailPage.setOriginalURL("");
            detailPage.setOwerFragment(this);
            tabs.set(index, detailPage);
        }

    }

    /**
     * Reads the view pager's current item, or index 0 when there is no pager; a NativeForum tab
     * always counts as scrolled, any other tab is checked against the scroll threshold, and an
     * index past the end gives false.
     */
    @Override
    public boolean isScroll() {
        int currentIndex = 0;
        if (viewPager != null) {
            currentIndex = viewPager.currentItem;
        }
        if (currentIndex < tabs.size()) {
            if (tabs.get(currentIndex) instanceof NativeForum) {
                return true;
            }
            return ViewHelper.isScrolledPastThreshold((View) tabs.get(currentIndex));
        }
        return false;
    }

    /**
     * Sends a package state to each WebViewEx tab whose web view exists and is not destroyed; the
     * install and download notifications in onNotify end up here.
     */
    public void dispatchCallbackWithParams(int gameId, String pkgName, String state, String params) {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                // Destroyed or missing web views are skipped, so events never reach a torn-down
                // page; the other dispatchers use the same guard.
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendCallbackWithParams(wv, gameId, pkgName, state, params);
                }
            }
        }
    }

    /**
     * Same as dispatchCallbackWithParams with an empty params string.
     */
    private void dispatchCallback(int gameId, String pkgName, String state) {
        dispatchCallbackWithParams(gameId, pkgName, state, "");
    }

    public void dispatchSettingChanged(String settingName) {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendSettingChanged(wv, settingName);
                }
            }
        }
    }

    /**
     * Reached both from the "guild_info_setting_change" notification and from common data of type
     * "gh-guild-info-updated-behave".
     */
    private void dispatchGuildInfoChanged() {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendGuildInfoChanged(wv);
                }
            }
        }
    }

    /**
     * The user agent string is computed once and then set on every live web view tab.
     */
    public void updateUserAgent() {
        String userAgent = UserAgentHelper.getUserAgent(application);
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    wv.getSettings().setUserAgentString(userAgent);
                }
            }
        }
    }

    /**
     * Pages are released as soon as the main activity finishes, without waiting for this
     * fragment's own onDestroy.
     */
    public void onMainActivityFinished() {
        releasePages();
    }

    /**
     * Unlike the other dispatchers, this one tells only the first live web view tab in list order.
     */
    public void dispatchResumeState(boolean isFront) {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendResumeState(wv, isFront);
                    // Stops after the first delivery, so later web view tabs never receive the
                    // resume state.
                    break;
                }
            }
        }
    }


    /**
     * The JSON payload is sent as its string form under "event_im_group_changed".
     */
    private void dispatchImGroupChanged(JSONObject data) {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendEvent(wv, "event_im_group_changed", data.toString());
                }
            }
        }
    }


    /**
     * An empty id array sends nothing; otherwise each live web view gets a callback-style JSON
     * made by genCallbackJson(true, "", taskIds).
     */
    private void dispatchTaskStateChanged(JSONArray taskIds) {
        if (taskIds.length() > 0) {
            for (DetailPage page : tabs) {
                if (page instanceof WebViewEx) {
                    WebViewEx wv = page.getWebView();
                    if (wv != null && !wv.isDestroyed()) {
                        JsBridge.sendEvent(wv, "user_task_state_changed",
                                BrivoViaClientJSBridge.genCallbackJson(true, "", taskIds).toString());
                    }
                }
            }
        }
    }

    /**
     * Asks every tab for its web view, whatever the tab's type, and sends the gift ids to each
     * live one.
     */
    public void dispatchGiftStateChanged(String giftIds) {
        for (DetailPage page : tabs) {
            WebViewEx wv = page.getWebView();
            if (wv != null && !wv.isDestroyed()) {
                JsBridge.sendGiftStateChanged(wv, giftIds);
            }
        }
    }

    public void dispatchFollowStateChanged(String gameIds) {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendFollowStateChanged(wv, gameIds);
                }
            }
        }
    }

    private void dispatchGuildSpokeChanged(String spokeInfoList) {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendEvent(wv, "guild_home_spoke_setting", spokeInfoList);
                }
            }
        }
    }

    /**
     * The event carries no data; only the event name "guild_home_custom_article" is sent.
     */
    private void dispatchGuildArticleChanged() {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendEvent(wv, "guild_home_custom_article", null);
                }
            }
        }
    }

    private void dispatchGuildModuleChanged(String moduleList) {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendEvent(wv, "guild_home_custom_module", moduleList);
                }
            }
        }
    }

    /**
     * General-purpose event fan-out with a caller-chosen event type and data string; also used for
     * account state changes.
     */
    public void dispatchEvent(String eventType, String data) {
        for (DetailPage page : tabs) {
            if (page instanceof WebViewEx) {
                WebViewEx wv = page.getWebView();
                if (wv != null && !wv.isDestroyed()) {
                    JsBridge.sendEvent(wv, eventType, data);
                }
            }
        }
    }

    /**
     * Every id registered here must also appear in unregisterNotifications, and onNotify must
     * handle it or pass it to super.
     */
    protected void registerNotifications() {
        registerNotification("base_biz_webview_pkg_states_change", this);
        registerNotification("base_biz_network_state_changed", this);
        registerNotification("base_biz_package_installed", this);
        registerNotification("base_biz_package_uninstalled", this);
        registerNotification("base_biz_game_id_for_installed_games_loaded", this);
        registerNotification("base_biz_package_start_extracting_data_package", this);
        registerNotification("base_biz_package_start_silent_install", this);
        registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        registerNotification("base_biz_settings_changed", this);
        registerNotification("base_biz_main_activity_finished", this);
        registerNotification("base_biz_gift_state_change", this);
        registerNotification("base_biz_follow_state_change", this);
        registerNotification("base_biz_webview_event_triggered", this);
        registerNotification("base_biz_gift_new_count_changed", this);
        registerNotification("base_biz_account_status_change", this);
        registerNotification("base_biz_has_upgrade_app_list", this);
        registerNotification("base_biz_account_task_completed", this);
        registerNotification("base_biz_web_favorite_state_change", this);
        registerNotification("guild_info_setting_change", this);
        registerNotification("guild_spoke_change", this);
        registerNotification("guild_article_change", this);
        registerNotification("guild_info_beautysetting_notify_h5", this);
        registerNotification("guild_settle_game_cancel_success", this);
        registerNotification("guild_settle_game_settle_success", this);
        registerNotification("guild_member_manage_event", this);
        registerNotification("guild_refresh_group_list", this);
        registerNotification("guild_gift_manage_event", this);
        registerNotification("guild_dismiss", this);
        registerNotification("guild_notice_send_success", this);
        registerNotification("guild_topic_detail_changed", this);
        registerNotification("guild_topic_post_success", this);
        registerNotification("guild_topic_delete_success", this);
        registerNotification("im_joind_group_success", this);
        registerNotification("im_quit_group_success", this);
        registerNotification("im_create_group_success", this);
        registerNotification("sns_relationship_follow_user_state_change", this);
    }

    /**
     * Mirrors registerNotifications id for id; a subclass that adds registrations must remove them
     * here as well.
     */
    protected void unregisterNotifications() {
        unregisterNotification("base_biz_webview_pkg_states_change", this);
        unregisterNotification("base_biz_network_state_changed", this);
        unregisterNotification("base_biz_package_installed", this);
        unregisterNotification("base_biz_package_uninstalled", this);
        unregisterNotification("base_biz_game_id_for_installed_games_loaded", this);
        unregisterNotification("base_biz_package_start_extracting_data_package", this);
        unregisterNotification("base_biz_package_start_silent_install", this);
        unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        unregisterNotification("base_biz_settings_changed", this);
        unregisterNotification("base_biz_main_activity_finished", this);
        unregisterNotification("base_biz_gift_state_change", this);
        unregisterNotification("base_biz_follow_state_change", this);
        unregisterNotification("base_biz_webview_event_triggered", this);
        unregisterNotification("base_biz_gift_new_count_changed", this);
        unregisterNotification("base_biz_account_status_change", this);
        unregisterNotification("base_biz_has_upgrade_app_list", this);
        unregisterNotification("base_biz_account_task_completed", this);
        unregisterNotification("base_biz_web_favorite_state_change", this);
        unregisterNotification("guild_info_setting_change", this);
        unregisterNotification("guild_spoke_change", this);
        unregisterNotification("guild_article_change", this);
        unregisterNotification("guild_info_beautysetting_notify_h5", this);
        unregisterNotification("guild_settle_game_cancel_success", this);
        unregisterNotification("guild_settle_game_settle_success", this);
        unregisterNotification("guild_member_manage_event", this);
        unregisterNotification("guild_refresh_group_list", this);
        unregisterNotification("guild_gift_manage_event", this);
        unregisterNotification("guild_dismiss", this);
        unregisterNotification("guild_notice_send_success", this);
        unregisterNotification("guild_topic_detail_changed", this);
        unregisterNotification("guild_topic_post_success", this);
        unregisterNotification("guild_topic_delete_success", this);
        unregisterNotification("im_joind_group_success", this);
        unregisterNotification("im_quit_group_success", this);
        unregisterNotification("im_create_group_success", this);
        unregisterNotification("sns_relationship_follow_user_state_change", this);
    }

    /**
     * Compares the notification id against each known id in turn and handles the first match; any
     * id not listed here goes to the base class.
     */
    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_webview_pkg_states_change".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            int gameId = bundle.getInt("gameId");
            String pkgName = bundle.getString("pkgName");
            String state = bundle.getString("state");
            String data = bundle.getString("data");
            dispatchCallbackWithParams(gameId, pkgName, state, data);
        } else if ("base_biz_network_state_changed".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            bundle.getInt("net_type");
            NetworkState.values();
            updateUserAgent();
        } else if ("base_biz_package_installed".equals(notification.mId)) {
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
            if (installedGameInfo.gameId > 0) {
                dispatchCallback(installedGameInfo.gameId, installedGameInfo.packageName, "300");
            }
        } else if ("base_biz_package_uninstalled".equals(notification.mId)) {
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
            if (installedGameInfo.gameId > 0) {
                DownloadDao downloadDao = InstanceFactory.getInstance(DownloadDao.class);
                DownloadRecord record = downloadDao.findRecord(installedGameInfo.gameId, installedGameInfo.packageName);
                if (record != null) {
                    dispatchCallback(installedGameInfo.gameId, installedGameInfo.packageName, "107");
                } else {
                    dispatchCallback(installedGameInfo.gameId, installedGameInfo.packageName, "0");
                }

            }
        } else if ("base_biz_game_id_for_installed_games_loaded".equals(notification.mId)) {
            String gameId = notification.mBundleData.getString("game_id");
            String pkgName = notification.mBundleData.getString("pakage_name");
            dispatchCallback(Integer.parseInt(gameId), pkgName, "300");
        } else if ("base_biz_package_start_extracting_data_package".equals(notification.mId)) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            dispatchCallback(record.gameId, record.pkgName, "205");
        } else if ("base_biz_package_start_silent_install".equals(notification.mId)) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            dispatchCallback(record.gameId, record.pkgName, "200");
        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(notification.mId)) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            dispatchCallback(record.gameId, record.pkgName, "107");
        } else if ("base_biz_settings_changed".equals(notification.mId)) {
            String settingName = notification.mBundleData.getString("setting_value");
            dispatchSettingChanged(settingName);
        } else if ("base_biz_main_activity_finished".equals(notification.mId)) {
            onMainActivityFinished();
        } else if ("base_biz_gift_state_change".equals(notification.mId)) {
            String giftIds = notification.mBundleData.getString("json_value");
            dispatchGiftStateChanged(giftIds);
        } else if ("base_biz_follow_state_change".equals(notification.mId)) {
            String gameIds = notification.mBundleData.getString("follow_game_array");
            dispatchFollowStateChanged(gameIds);
        } else if ("base_biz_webview_event_triggered".equals(notification.mId)) {
            String eventType = notification.mBundleData.getString("event_type");
            String eventData = notification.mBundleData.getString("event_data");
            for (DetailPage page : tabs) {
                if (page instanceof WebViewEx) {
                    WebViewEx wv = page.getWebView();
                    if (wv != null && !wv.isDestroyed()) {
                        JsBridge.sendEvent(wv, eventType, eventData);
                    }
                }
            }
        } else if ("base_biz_gift_new_count_changed".equals(notification.mId)) {
            for (DetailPage page : tabs) {
                if (page instanceof WebViewEx) {
                    WebViewEx wv = page.getWebView();
                    if (wv != null && !wv.isDestroyed()) {
                        JsBridge.sendEvent(wv, "gift_new_count_changed", null);
                    }
                }
            }
        } else if ("base_biz_account_status_change".equals(notification.mId)) {
            String status = notification.mBundleData.getString("account_status");
            String userInfo = notification.mBundleData.getString("json_value");
            if (ApproveStatusTypes.LoginState.LOGINED.name().equals(status)) {
                // 登录
                dispatchEvent("account_state_changed", userInfo);
            } else if (ApproveStatusTypes.LoginState.UNLOGINED.name().equals(status)) {
                // 登出
                dispatchEvent("account_state_changed", userInfo);
            }


            // Works out a fresh domain each time instead of reusing cookieDomain: the default, or
            // on API 10 and below the domain of the current tab's URL when that tab has a web
            // view.
            String domain = ".gamehub.example";
            if (Build.VERSION.SDK_INT <=
                    Build.VERSION_CODES.GINGERBREAD_MR1) {

                int idx = 0;
                if (viewPager != null) {
                    idx = viewPager.currentItem;
                }
                // Guards the current index against the tabs list, so an empty list keeps the
                // default domain.
                if (idx >= 0 && tabs.size() > idx) {
                    DetailPage detailPage = tabs.get(idx);
                    if (detailPage != null && detailPage.getWebView() != null) {
                        domain = AppUtils.extractDomain(detailPage.getWebView().getUrl());
                    }
                }
            }

            // Writes the same cookies with the same "0" fallback rules as onCreate, so pages see
            // the new login state on their next requests.
            String sdksid;
            String serviceTicket;
            LoginManager instance = LoginManager.getInstance();
            sdksid = instance.getSid();

            if (StringUtil.isEmpty(sdksid)) {
                CookieManager.setCookie(domain, "sdksid", "0");
            } else {
                CookieManager.setCookie(domain, "sdksid", sdksid);
            }


            serviceTicket = LoginManager.getInstance().getAccountToken();

            if (StringUtil.isEmpty(serviceTicket)) {
                CookieManager.setCookie(domain, "serviceTicket", "0");
            } else {
                CookieManager.setCookie(domain, "serviceTicket", serviceTicket);
            }
            CookieManager.setCookie(domain, "sidType", String.valueOf(2));

            int ucid = LoginManager.getInstance().getUcid();
            CookieManager.setCookie(domain, "ucid", String.valueOf(ucid));

            getActivity();
            String uuid = AppUtils.getClientId();
            CookieManager.setCookie(domain, "uuid", uuid);
        } else if ("base_biz_has_upgrade_app_list".equals(notification.mId)) {
            String upgradableApps = SettingsManager.getInstance().getPreferences().getString("pref_upgradable_apps", null);
            if (!TextUtils.isEmpty(upgradableApps)) {
                try {
                    JSONObject jsonObject = new JSONObject(upgradableApps);
                    for (Iterator<String> stringIterator = jsonObject.keys();
                         stringIterator.hasNext();) {
                        String key = stringIterator.next();
                        JSONObject value = jsonObject.optJSONObject(key);
                        dispatchCallback(value.optInt("gameId"), key, "301");
                    }
                } catch (JSONException e) {
                }
            }

        } else if ("base_biz_account_task_completed".equals(notification.mId)) {
            ArrayList<TaskRewardInfo> taskRewardInfoList = notification.mBundleData.getParcelableArrayList("task_reward_info_list");
            // A missing list counts as empty, which leads to an empty array and no event.
            int size = taskRewardInfoList != null ? taskRewardInfoList.size() : 0;
            JSONArray taskIds = new JSONArray();
            for (int i = 0; i < size; i++) {
                TaskRewardInfo taskInfo = taskRewardInfoList.get(i);
                if (taskInfo.id > 0) {
                    taskIds.put(taskInfo.id);
                }
            }
            dispatchTaskStateChanged(taskIds);
        } else if ("guild_info_setting_change".equals(notification.mId)) {
            dispatchGuildInfoChanged();
        } else if ("guild_spoke_change".equals(notification.mId)) {
            dispatchGuildSpokeChanged(notification.mBundleData.getString("json_value"));
        } else if ("guild_article_change".equals(notification.mId)) {
            dispatchGuildArticleChanged();
        } else if ("guild_info_beautysetting_notify_h5".equals(notification.mId)) {
            dispatchGuildModuleChanged(notification.mBundleData.getString("json_value"));
        } else if ("guild_settle_game_cancel_success".equals(notification.mId) || "guild_settle_game_settle_success".equals(notification.mId)) {
            dispatchCallbackEvent("guild_settle_game_manage", null);
        } else if ("guild_member_manage_event".equals(notification.mId)) {
            dispatchCallbackEvent("guild_member_manage", null);
        } else if ("guild_refresh_group_list".equals(notification.mId)) {
            dispatchCallbackEvent("guild_group_manage", null);
        } else if ("guild_gift_manage_event".equals(notification.mId)) {
            dispatchCallbackEvent("guild_gift_manage", null);
        } else if ("guild_dismiss".equals(notification.mId) || "guild_dismiss_passive".equals(notification.mId)) {
            dispatchCallbackEvent("guild_dismiss", null);
        } else if ("guild_notice_send_success".equals(notification.mId)) {
            dispatchCallbackEvent("guild_notice_manage", null);
        } else if ("guild_topic_detail_changed".equals(notification.mId) || "guild_topic_post_success".equals(notification.mId) || "guild_topic_delete_success".equals(notification.mId)) {
            dispatchCallbackEvent("guild_topic_info_changed", null);
        } else if ("base_biz_web_favorite_state_change".equals(notification.mId)) {
            dispatchCallbackEvent("article_favor_state_change", notification.mBundleData.getString("bundle_data"));
        } else if ("im_joind_group_success".equals(notification.mId) || "im_quit_group_success".equals(notification.mId) || "im_create_group_success".equals(notification.mId)) {
            long groupId = notification.mBundleData.getLong("group_id");
            dispatchImGroupChanged(buildGroupEvent(notification.mId, groupId));
        } else if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            JSONObject object = new JSONObject();
            if (bundle != null) {
                FollowUserResult result = bundle.getParcelable("key_bundle_relationship_result");
                JsonUtils.putLong(object, "ucid", bundle.getLong("targetUcid"));
                JsonUtils.putInt(object, "status", result != null ? result.getFollowStatus() : 0);
                JsonUtils.putInt(object, "statusCode", result != null ? result.code : -1);
                JsonUtils.putString(object, "msg", result != null ? result.msg : "");
            }
            dispatchCallbackEvent("sns_relationship_follow_state_change", object.toString());
        } else {
            super.onNotify(notification);
        }
    }

    /**
     * Builds {"groupEvent": ..., "groupId": ...}; a JSON error is logged and the object built so
     * far is returned.
     */
    private static JSONObject buildGroupEvent(String groupEvent, long groupId) {
        JSONObject result = new JSONObject();
        try {
            result.put("groupEvent", groupEvent);
            result.put("groupId", groupId);
        } catch (JSONException e) {
            Logger.logException();
        }
        return result;
    }

    /**
     * An empty or null event type sends nothing; otherwise the event goes to every tab that is a
     * WebViewEx, and the data may be null.
     */
    private void dispatchCallbackEvent(String callbackEventType, String date) {
        if (!TextUtils.isEmpty(callbackEventType)) {
            Logger.logInfo("AbstractWebPage# onActivityResult callbackEventType " + callbackEventType);
            for (DetailPage pageInfo : tabs) {
                if (pageInfo instanceof WebViewEx) {
                    JsBridge.sendEvent(((WebViewEx) pageInfo), callbackEventType, date);
                }
            }
        }
    }


    /**
     * Each resume tells the first live web view that the page is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        dispatchResumeState(true);
    }


    /**
     * Reacts only to the "gh-guild-info-updated-behave" type and always returns false.
     */
    @Override
    public final boolean onCommonDataReceived(CommonDataInfo commonDataInfo) {
        if ("gh-guild-info-updated-behave".equals(commonDataInfo.getType())) {
            dispatchGuildInfoChanged();
        }
        return false;
    }


    @Override
    public boolean isFavorite() {
        return favoriteParams != null ? favoriteParams.isFavor() : false;
    }

    /**
     * Sends a "favorite_add" message with resourceType 2 and the page's favorite info; nothing is
     * sent without favorite params. removeFavorite sends the same bundle as "favorite_delete".
     */
    @Override
    public void addFavorite() {
        if (favoriteParams != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("resourceType", 2);
            bundle.putString("bundle_data", favoriteParams.getFavoriteInfo());
            FrameworkFacade.getInstance().getEnvironment().sendMessage("favorite_add", bundle);
        }
    }

    @Override
    public void removeFavorite() {
        if (favoriteParams != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("resourceType", 2);
            bundle.putString("bundle_data", favoriteParams.getFavoriteInfo());
            FrameworkFacade.getInstance().getEnvironment().sendMessage("favorite_delete", bundle);
        }
    }


    /**
     * A non-null value also makes this fragment the cache's primaryHandler; setting null leaves
     * the earlier handler in place.
     */
    public final void setFavoriteParams(WebFavoriteParameterInfo favoriteParams) {
        this.favoriteParams = favoriteParams;
        if (this.favoriteParams != null) {
            cache.primaryHandler = this;
        }
    }
}
