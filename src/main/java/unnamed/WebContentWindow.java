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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.FloatLoginOptions;
import cn.brivovia.floating.model.FloatLoginResult;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ApproveStatusTypes.LoginState;

public class WebContentWindow extends BaseWindow implements View.OnClickListener,
        NotificationCenter.ContentListener {
    /**
     * Reset by loadInitialUrl and set by the first onPageFinished after it, so clearHistory runs
     * once per fresh load and drops the entries that came before.
     */
    private boolean historyCleared;
    /**
     * 9游的UA标识
     */
    private final String floatWindowTag = "floatWindow;";
    /**
     * Taken from FloatWebViewPool by window index; null until the first onShown or onReShown that
     * has arguments.
     */
    private NotifyWebView webView;
    private View bottomBar;
    private TextView titleView;
    /**
     * 错误界面
     */
    private View errorPanel;
    /**
     * 没网界面
     */
    private View loadingView;
    private FrameLayout webContainer;
    /**
     * 加载菊花和重新加载
     */
    private boolean loadBtnVisible = false;
    /**
     * 外部传进来的参数
     */
    private Bundle pendingArgs;
    private ImageView errorIcon;
    private TextView errorText;
    /**
     * 页面onPageFinish加载标志
     */
    private boolean pageFinished = false;
    /**
     * Rebuilt on every page finish, so it holds the Referer for the next link click that is loaded
     * through loadUrlExt.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    private boolean loadFailed = false;

    private BrivoViaClientApplication app;
    private boolean showTitle = true;
    /**
     * Starts at -1 so that the first onShown takes the reload branch for any index, including a
     * missing key read as 0.
     */
    private int windowIndex = -1;
    /**
     * Captures the leading characters up to the first space, underscore or hyphen, so a title such
     * as News_Today shows News.
     */
    private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

    public WebContentWindow(WindowContext context, Integer windowId) {
        super(context, windowId);
        app = BrivoViaClientApplication.getInstance();
    }

    @Override
    public void onCreateAndAttachView(FrameLayout parent) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.fw_window_web_content, parent, true);
        webContainer = (FrameLayout) rootView.findViewById(R.id.webview_holder);
        titleView = (TextView) rootView.findViewById(R.id.title_bar_title);
        errorPanel = rootView.findViewById(R.id.error_panel);
        loadingView = errorPanel.findViewById(R.id.loading_panel);
        errorIcon = (ImageView) loadingView.findViewById(R.id.loading_icon);
        errorText = (TextView) loadingView.findViewById(R.id.loading_text);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        View button = errorPanel.findViewById(R.id.netfail_btn);
        button.setOnClickListener(this);
        // The back button starts hidden; updateBackButton shows it once the web view has history
        // to go back to.
        if (null != rootView.findViewById(R.id.btnBack)) {
            rootView.findViewById(R.id.btnBack).setVisibility(View.INVISIBLE);
        }
        // Registered here and removed again in onClosed.
        NotificationCenter.getInstance().registerListener(this);
        super.onCreateAndAttachView(parent);
    }

    @Override
    protected final void onLoadProgress(int newProgress) {
        super.onLoadProgress(newProgress);
        // Below 100 the web view and every ancestor View are made transparent; at 100 nothing is
        // changed.
        if (newProgress < 100 && webView != null) {
            // 小于100的时候设置透明
            webView.setBackgroundColor(0x00000000);
            try {
                // The walk ends when getParent returns null. A parent that is not a View, such as
                // the window root, throws ClassCastException, and the catch absorbs it.
                View webParent = (View) webView.getParent();
                while (webParent != null) {
                    webParent.setBackgroundColor(0x00000000);
                    webParent = (View) webParent.getParent();
                }
            } catch (Exception e) {
                Logger.logStackTrace();
            }
        }
    }

    private void setupWebView() {
        // The web view may still sit in another container from an earlier window. It is detached
        // first because addView throws when a view already has a parent.
        webContainer.removeAllViews();

        ViewGroup weblayout = (ViewGroup) webView.getParent();
        if (weblayout != null) {
            weblayout.removeAllViews();
        }
        webContainer.addView(webView);

        // No progress target is passed, so ContentChromeClient skips its progress bar updates.
        webView.setWebChromeClient(new ContentChromeClient(null));
        webView.setWebViewClient(new ContentWebViewClient());
        webView.setDownloadListener(new DownloadStartListener());
        WebSettings settings = webView.getSettings();
        try {
            if (null != settings) {
                settings.setJavaScriptCanOpenWindowsAutomatically(false);
                String userAgent = UserAgentHelper.getUserAgent(app);
                String appendStr = "";
                // The separator is added only when it is missing. A user agent ending in Mobile
                // becomes Mobile;floatWindow;, and one that already ends in ; gets no second
                // separator.
                if (!userAgent.endsWith(";")) {
                    appendStr = ";";
                }
                String floatUserAgent = userAgent + appendStr + floatWindowTag;
                settings.setUserAgentString(floatUserAgent);
            }
        } catch (Exception e) {
        }

    }

    // 只有在可以后退时才显示返回按钮
    private void updateBackButton() {
        // A null web view falls through to the else branch and shows the button.
        if (webView != null && !webView.canGoBack()) {
            if (null != rootView.findViewById(R.id.btnBack)) {
                rootView.findViewById(R.id.btnBack).setVisibility(View.INVISIBLE);
            }
        } else if (null != rootView.findViewById(R.id.btnBack)) {
            rootView.findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        }
    }

    final class DownloadStartListener implements DownloadListener {
        @Override
        public final void onDownloadStart(
                String url,
                String userAgent,
                String contentDisposition,
                String mimetype,
                long contentLength) {
            // The download url goes to whatever activity handles it. NEW_TASK is needed because
            // the start comes from the application object, not from an activity.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                app.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil3.showToast("无下载器可下载文件");
            }
        }

    }

    final class ContentWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the url was handled here. Returning false lets the web view
            // load it itself, which is also the result when no hit test is available.
            boolean result = false;
            WebView.HitTestResult hitTest = view.getHitTestResult();
            if (hitTest != null) {
                int hitType = hitTest.getType();
                String pageType = "pageType";
                String defaultBrowser = "nativeBrowser";
                if (AppUtils.jsonHasValue(url, pageType, defaultBrowser)) {
                    // 调用系统浏览器
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    try {
                        BrivoViaClientApplication.getInstance().startActivity(intent);
                    } catch (Exception e) {
                        Logger.logException();
                    }
                    result = true;
                } else if (handleFloatLoginUrl(url)) {
                    result = true;
                } else {
                    boolean shouldHandleUrlDirection = WebViewEx.shouldHandleUrlDirection(view);
                    // 检查页面是否可以继续跳转
                    boolean canContinueRefer = shouldHandleUrlDirection
                            && UrlRouter.handleUrl(url, view.getUrl());
                    if (canContinueRefer) {
                        result = true;
                    } else {
                        // 7: 点击的是链接
                        if (hitType == 7 && webView != null) {
                            // loadUrlExt sends the Referer that onPageFinished stored for the
                            // previous page. Other navigations return false and load without it.
                            webView.loadUrlExt(url, extraHeaders);
                            StatisticsTracker.getTracker().trackEvent("browser", null, null, null);
                            result = true;
                        }
                    }
                }
            }

            return result;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description,
                                          String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("H5Page#ForumPage onReceivedError errorCode:" + errorCode + ",description:"
                    + description + ",failingUrl:" + failingUrl);
            // Stays true until the retry button, a successful login reload or a switch to another
            // window index in onShown or onReShown. Since refreshUiState checks it before
            // pageFinished, a later page finish still shows the error panel.
            loadFailed = true;
            refreshUiState();
        }

        @Override
        public final void onPageFinished(WebView view, String urlStr) {
            super.onPageFinished(view, urlStr);
            // Set before refreshUiState, so the page is shown unless the network is down or
            // loadFailed is set.
            pageFinished = true;
            refreshUiState();
            if (webView != null) {
                Logger.log("=========onPageFinished");
                String disableSelectJs =
                        "var selects = document.getElementsByTagName('select');"
                                + "            for (var i = 0; i < selects.length; i++) {"
                                + "                var select = selects[i];"
                                + "                select.setAttribute('disabled', 'disabled'); }";
                // Injected script disables every select element of the finished page.
                WebViewEx.callJs(webView, disableSelectJs);
            }
            if (!historyCleared) {
                historyCleared = true;
                view.clearHistory();
            }
            // The map is emptied and then holds only this page's original url as the Referer. When
            // that url is null, the next link load sends no Referer.
            extraHeaders.clear();
            // 将Referer设置为本页面的url
            String refUrl = view.getOriginalUrl();
            if (refUrl != null) {
                extraHeaders.put("Referer", refUrl);
            }
            updateBackButton();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hides the web view and shows the loading indicator until onPageFinished arrives.
            pageFinished = false;
            refreshUiState();
            setLoadBtnImage(true);
        }
    }

    final class ContentChromeClient extends WebChromeClient {
        View progressTarget;

        public ContentChromeClient(View progressTarget) {
            this.progressTarget = progressTarget;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // Acts only on a visible target. Its width is the view width scaled by progress, so a
            // 720 px view at 50 gives 360.
            if (progressTarget != null && progressTarget.getVisibility() == View.VISIBLE) {
                int newWidth = view.getWidth() * newProgress / 100;
                progressTarget.getLayoutParams().width = newWidth;
                progressTarget.requestLayout();
                // At 100 the width equals the view width, and the posted WidthResetTask sets it
                // back to zero on a later turn of the message loop.
                if (newWidth == view.getWidth()) {
                    view.post(new WidthResetTask(this));
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The exact title Not Found is kept whole; any other title is cut at its first
            // separator, so Help - Center shows Help.
            if (null != title) {
                Matcher titleMatcher = titlePattern.matcher(title);
                if ("Not Found".equals(title) || !titleMatcher.find()) {
                    titleView.setText(title);
                } else {
                    titleView.setText(titleMatcher.group(1));
                }
            }
        }
    }

    @Override
    public void onBackKeyPressed() {
        // Back steps through the page history and marks the window handled. With no history,
        // command 25 goes to FloatMenuWindow instead.
        if (webView.canGoBack()) {
            webView.goBack();
            getWindowManager().findWindow(windowId).setHandled(true);
        } else {
            messageCenter.sendCommand(FloatMenuWindow.class, 25, null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.netfail_btn:
                // 重新加载1次
                loadFailed = false;
                pageFinished = false;
                refreshUiState();
                webView.reload();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onHidden(AttachedWindow window) {
        pauseWebView();
        return super.onHidden(window);
    }

    @Override
    public boolean onClosed(AttachedWindow window) {
        // The listener, the notification registration and the web view core are released in that
        // order. webView must be non-null here, which holds once onShown or onReShown has obtained
        // one.
        NotificationCenter.getInstance().removeListener(this);
        webView.unregisterNotification();
        webView.coreDestroy();
        return super.onClosed(window);
    }

    @Override
    public boolean onShown(AttachedWindow window, Bundle args) {
        if (null != args) {
            int newWindowIndex = args.getInt("param_window_index");
            // The same index means the current web view already holds this page, so only the
            // loaded state is shown; resumeWebView and super.onShown are skipped by the early
            // return.
            if (windowIndex == newWindowIndex) {// 如果是动态窗口，判断当前打开可动态窗口是否为上一个，是则直接显示
                Logger.log("WebContentWindow# open last WebWindow, index:" + newWindowIndex);
                pageFinished = true;
                refreshUiState();
                return true;
            } else {// 不是则需要重新刷新加载webview
                windowIndex = newWindowIndex;
                loadFailed = false;
                Logger.log("WebContentWindow# open other WebWindow, index:" + newWindowIndex);
                if (null != webView) {
                    // Detaches the web view of the previous index before the pooled one for the
                    // new index is obtained.
                    webContainer.removeAllViews();
                }
                webView = (NotifyWebView) FloatWebViewPool.getInstance().obtainWebView(context,
                        windowIndex);
                webView.registerNotification();
                WebBackForwardList w = webView.copyBackForwardList();
                // A pooled view with history already holds a page for this index, so it is
                // reattached and marked finished without reloading.
                if (w.getSize() > 0) {
                    Logger.log("WebContentWindow# open other WebWindow, history size :"
                            + w.getSize());
                    setupWebView();
                    pageFinished = true;
                    refreshUiState();
                    updateTitle(args, webView.getTitle());
                    updateBackButton();
                } else {// 没有历史记录，需要重新loadurl
                    pendingArgs = args;
                    Logger.log("WebContentWindow# open other WebWindow, new need to loadurl");
                    loadInitialUrl();
                }
            }
        }
        // Also reached for a null bundle, in which case the current web view, if any, is resumed.
        resumeWebView();

        return super.onShown(window, args);
    }

    private void updateTitle(Bundle args, String title) {
        // Title bar visibility follows the fs_title flag of the bundle url. The text is set only
        // when the web view reports a nonempty title.
        parseTitleFlag(args);
        if (showTitle) {
            rootView.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                Matcher matcher = titlePattern.matcher(title);
                if ("Not Found".equals(title) || !matcher.find()) {
                    titleView.setText(title);
                } else {
                    titleView.setText(matcher.group(1));
                }
            }
        } else {
            rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
    }

    /**
     * 解析url中是否有fs_title=1的参数，有则不显示title
     */
    private void parseTitleFlag(Bundle args) {
        if (null != args) {
            String url = args.getString("param_window_url");
            JSONObject urlQuery = null;
            int title = 0;
            // When the url query has fs_title=1 the title bar is hidden; a missing url or any
            // other value keeps it. A null bundle leaves showTitle unchanged.
            if (!TextUtils.isEmpty(url)) {
                urlQuery = AppUtils.parseQueryToJson(url, false);
                title = urlQuery.optInt("fs_title", 0);
            }
            if (title == 1) {
                showTitle = false;
            } else {
                showTitle = true;
            }
        }
    }

    @Override
    protected final void onReShown(AttachedWindow window, Bundle args) {
        Logger.logInfo("WebContentWindow# onReShown");
        if (null == args) {
            Logger.logInfo("WebContentWindow# onReShown args should not be null!");
        } else {
            if (windowIndex != args.getInt("param_window_index")) {
                loadFailed = false;
            }
            windowIndex = args.getInt("param_window_index");
            webView = (NotifyWebView) FloatWebViewPool.getInstance().obtainWebView(context,
                    windowIndex);
            webView.registerNotification();
            pendingArgs = args;
            WebBackForwardList w = webView.copyBackForwardList();
            if (w.getSize() > 0) {
                Logger.log("WebContentWindow# open other WebWindow, history size :" + w.getSize());
                setupWebView();
                pageFinished = true;
                refreshUiState();
                updateTitle(args, webView.getTitle());
                updateBackButton();
            } else {// 没有历史记录，需要重新loadurl
                pendingArgs = args;
                Logger.log("WebContentWindow# open other WebWindow, new need to loadurl");
                loadInitialUrl();
            }
            // A null bundle skips super.onReShown along with all loading.
            super.onReShown(window, args);
        }
    }

    @Override
    protected final boolean isLargeWindow() {
        return true;
    }

    private void loadInitialUrl() {
        setupWebView();

        // Lets the first onPageFinished of this load clear the older history.
        historyCleared = false;
        String url = pendingArgs.getString("param_window_url");
        Logger.logInfo("%s,...WebContentWindow# initView,url=" + url, "ScriptDetail#");
        parseTitleFlag(pendingArgs);
        // With the title hidden, &ch_title=1 is appended, so a url ending in ?id=5 loads
        // ?id=5&ch_title=1.
        if (showTitle) {
            webView.loadUrlExt(url);
            rootView.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        } else {
            webView.loadUrlExt(url + "&ch_title=1");
            rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
        // The loading indicator appears at once, before onPageStarted arrives.
        errorPanel.setVisibility(View.VISIBLE);
        // 加载进度
        errorPanel.findViewById(R.id.float_script_error_loading).setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void setLoadBtnImage(boolean isShow) {
        loadBtnVisible = isShow;
    }

    private void refreshUiState() {
        Logger.log("WebContentWindow# initUIWithNetWorkState isload:" + pageFinished);

        // Checked in this order: no network, then no web view, then a received error, then the
        // finished or loading state.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            showNetworkError();
        } else if (webView == null) {
            return;
        } else if (loadFailed) {
            showNetworkError();
        } else {
            if (pageFinished) {
                webView.coreSetVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorPanel.findViewById(R.id.float_script_error_loading).setVisibility(View.GONE);
                errorPanel.setVisibility(View.GONE);
            } else {
                webView.coreSetVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorPanel.findViewById(R.id.float_script_error_loading).setVisibility(View.VISIBLE);
                errorPanel.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected final boolean isWebContent() {
        return true;
    }

    private void showNetworkError() {
        NetworkState state = NetworkUtil.getNetworkState();
        int resIdIconBg = R.drawable.init_failed_icon1;
        int resIdIconText = R.string.err_json_fail;
        // Without network the wifi icon and the network text are used. A page error while the
        // network is up shows the generic failure icon and text.
        if (state == NetworkState.UNAVAILABLE) {
            // 没有网络
            resIdIconBg = R.drawable.wifi_failed_icon;
            resIdIconText = R.string.configuration_net;
        }
        errorIcon.setBackgroundResource(resIdIconBg);
        errorText.setText(resIdIconText);

        loadingView.setVisibility(View.VISIBLE);

        webView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

        // The retry button is made visible only on this error path.
        errorPanel.findViewById(R.id.netfail_btn).setVisibility(View.VISIBLE);
        errorPanel.findViewById(R.id.float_script_error_loading).setVisibility(View.GONE);
        errorPanel.setVisibility(View.VISIBLE);
    }

    public void onBackClick() {
        // Unlike onBackKeyPressed, nothing is sent when there is no history.
        if (webView.canGoBack()) {
            try {
                webView.goBack();
            } catch (Exception e) {
                Logger.logException();
            }
            getWindowManager().findWindow(windowId).setHandled(true);
        }
    }

    private void pauseWebView() {
        if (webView != null) {
            FloatWebViewPool.getInstance();
            FloatWebViewPool.pauseWebView(webView);
        }
    }

    private void resumeWebView() {
        if (webView != null) {
            FloatWebViewPool.getInstance();
            FloatWebViewPool.resumeWebView(webView);
        }
    }

    @Override
    public void onAppIntoForeground() {
        resumeWebView();
    }

    @Override
    public void onAppIntoBackground() {
        pauseWebView();
    }

    public WebViewEx getWebViewEx() {
        return webView;
    }

    /**
     * 处理float://login登录跳转
     */
    private boolean handleFloatLoginUrl(String url) {
        try {
            URI u = URI.create(url);
            String scheme = u.getScheme();

            if (!scheme.equals("float")) {
                return false;
            }

            String path = u.getPath().replace("/", "");
            if (!path.equals("login")) {
                return false;
            }

            Map<String, String> params = AppUtils.parseUrlParams(u.getQuery());
            String paramString = params.get("params");
            JSONObject jsonObject = null;
            try {
                // Missing params parse as an empty object. Malformed JSON leaves jsonObject null,
                // and the default title and stat code are used.
                if (TextUtils.isEmpty(paramString)) {
                    paramString = "{}";
                }
                jsonObject = new JSONObject(paramString);
            } catch (JSONException e) {
                Logger.logException();
            }

            // Without windowArgs2 nothing is opened, but the url still counts as handled and true
            // is returned.
            if (windowArgs2 != null) {
                String loginTitle = app.getResources().getString(R.string.login_reminder);
                String statCode = getWindowStat();
                if (null != jsonObject) {
                    JSONObject statInfo = jsonObject.optJSONObject("statInfo");
                    if (statInfo != null) {
                        // A nonempty statInfo.a1 replaces the window stat code in the sign-in
                        // tracking event.
                        String a1 = statInfo.optString("a1");
                        if (!TextUtils.isEmpty(a1)) {
                            statCode = a1;
                        }
                    }

                    JSONObject info = jsonObject.optJSONObject("loginInfo");
                    if (info != null) {
                        // An empty loginInfo.title falls back to the login reminder string.
                        loginTitle = info.optString("title");
                        if (TextUtils.isEmpty(loginTitle)) {
                            loginTitle = app.getResources().getString(R.string.login_reminder);
                        }
                    }
                }

                StatisticsTracker.getTracker().trackEvent("pg_signin", "xgj_" + statCode);

                // The login window is opened through the float window service and also pushed onto
                // this index's content window stack, with the login options stored in windowArgs2.
                FloatWindowService.openFloatWindow(context, ImLoginWindow.class);

                FloatLoginOptions o = new FloatLoginOptions();
                o.requestCode = windowIndex;
                o.loginTitle = loginTitle;
                o.isLargeWindow = true;
                o.statCode = getWindowStat();
                o.fromMenu = false;

                windowArgs2.putParcelable("float_login_option", o);
                ContentWindowManager.getInstance().pushWindowWithBundle(context, windowIndex,
                        ImLoginWindow.class,
                        windowArgs2);
            }
        } catch (IllegalArgumentException e) {
            // Illegal character in scheme name at index
            Logger.logException();
            return false;
        }

        return true;
    }

    @Override
    public boolean onReceiveCommand(int command, Bundle bundle) {
        switch (command) {
            case 37:
                // Reloads only for a result that did not come from the menu and reports LOGINED.
                // loadFailed is cleared as well, so the reloaded page can be shown.
                if (bundle != null && bundle.containsKey("float_login_result")) {
                    FloatLoginResult result = bundle.getParcelable("float_login_result");
                    if (result != null && !result.fromMenu) {
                        if (result.loginStatus == LoginState.LOGINED) {
                            if (webView != null) {
                                webView.reload();
                                loadFailed = false;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onReceiveCommand(command, bundle);
    }
}
