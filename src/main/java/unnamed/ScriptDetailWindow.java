/*
 * Shows a script's detail page in a web view taken from a pool, keyed by the window index passed
 * in the show arguments, and forwards app-wide notifications into that page through the JS bridge.
 * onShown and onReShown get the pooled view for key 99 + windowIndex. If the view has back/forward
 * history they reattach it, and otherwise they load the script's detail URL through loadDetailUrl.
 * The inner clients then report page start, finish and error by setting the shared loadError and
 * pageLoading flags. The refresh button and the show paths set the same flags, and
 * refreshViewState reads them to choose between the page, the progress panel and the error panel.
 * Notifications are registered in the constructor and unregistered in onClosed, which also
 * destroys the web view.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as INotify for the environment notifications named in the constructor, as a
 * NotificationCenter content listener added in onCreateAndAttachView, and as click listener for
 * the back and refresh buttons.
 */
public class ScriptDetailWindow extends BaseWindow implements View.OnClickListener,
        INotify, NotificationCenter.ContentListener {
    private BrivoViaClientApplication app;

    private ScriptEntry scriptEntry;

    private WebViewEx webView;

    private Bundle lastArgs;

    /**
     * Reset to false by loadDetailUrl; the first onPageFinished after that clears the view's
     * back/forward list once, so canGoBack starts counting from the first fully loaded page.
     */
    private boolean historyCleared;

    /**
     * Appended to the user agent in attachWebView; notifyNetworkStateChanged builds the same
     * suffix from its own literal, so both must be changed together.
     */
    private final String userAgentSuffix = "floatWindow;";

    /**
     * Domain used for the sdksid, ucid and uuid cookies that onNotify sets on each account status
     * change.
     */
    private String cookieDomain = ".gamehub.example";

    private FrameLayout webContainer;

    private ImageView backButton;
    private TextView titleView;

    private View loadFailView;
    private ImageView errorIcon;
    private TextView errorText;

    private View progressView;
    private View contentPanel;
    private boolean loadBtnImage = false;

    /**
     * True means the page itself should be shown. onPageFinished and the history-reuse paths set
     * it; onPageStarted and the refresh button clear it, so refreshViewState shows the progress
     * panel instead.
     */
    private boolean pageLoading = false;

    /**
     * Rebuilt on every onPageFinished to hold only a Referer with the finished page's original
     * URL; shouldOverrideUrlLoading sends it with link clicks it loads itself.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();

    /**
     * Set by onReceivedError and cleared by the refresh button or a switch to another window
     * index. While it is true, refreshViewState keeps the error panel up, even after a later
     * onPageFinished.
     */
    private boolean loadError = false;

    /**
     * 默认设置其值为 - 1
     */
    private int windowIndex = -1;

    /**
     * Registers for sixteen notification ids; onNotify has a branch for each, and onClosed must
     * unregister each one with the same id string.
     */
    public ScriptDetailWindow(WindowContext context, Integer windowId) {
        super(context, windowId);
        app = BrivoViaClientApplication.getInstance();
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        env.registerNotification("base_biz_webview_pkg_states_change", this);
        env.registerNotification("base_biz_package_installed", this);
        env.registerNotification("base_biz_package_uninstalled", this);
        env.registerNotification("base_biz_package_start_silent_install", this);
        env.registerNotification("base_biz_package_start_extracting_data_package", this);
        env.registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        env.registerNotification("base_biz_game_id_for_installed_games_loaded", this);
        env.registerNotification("base_biz_settings_changed", this);
        env.registerNotification("base_biz_network_state_changed", this);
        env.registerNotification("base_biz_main_activity_finished", this);
        env.registerNotification("base_biz_gift_state_change", this);
        env.registerNotification("base_biz_follow_state_change", this);
        env.registerNotification("base_biz_webview_event_triggered", this);
        env.registerNotification("base_biz_account_task_completed", this);
        env.registerNotification("base_biz_account_status_change", this);
        env.registerNotification("base_biz_has_upgrade_app_list", this);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout root) {
        // With attachToRoot true, inflate returns root itself, so rootView is the passed
        // FrameLayout and the lookups below find the inflated layout through it.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toolbar_webcontent_window_without_title, root, true);

        webContainer = (FrameLayout) rootView.findViewById(R.id.container);
        titleView = (TextView) rootView.findViewById(R.id.title);
        // The error panel sits inside loading_container, so it is only visible while contentPanel
        // is too; showErrorState therefore shows both.
        loadFailView = rootView.findViewById(R.id.loading_container).findViewById(R.id.load_fail_container);
        errorIcon = (ImageView) loadFailView.findViewById(R.id.error_icon);
        errorText = (TextView) loadFailView.findViewById(R.id.error_text);
        progressView = rootView.findViewById(R.id.script_detail_retry);
        contentPanel =  rootView.findViewById(R.id.loading_container);
        contentPanel.findViewById(R.id.refresh_btn).setOnClickListener(this);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // Removed again in onClosed; without that removal the center would keep calling a closed
        // window.
        NotificationCenter.getInstance().addListener(this);
        super.onCreateAndAttachView(root);
    }

    /**
     * A pooled view may still sit in another parent, and a view that has a parent cannot be added
     * again, so that whole parent is emptied first. New clients and a new download listener are
     * installed on every attach so the callbacks write this window's flags. The user agent gets
     * exactly one separator before the suffix: "X" becomes "X;floatWindow;" and "X;" also becomes
     * "X;floatWindow;".
     */
    private void attachWebView() {
        webContainer.removeAllViews();
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ViewGroup viewParent = (ViewGroup) parent;
            viewParent.removeAllViews();
        }
        webContainer.addView(webView);

        // No progress bar is passed, so onProgressChanged skips its width updates and this client
        // only acts in onReceivedTitle.
        webView.setWebChromeClient(new ScriptWebChromeClient(null));
        webView.setWebViewClient(new ScriptWebViewClient());
        webView.setDownloadListener(new ExternalDownloadListener());

        WebSettings settings = webView.getSettings();
        if(settings != null)
        {
            settings.setJavaScriptCanOpenWindowsAutomatically(false);

            String currUA = UserAgentHelper.getUserAgent(app);
            settings.setUserAgentString(currUA.endsWith(";") ? currUA + userAgentSuffix : currUA + ";" + userAgentSuffix);
    }
    }

    /**
     * Called from the history-reuse paths and from every onPageFinished; backButton stays null
     * until onCreateAndAttachView has run.
     */
    private void showBackButton() {
        if (backButton != null)
            backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The refresh case clears both flags before reload, so refreshViewState shows the progress
        // panel instead of a stale error panel or page; with no network it still shows the error
        // panel.
        switch (v.getId()){
            case R.id.back_btn:
                onBackKeyPressed();
                break;
            case R.id.refresh_btn:
                loadError = false;
                pageLoading = false;
                refreshViewState();
                webView.reload();
                break;
        }
    }

    @Override
    public void onBackKeyPressed() {
        // Steps back inside the web view when it has history and marks this window's history as
        // changed. Otherwise it closes this window through ContentWindowManager at windowIndex and
        // sends message 67 to ScriptListWindow.
        if (webView.canGoBack()) {
            webView.goBack();
            getWindowManager().findWindow(windowId).setHistoryChanged(true);
        } else {
            ContentWindowManager.getInstance().closeWindowWithBackStack(context, windowIndex, ScriptDetailWindow.class);
            messageCenter.sendMessage(ScriptListWindow.class, 67, null);
        }
    }

    @Override
    public boolean onHidden(AttachedWindow windowInfo) {
        if (webView != null) {
            FloatWebViewPool.getInstance();
            FloatWebViewPool.pauseWebView(webView);
        }
        return super.onHidden(windowInfo);
    }

    @Override
    public boolean onClosed(AttachedWindow windowInfo) {
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        env.unregisterNotification("base_biz_webview_pkg_states_change", this);
        env.unregisterNotification("base_biz_package_installed", this);
        env.unregisterNotification("base_biz_package_uninstalled", this);
        env.unregisterNotification("base_biz_package_start_silent_install", this);
        env.unregisterNotification("base_biz_package_start_extracting_data_package", this);
        env.unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        env.unregisterNotification("base_biz_game_id_for_installed_games_loaded", this);
        env.unregisterNotification("base_biz_settings_changed", this);
        env.unregisterNotification("base_biz_network_state_changed", this);
        env.unregisterNotification("base_biz_main_activity_finished", this);
        env.unregisterNotification("base_biz_gift_state_change", this);
        env.unregisterNotification("base_biz_follow_state_change", this);
        env.unregisterNotification("base_biz_webview_event_triggered", this);
        env.unregisterNotification("base_biz_account_task_completed", this);
        env.unregisterNotification("base_biz_account_status_change", this);
        env.unregisterNotification("base_biz_has_upgrade_app_list", this);
        NotificationCenter.getInstance().removeListener(this);
        webView.coreDestroy();
        return super.onClosed(windowInfo);
    }

    /**
     * Script id read from context.scriptEntry on each onShown, or -1 with no entry.
     * checkWebViewNeedToReload compares it with the tag that loadDetailUrl stores on the web view.
     */
    private int currentScriptId = -1;

    @Override
    public boolean onShown(AttachedWindow windowInfo, Bundle args) {
        scriptEntry = context.scriptEntry;
        if (scriptEntry != null) {
            currentScriptId = scriptEntry.scriptId;
            final String scriptName = scriptEntry.scriptName;
        }
        if (args != null) {
            // Bundle.getInt yields 0 when the key is absent. Because windowIndex starts at -1, the
            // first show always takes the new-index branch unless -1 is passed.
            int index = args.getInt("param_window_index");
            if (windowIndex == index) {
                Logger.debug("ScriptDetail#,WebContentWindow# open last WebWindow, index:" + index);
                pageLoading = true;
                refreshViewState();
                // This early return skips resumeWebView, script view preparation and
                // super.onShown.
                return true;
            }
            else {
                Logger.debug("ScriptDetail#,WebContentWindow# open other WebWindow, index:" + index);
                windowIndex = index;
                loadError = false;
                if (webView != null) {
                    webContainer.removeAllViews();
                }
                // The pool key is offset by 99, so index 2 uses key 101. checkWebViewNeedToReload
                // and onReShown use the same offset.
                webView = FloatWebViewPool.getInstance().obtainWebView(context, 99 + windowIndex);

                // 判断是否要重新加载
                checkWebViewNeedToReload();
                // A view with history already holds a page for this index and is reattached as it
                // stands. An empty history means nothing was loaded yet, so the detail URL is
                // loaded.
                WebBackForwardList history = webView.copyBackForwardList();
                if (history.getSize() > 0) {
                    Logger.debug("ScriptDetail#,WebContentWindow# open other WebWindow, history size :" + history.getSize());
                    attachWebView();
                    pageLoading = true;
                    refreshViewState();
                    updateTitle(webView.getTitle());
                    showBackButton();
                } else {
                    // 新打开的WebView要重新加载地址
                    lastArgs = args;
                    Logger.debug("ScriptDetail#,WebContentWindow# open other WebWindow, new need to loadurl");
                    loadDetailUrl();
                }
            }
        }
        resumeWebView();
        // Script views are prepared only when the entry has a non-empty directory, sized to the
        // attached window's layout params; the listener only logs the callback.
        String scriptDir = (scriptEntry != null) ? scriptEntry.scriptDir : null;
        if (!TextUtils.isEmpty(scriptDir))
            ScriptEngine.prepareScriptViews(scriptDir,
                    windowInfo.getLayoutParams().width,
                    windowInfo.getLayoutParams().height,
                    new ScriptUIPreparedListener(this));
        return super.onShown(windowInfo, args);
    }

    /**
     * 修改标题, 与web的title相同, 去掉分隔符后的字符
     */
    private void updateTitle(String s) {
        // An empty or null title leaves the current text unchanged. "Not Found" is shown whole.
        // Otherwise only the leading run is kept, so "Chess_Detail - Hub" shows "Chess". Since the
        // pattern may match nothing, find() succeeds even for "-Hub", which shows an empty title.
        if (!TextUtils.isEmpty(s)) {
            Matcher matcher = this.titlePattern.matcher(s);

            if (!"Not Found".equals(s) && matcher.find()) {
                titleView.setText(matcher.group(1));
            } else {
                titleView.setText(s);
            }
        }
    }

    /**
     * Captures the leading characters up to the first space, underscore or hyphen; onReceivedTitle
     * shares it with updateTitle.
     */
    private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

    @Override
    protected final boolean isWebContent() {
        return true;
    }

    /**
     * Same back step as onBackKeyPressed, but it does nothing when the view has no history instead
     * of closing the window.
     */
    public void onBackClick() {
        if (webView.canGoBack()) {
            webView.goBack();
            this.getWindowManager().findWindow(this.windowId).setHistoryChanged(true);
        }
    }

    @Override
    protected final boolean isLargeWindow() {
        return true;
    }

    @Override
    protected final void onReShown(AttachedWindow windowInfo, Bundle args) {
        // Null args only log an error, and super.onReShown is not called.
        if (args == null) {
            Logger.error("ScriptDetail#,WebContentWindow# onReShown args should not be null!");
            return;
        }

        // Unlike onShown, this always takes the pooled view for the index, even an unchanged one,
        // and does not check the script tag.
        if (windowIndex != args.getInt("param_window_index")) {
            // loadError survives a reshow at the same index, so the history path below brings the
            // error panel back until refresh is pressed.
            loadError = false;
        }
        windowIndex = args.getInt("param_window_index");
        // The view is always replaced with the pool's view for the index, e.g. index 3 gives key
        // 102.
        webView = FloatWebViewPool.getInstance().obtainWebView(context, 99 + windowIndex);

        lastArgs = args;
        WebBackForwardList history = webView.copyBackForwardList();
        if (history.getSize() > 0) {
            Logger.debug("ScriptDetail#,WebContentWindow# open other WebWindow, history size :" + history.getSize());
            attachWebView();
            pageLoading = true;
            refreshViewState();
            updateTitle(webView.getTitle());
            showBackButton();
        } else {
            // 新打开的WebView要重新加载地址
            lastArgs = args;
            Logger.debug("ScriptDetail#,WebContentWindow# open other WebWindow, new need to loadurl");
            loadDetailUrl();
        }
        resumeWebView();
        super.onReShown(windowInfo, args);
    }

    /**
     * Needs a non-null scriptEntry, since it reads detailUrl and scriptId directly. The scriptId
     * tag stored on the view is what checkWebViewNeedToReload later compares. The progress panel
     * is shown directly here, and onPageStarted and onPageFinished then take over through
     * refreshViewState.
     */
    private void loadDetailUrl() {
        attachWebView();
        historyCleared = false;
        String detailUrl = scriptEntry.detailUrl;
        Logger.debug("ScriptDetail#url=%s", detailUrl);
        webView.loadUrlExt(detailUrl);
        webView.setTag(scriptEntry.scriptId);

        contentPanel.setVisibility(View.VISIBLE);
        contentPanel.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    /**
     * 接收并转发Notification到WebView上
     */
    @Override
    public void onNotify(Notification nf) {
        // Each branch reads its own bundle keys and maps the event to a JS bridge call. The
        // package state codes ("300", "107", "0", "200", "205", "301") are passed to the page
        // exactly as written.
        if ("base_biz_webview_pkg_states_change".equals(nf.mId)) {
            int gameId = nf.mBundleData.getInt("gameId");
            String pkgName = nf.mBundleData.getString("pkgName");
            String state = nf.mBundleData.getString("state");
            String data = nf.mBundleData.getString("data");
            notifyWebViewForPkgStateChange(gameId, pkgName, state, data);
        } else if ("base_biz_package_installed".equals(nf.mId)) {
            InstalledGameInfo info = nf.mBundleData.getParcelable("installed_game_info");
            // Only packages with a positive game id are forwarded; an installed package with id 0
            // produces no page event.
            if (info.gameId > 0) {
                notifyWebViewForPkgStateChange(info.gameId, info.packageName, "300");
            }
        } else if ("base_biz_package_uninstalled".equals(nf.mId)) {
            InstalledGameInfo info = nf.mBundleData.getParcelable("installed_game_info");
            if (info.gameId > 0) {
                DownloadDao downloadDao = InstanceFactory.getInstance(DownloadDao.class);
                DownloadRecord record = downloadDao.findRecord(info.gameId, info.packageName);
                // An uninstalled game with a remaining download record is reported with "107", and
                // one without a record with "0".
                if (record != null) { // 查找下载记录
                    notifyWebViewForPkgStateChange(info.gameId, info.packageName, "107");
                } else {
                    notifyWebViewForPkgStateChange(info.gameId, info.packageName, "0");
                }
            }
        } else if ("base_biz_package_start_silent_install".equals(nf.mId)) {
            DownloadRecord record = nf.mBundleData.getParcelable("download_record");
            notifyWebViewForPkgStateChange(record.gameId, record.pkgName, "200");
        } else if ("base_biz_package_start_extracting_data_package".equals(nf.mId)) {
            DownloadRecord record = nf.mBundleData.getParcelable("download_record");
            notifyWebViewForPkgStateChange(record.gameId, record.pkgName, "205");
        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(nf.mId)) { // 清除游戏安装或解压中状态
            DownloadRecord record = nf.mBundleData.getParcelable("download_record");
            notifyWebViewForPkgStateChange(record.gameId, record.pkgName, "107");
        } else if ("base_biz_game_id_for_installed_games_loaded".equals(nf.mId)) {
            String gameId = nf.mBundleData.getString("game_id");
            String pkgName = nf.mBundleData.getString("pakage_name");
            // Integer.parseInt throws NumberFormatException here if the game id string is null or
            // not numeric.
            notifyWebViewForPkgStateChange(Integer.parseInt(gameId), pkgName, "300");
        } else if ("base_biz_settings_changed".equals(nf.mId)) {
            String settingValue = nf.mBundleData.getString("setting_value");
            notifyWebViewSettingsChanged(settingValue);
        } else if ("base_biz_network_state_changed".equals(nf.mId)) {
            int netType = nf.mBundleData.getInt("net_type");
            // net_type is used as an ordinal into NetworkState.values(), so a value outside that
            // range throws ArrayIndexOutOfBoundsException.
            notifyNetworkStateChanged(NetworkState.values()[netType]);
        } else if ("base_biz_main_activity_finished".equals(nf.mId)) {
            notifyMainActivityFinished();
        } else if ("base_biz_gift_state_change".equals(nf.mId)) {
            notifyGiftStateChanges(nf.mBundleData.getString("json_value"));
        } else if ("base_biz_follow_state_change".equals(nf.mId)) {
            notifyFollowStateChanged(nf.mBundleData.getString("follow_game_array"));
        } else if ("base_biz_webview_event_triggered".equals(nf.mId)) {
            notifyTriggerEvent(nf.mBundleData.getString("event_type"),
                    nf.mBundleData.getString("event_data"));
        } else if ("base_biz_account_task_completed".equals(nf.mId)) {
            ArrayList<TaskRewardInfo> rewardInfoArrayList = nf.mBundleData
                    .getParcelableArrayList("task_reward_info_list");
            // A null list counts as empty, and ids of zero or less are dropped. With ids 5, 0 and
            // 9 the array is [5,9]; an empty array makes notifyAccountTaskCompeted send nothing.
            int count = rewardInfoArrayList != null ? rewardInfoArrayList.size() : 0;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < count; i++) {
                TaskRewardInfo info = rewardInfoArrayList.get(i);
                if (info.id > 0)
                    jsonArray.put(info.id);
            }
            notifyAccountTaskCompeted(jsonArray);
        } else if ("base_biz_account_status_change".equals(nf.mId)) {
            String status = nf.mBundleData.getString("account_status");
            String data = nf.mBundleData.getString("json_value");
            // The page event fires only for LOGINED and UNLOGINED. The three cookies below are
            // refreshed for any account status.
            if (AccountConstants.LoginState.LOGINED.name().equals(status)
                    || AccountConstants.LoginState.UNLOGINED.name().equals(status)) {
                notifyAccountStatusChange("account_state_changed", data);
            }

            String sdeSidValue = LoginManager.getInstance().getSid();
            // An empty session id is written as "0", so the cookie is always present.
            if (StringUtil.isEmpty(sdeSidValue)) {
                CookieManager.setCookie(cookieDomain, "sdksid", "0");
            } else {
                CookieManager.setCookie(cookieDomain, "sdksid", sdeSidValue);
            }

            long uid = LoginManager.getInstance().getUcid();
            CookieManager.setCookie(cookieDomain, "ucid", String.valueOf(uid));
            getContext();
            CookieManager.setCookie(cookieDomain, "uuid", AppUtils.getClientId());
        } else if ("base_biz_has_upgrade_app_list".equals(nf.mId)) {
            // The stored value is a JSON object keyed by package name, whose entries carry a
            // gameId. optInt gives 0 when gameId is missing, and malformed JSON is ignored without
            // any event.
            String upgradable = SettingsManager.getInstance().getPreferences().getString("pref_upgradable_apps", null);
            if (!TextUtils.isEmpty(upgradable)) {
                try {
                    JSONObject jsonObject = new JSONObject(upgradable);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject gameInfo = jsonObject.optJSONObject(key);
                        int gameId = gameInfo.optInt("gameId");
                        notifyWebViewForPkgStateChange(gameId, key, "301");
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    public void notifyWebViewForPkgStateChange(int gameId, String pkgName, String state, String data) {
        JsBridge.notifyPackageStateChange(webView, gameId, pkgName, state, data);
    }

    /**
     * Variant for events with no payload: it sends "{}" as the data argument.
     */
    public void notifyWebViewForPkgStateChange(int gameId, String pkgName, String state) {
        String emptyJson = "{}";
        JsBridge.notifyPackageStateChange(webView, gameId, pkgName, state, emptyJson);
    }

    public void notifyWebViewSettingsChanged(String settingValue) {
        JsBridge.notifySettingsChanged(webView, settingValue);
    }

    /**
     * Reapplies the user agent built the same way as in attachWebView, skipping a null or
     * destroyed view.
     */
    public void notifyNetworkStateChanged(NetworkState netType) {
        if (webView != null && !webView.isDestroyed()) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                String uaSuffix = "floatWindow;";

                String currUA = UserAgentHelper.getUserAgent(app);
                String newUA = currUA.endsWith(";") ? currUA + uaSuffix : currUA + ";" + uaSuffix;
                settings.setUserAgentString(newUA);
            }
        }
    }

    /**
     * Destroys the view when the main activity finishes, without unregistering any notifications;
     * that happens only in onClosed.
     */
    public void notifyMainActivityFinished() {
        if (webView != null)
            webView.coreDestroy();
    }

    public void notifyGiftStateChanges(String giftJson) {
        JsBridge.notifyGiftStateChanged(webView, giftJson);
    }

    public void notifyFollowStateChanged(String followArray) {
        JsBridge.notifyFollowStateChanged(webView, followArray);
    }

    public void notifyTriggerEvent(String eventName, String args) {
        JsBridge.triggerEvent(webView, eventName, args);
    }

    public void notifyWebViewVisibilityChanged(boolean isShow) {
        JsBridge.notifyVisibilityChanged(webView, isShow);
    }

    public void notifyAccountStatusChange(String eventName, String jsonValue) {
        JsBridge.triggerEvent(webView, eventName, jsonValue);
    }

    /**
     * Sends nothing for a null or empty array. Otherwise it wraps the ids through
     * genCallbackJson(true, "", array) and fires "user_task_state_changed".
     */
    public void notifyAccountTaskCompeted(JSONArray jsonArray) {
        int count = jsonArray != null ? jsonArray.length() : 0;
        if (count > 0) {
            JSONObject jsonObject = BrivoViaClientJSBridge.genCallbackJson(true, "", jsonArray);
            JsBridge.triggerEvent(webView, "user_task_state_changed", jsonObject.toString());
        }
    }

    public void setLoadBtnImage(boolean prefix) {
        loadBtnImage = prefix;
    }

    /**
     * Reports load progress as a bar width and passes page titles to the title view through
     * titlePattern.
     */
    final class ScriptWebChromeClient extends WebChromeClient {
        View progressBar;

        public ScriptWebChromeClient(View progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // The width is scaled from the web view width, so a 720 px view at 50 percent gives
            // 360 px. At 100 percent the width equals the view width, and ResetWidthRunnable is
            // posted to zero the bar after the current pass.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                final int currentWidth = view.getWidth() * newProgress / 100;
                progressBar.getLayoutParams().width = currentWidth;
                progressBar.requestLayout();

                if (currentWidth == view.getWidth()) {
                    view.post(new ResetWidthRunnable(this));
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only a null title is skipped here, so an empty title clears the text, unlike
            // updateTitle.
            if (title != null) {
                Matcher matcher = titlePattern.matcher(title);
                if (!"Not Found".equals(title) && matcher.find()) {
                    titleView.setText(matcher.group(1));
                } else {
                    titleView.setText(title);
                }
            }
        }
    }

    final class ScriptWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.debug("ScriptDetail# get WebView hash:" + webView.hashCode());

            boolean result = false;
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();

                // pageType为nativeBrowser时直接外链到浏览器
                if (AppUtils.jsonHasValue(url, "pageType", "nativeBrowser")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    // A failed launch is only logged, and the URL still counts as handled, so the
                    // web view does not load it.
                    try {
                        BrivoViaClientApplication.getInstance().startActivity(intent);
                    } catch (Exception e) {
                        Logger.logException();
                    }
                    result = true;
                }
                else if (WebViewEx.shouldHandleUrlDirection(view) &&
                        UrlRouter.handleUrl(url, view.getUrl())) {
                    result = true; // 拦截处理程序内的跳转url
                }
                else if (type == 7) { // 点击链接
                    // Loading through the outer view with extraHeaders sends the Referer captured
                    // at the last onPageFinished.
                    webView.loadUrlExt(url, extraHeaders);
                    StatisticsTracker.getInstance().addStat("browser", null, null, null);
                    result = true;
                }
            }
            return result;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.debug("ScriptDetail#ForumPage onReceivedError errorCode:"
                    + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
            loadError = true;
            refreshViewState();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // loadError still takes priority in refreshViewState, so a page that finishes after an
            // error keeps the error panel.
            pageLoading = true;
            refreshViewState();

            // 页面初始化完成后进行其它操作
            if (webView != null) { // 禁用页面内的下拉框
                WebViewEx.callJs(webView, "var selects = document.getElementsByTagName('select');            for (var i = 0; i < selects.length; i++) {                var select = selects[i];                select.setAttribute('disabled', 'disabled'); }");
            }
            if (!historyCleared) {
                historyCleared = true;
                // Runs once per loadDetailUrl, so back navigation cannot go past the first page
                // that finished loading.
                view.clearHistory();
            }

            // Clearing the map first keeps only the latest page's Referer; with no original URL,
            // the next link click carries no Referer.
            extraHeaders.clear();
            String originalUrl = view.getOriginalUrl(); // 补充Referer
            if (originalUrl != null)
                extraHeaders.put("Referer", originalUrl);

            showBackButton();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Switches to the progress panel for each new navigation, unless there is no network
            // or loadError is set.
            pageLoading = false;
            refreshViewState();
            setLoadBtnImage(true);
        }
    }

    /**
     * Hands every download URL to an external ACTION_VIEW activity. FLAG_ACTIVITY_NEW_TASK is
     * needed because the launch uses the application context, not an Activity. If nothing can
     * handle the URL, a toast is shown.
     */
    final class ExternalDownloadListener implements DownloadListener {
        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri content_url = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                app.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ToastUtil3.showToast("无下载器可下载文件");
            }
        }
    }

    /**
     * Priority order: no network shows the error panel, then loadError shows it, then pageLoading
     * shows the page, else the progress panel. With a null webView, only the no-network case
     * changes anything.
     */
    private void refreshViewState() {
        NetworkState curr = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        if (curr == NetworkState.UNAVAILABLE) {
            showErrorState();
            return;
        }
        if(webView != null) {
            if (loadError) {
                showErrorState();
            } else if (pageLoading) {
                webView.setVisibility(View.VISIBLE);
                loadFailView.setVisibility(View.GONE);
                contentPanel.findViewById(R.id.progress_container).setVisibility(View.GONE);
                contentPanel.setVisibility(View.GONE);
            } else { // show progress
                webView.setVisibility(View.GONE);
                loadFailView.setVisibility(View.GONE);
                contentPanel.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                contentPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showErrorState() {
        NetworkState curr = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        // The same error panel serves two cases: no network picks the network icon and text, and
        // any other failure picks the loading error ones.
        int resId = curr == NetworkState.UNAVAILABLE ? R.drawable.networkerror : R.drawable.loading_error_icon;
        int textResId = curr == NetworkState.UNAVAILABLE ? R.string.network_unavailable_error_message : R.string.loading_error_message;
        errorIcon.setBackgroundResource(resId);
        errorText.setText(textResId);
        loadFailView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // The retry view is hidden and the refresh button shown, so refresh is the only way out of
        // this state besides a new index.
        progressView.setVisibility(View.GONE);
        contentPanel.findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
        contentPanel.findViewById(R.id.progress_container).setVisibility(View.GONE);
        contentPanel.setVisibility(View.VISIBLE);
    }

    /**
     * A missing tag becomes "null", fails to parse and stays -1, so the view is kept. With tag 12
     * and currentScriptId 15, the pool slot is released and a new view obtained, which then goes
     * through the history check in onShown. A currentScriptId of -1 with any real tag also swaps
     * the view.
     */
    private void checkWebViewNeedToReload() {
        int curWebViewId = -1;

        try {
            curWebViewId = Integer.parseInt(String.valueOf(webView.getTag()));
        } catch (Exception e) {

        }
        Logger.debug("ScriptDetail#,WebContentWindow#checkWebViewNeedToReload webviewId=" + curWebViewId + " mScriptId=" + currentScriptId);
        if (curWebViewId != -1 && curWebViewId != currentScriptId) {
            FloatWebViewPool.getInstance().releaseWebView(99 + windowIndex);
            webView = FloatWebViewPool.getInstance().obtainWebView(context, 99 + windowIndex);
        }
    }

    /**
     * 恢复WebView
     */
    private void resumeWebView() {
        // Called at the end of both show paths and on app foreground; a null view is skipped.
        if (webView != null) {
            FloatWebViewPool.getInstance();
            FloatWebViewPool.resumeWebView(webView);
        }
    }

    @Override
    public void onAppIntoForeground() {
        resumeWebView();
    }

    /**
     * Nothing is paused on going to the background; pausing happens only in onHidden.
     */
    @Override
    public void onAppIntoBackground() {
    }
}
