/*
 * Shows a script's detail web page inside a floating window and reports the result of starting the
 * script engine as a tappable error banner. onShown binds a ScriptEntry and takes the pooled web
 * view for this window index. It either reattaches a page that is already loaded or starts a fresh
 * load, then asks the script engine to prepare views at the window's size. The inner web clients
 * set errorOccurred and pageLoaded, and updateWebVisibility turns those flags and the network
 * state into one of three panels: the web page, the loading view or the failure view.
 * onEngineStarted turns the engine's code into a window message that comes back through
 * onReceiveCommand, which sets errorType and fills the banner text. onHidden, onAppIntoForeground
 * and onClose pause, resume and release the pooled web view, so they rely on onShown having
 * obtained one.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for the retry button and the error text, as the engine's start
 * callback, and as a listener for app foreground and background events.
 */
public final class ScriptWebDetailView extends RelativeLayout implements View.OnClickListener, OnEngineStartListener, NotificationCenter.ContentListener {
    private FrameLayout webContainer;
    private View loadLayout;
    private View loadingView;
    private ImageView loadingIcon;
    private TextView loadingText;
    private View retryView;
    private LinearLayout errorLayout;
    private TextView errorText;
    Context hostContext;
    ScriptDetailPage windowParams;
    private View contentView;
    /**
     * Reset to false before each fresh load so that only the first finished page clears history,
     * which makes that page the root of the back stack.
     */
    private boolean historyCleared;
    /**
     * Set by onReceivedError and cleared only by a retry click or by onShown switching to another
     * window index; while it is true, updateWebVisibility shows the failure panel even after a
     * page finishes.
     */
    private boolean errorOccurred;
    private boolean loadBtnImage = false;
    /**
     * False between onPageStarted and onPageFinished; onShown also forces it to true when it
     * reattaches a web view whose page is already loaded.
     */
    private boolean pageLoaded = false;

    /**
     * Rebuilt after every finished page to hold only a Referer header with that page's original
     * URL, and sent when a hit-test type 7 link is loaded again through loadUrlExt.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    private String scriptTitle;

    ScriptEntry scriptEntry;
    private Bundle pendingArgs;
    /**
     * Starts at -1 so the first onShown with arguments counts as a new window even when the bundle
     * has no index and getInt returns 0.
     */
    private int lastWindowIndex = -1;
    WindowContext windowManager;
    /**
     * Suffix added to the user agent of every web view that setupWebView configures.
     */
    private final String userAgentTag = "floatWindow;";

    private NotifyWebView webView;
    /**
     * Captures the leading run of characters before the first space, underscore or hyphen; for
     * "Guide - Site" the group is "Guide".
     */
    private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");
    /**
     * Copied from the entry in onShown and used in statistics keys in the form gameId_scriptId.
     */
    int scriptId = 0;
    /**
     * Set only by onEngineStarted; once it is true, neither onShown nor command 22 hides the error
     * banner.
     */
    private boolean engineStarted = false;
    /**
     * Set in onShown when the script state check passes before the engine has started, and cleared
     * when the engine reports code 1.
     */
    boolean scriptReady = false;
    /**
     * Cleared at the end of onEngineStarted, together with engineStartRequested.
     */
    boolean startPending = false;

    private BrivoViaClientApplication appContext;

    /**
     * Stays 0 until onReceiveCommand sets a value from 1 to 6; onClick reads it to choose whether
     * the error page opens.
     */
    private int errorType = 0;

    boolean engineStartRequested = false;

    public ScriptWebDetailView(Context context, WindowContext windowManager, FrameLayout parent, ScriptDetailPage windowParams) {
        super(context);
        this.appContext = BrivoViaClientApplication.getInstance();
        this.hostContext = context;
        this.windowManager = windowManager;
        this.windowParams = windowParams;

        // Inflating with a null root drops the layout's own root parameters, so the view is added
        // with explicit MATCH_PARENT parameters to fill this layout.
        contentView = LayoutInflater.from(hostContext).inflate(R.layout.float_script_detail_view, null);
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer = (FrameLayout) findViewById(R.id.float_menu_forum_web_view_container);
        loadLayout = findViewById(R.id.float_load_layout);
        loadingView = loadLayout.findViewById(R.id.float_view_loading);
        loadingIcon = (ImageView) loadingView.findViewById(R.id.icon);
        loadingText = (TextView) loadingView.findViewById(R.id.text);
        retryView = findViewById(R.id.script_detail_retry);
        // The retry button and the error text both send their clicks to onClick, which tells them
        // apart by view id.
        loadLayout.findViewById(R.id.float_loading_retry_view).setOnClickListener(this);

        errorLayout = (LinearLayout) findViewById(R.id.float_script_detail_error_layout);
        errorText = (TextView)findViewById(R.id.float_script_detail_error_text);
        errorText.setOnClickListener(this);

        // Registers for app foreground and background callbacks; on foreground the web view is
        // resumed.
        NotificationCenter.getInstance().addListener(this);
    }

    /**
     * Moves the current pooled web view into this window's container and installs the clients and
     * the user agent; it must run after webView is assigned.
     */
    private void setupWebView() {
        webContainer.removeAllViews();
        final ViewParent parent = webView.getParent();
        // A pooled web view may still sit inside another container, and addView throws if the
        // child already has a parent, so the old parent is emptied first.
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        webContainer.addView(webView);
        webView.setWebChromeClient(new ScriptChromeClient(null));
        webView.setWebViewClient(new ScriptWebViewClient());
        webView.setDownloadListener(new DownloadStartListener());
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

            final String sysUserAgent = UserAgentHelper.getUserAgent(appContext);
            // Adds the tag with exactly one separator: a user agent ending in ";" becomes
            // "...;floatWindow;", and one ending in "x" becomes "...x;floatWindow;".
            final String userAgent = sysUserAgent.endsWith(";")
                    ? sysUserAgent + userAgentTag
                    : sysUserAgent + ";" + userAgentTag;
            webSettings.setUserAgentString(userAgent);
        }
    }

    /**
     * Sends download links to the system as a VIEW intent instead of downloading inside the web
     * view.
     */
    final class DownloadStartListener implements DownloadListener {
        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                appContext.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                // Reached when no installed app can handle the URI; the user gets a toast instead
                // of a crash.
                ToastUtil3.showToast("无下载器可下载文件");
            }
        }
    }

    public final void setLoadBtnImage(boolean b) {
        loadBtnImage = b;
    }

    /**
     * Checks in order: with no network it shows the failure panel; with no web view it does
     * nothing; then errorOccurred wins over pageLoaded, and if neither is set the loading view
     * shows.
     */
    private void updateWebVisibility() {
        NetworkState networkState = NetworkUtil.getNetworkState();
        if (networkState == NetworkState.UNAVAILABLE) {
            showLoadFailure();
            return;
        }
        if (webView == null) {
            return;
        }
        if (errorOccurred) {
            showLoadFailure();
        } else if (pageLoaded) {
            webView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            loadLayout.findViewById(R.id.float_loading_jump_view).setVisibility(GONE);
            loadLayout.setVisibility(GONE);
        } else {
            webView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            loadLayout.findViewById(R.id.float_loading_jump_view).setVisibility(VISIBLE);
            loadLayout.setVisibility(VISIBLE);
        }
    }

    private void showLoadFailure() {
        NetworkState state = NetworkUtil.getNetworkState();
        // Picks the icon and text as a pair, the no-network pair when the network is unavailable
        // and the generic failure pair otherwise, then shows the retry button.
        int iconRes = (state == NetworkState.UNAVAILABLE) ? R.drawable.error_icon_no_net : R.drawable.error_icon_with_hint;
        int textRes = (state == NetworkState.UNAVAILABLE) ? R.string.webview_zero_net_text : R.string.loading_fail_text;
        loadingIcon.setBackgroundResource(iconRes);
        loadingText.setText(textRes);
        loadingView.setVisibility(VISIBLE);
        webView.setVisibility(GONE);
        retryView.setVisibility(GONE);
        loadLayout.findViewById(R.id.float_loading_retry_view).setVisibility(VISIBLE);
        loadLayout.findViewById(R.id.float_loading_jump_view).setVisibility(GONE);
        loadLayout.setVisibility(VISIBLE);
    }

    final class ScriptWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean handled = false;
            Logger.debug("[%s]get WebView hash:" + ScriptWebDetailView.this.webView.hashCode(), "ScriptDetail#");
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult != null) {
                int resultType = hitTestResult.getType();
                if (AppUtils.jsonHasValue(url, "pageType", "nativeBrowser")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    try {
                        BrivoViaClientApplication.getInstance().startActivity(intent);
                    } catch (Exception e) {
                        Logger.error("[%s]" + e, "ScriptDetail#");
                    }
                    handled = true;
                } else if (WebViewEx.shouldHandleUrlDirection(webView) && UrlRouter.handleUrl(url, webView.getUrl())) {
                    handled = true;
                } else if (resultType == 7) {
                    ScriptWebDetailView.this.webView.loadUrlExt(url, extraHeaders);
                    handled = true;
                }
            }
            return handled;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.debug("ScriptDetail#" + "ForumPage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
            // The flag stays set until a retry or a window switch, so later page events keep the
            // failure panel on screen.
            errorOccurred = true;
            updateWebVisibility();
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Marking the page loaded first lets updateWebVisibility swap the loading view for the
            // page before the script runs.
            pageLoaded = true;
            updateWebVisibility();
            if (ScriptWebDetailView.this.webView != null) {
                // Disable every <select> element on the loaded page
                String js = "var selects = document.getElementsByTagName('select');            for (var i = 0; i < selects.length; i++) {                var select = selects[i];                select.setAttribute('disabled', 'disabled'); }";
                WebViewEx.callJs(ScriptWebDetailView.this.webView,js);
            }
            // Clearing history only once, after the first page of a fresh load, means canGoBack is
            // false on that page, so onBackKeyPressed closes the window instead of going back into
            // a blank or earlier page.
            if (!historyCleared) {
                historyCleared = true;
                webView.clearHistory();
            }
            // After a page whose original URL is X finishes, the next type 7 link load sends
            // "Referer: X"; with no original URL, no header is sent.
            extraHeaders.clear();
            String originalUrl = webView.getOriginalUrl();
            if (originalUrl != null) {
                extraHeaders.put("Referer", originalUrl);
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clearing pageLoaded switches the view back to the loading panel for each new
            // navigation, including link clicks inside the page.
            pageLoaded = false;
            updateWebVisibility();
            setLoadBtnImage(true);
        }
    }

    /**
     * setupWebView passes a null progress bar, so onProgressChanged does nothing for that
     * instance.
     */
    final class ScriptChromeClient extends WebChromeClient {
        View progressBar;

        public ScriptChromeClient(View view) {
            this.progressBar = view;
        }

        @Override
        public final void onProgressChanged(WebView webview, int n) {
            if (progressBar != null && progressBar.getVisibility() == VISIBLE) {
                final ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                // Scales the bar to the load percentage; at 40% of a 1080 px wide view the bar is
                // 432 px, and at full width ProgressResetTask is posted.
                final int width = n * webview.getWidth() / 100;
                layoutParams.width = width;
                progressBar.requestLayout();
                if (width == webview.getWidth()) {
                    webview.post(new ProgressResetTask(this));
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (title != null) {
                titlePattern.matcher(title);
            }
        }
    }

    /**
     * Goes back inside the web history while it can and refreshes the current window. Otherwise it
     * closes this window through the back stack and sends message 67 to the script list window.
     */
    public final void onBackKeyPressed() {
        Logger.debug("%s>>onBackKeyPressed, [%d]", "ScriptDetail#",windowParams.windowIndex);
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            windowManager.getWindow(windowParams.currentWindowId).update(true);
        } else {
            ContentWindowManager.getInstance().closeWindowWithBackStack(hostContext, windowParams.windowIndex, ScriptDetailPage.class);
            windowManager.sendMessage(ScriptListWindow.class, 67, null);
        }
    }

    public final void onHidden() {
        if (webView != null) {
            FloatWebViewPool.getInstance();
            // Pauses through the pool's static method, so pooled web views stay paused while this
            // window is hidden.
            FloatWebViewPool.pauseWebView(webView);
        }
    }

    /**
     * Returns this window index's web view to the pool, then unregisters its notifications and
     * destroys its core; webView must already have been obtained by onShown.
     */
    public final void onClose() {
        FloatWebViewPool.getInstance().releaseWebView(windowParams.windowIndex);
        webView.unregisterNotification();
        webView.coreDestroy();
    }

    public final void onShown(AttachedWindow attachedWindow, ScriptEntry scriptEntry, Bundle arguments) {
        Logger.debug("%s>>onShown, args=" + arguments, "ScriptDetail#");
        this.scriptEntry = scriptEntry;
        if (this.scriptEntry != null) {
            scriptId = this.scriptEntry.scriptId;
            // The ready state is set and the banner hidden only when the state check passes and
            // the engine has not yet started; an earlier error banner stays visible otherwise.
            if (ScriptLauncher.checkScriptState(ScriptDetailPage.class, this.scriptEntry.state, windowManager)) {
                if (!engineStarted) {
                    scriptReady = true;
                    errorLayout.setVisibility(GONE);
                }
            }

            if (arguments != null) {
                // getInt returns 0 when the key is absent, so a bundle without an index behaves as
                // window 0.
                final int tempIndex = arguments.getInt("param_window_index");
                Logger.debug("%s>>mMenuIndex=%d mHome=%d,tempIndex=" + tempIndex,"ScriptDetail#", lastWindowIndex, windowParams.windowIndex);

                // The same index as last time means the attached web view already holds the page,
                // so it is only shown again; this early return also skips resumeWebView and
                // prepareScriptViews.
                if (lastWindowIndex == tempIndex) {
                    Logger.debug("%s>>open last WebWindow, index:" + tempIndex, "ScriptDetail#");
                    pageLoaded = true;
                    updateWebVisibility();
                    return;
                } else {
                    Logger.debug("%s>>open other WebWindow, index:" + tempIndex, "ScriptDetail#");
                    lastWindowIndex = tempIndex;
                    // A different window starts with no error, so a failure left from the previous
                    // window does not carry over.
                    errorOccurred = false;

                    if (webView != null) {
                        webContainer.removeAllViews();
                    }
                    // The pool hands out a web view tied to this window index, which may already
                    // have history from an earlier showing.
                    webView = (NotifyWebView) FloatWebViewPool.getInstance().obtainWebView(hostContext, windowParams.windowIndex);
                    webView.addNotificationExtHandler(new ScriptWebParaListener(this));
                    webView.registerNotification();

                    // A non-empty back-forward list means the pooled view loaded the page before,
                    // so it is only reattached and shown without a new request.
                    WebBackForwardList listCopy = webView.copyBackForwardList();
                    if (listCopy.getSize() > 0) {
                        Logger.debug("%s>>open other WebWindow, history size :" +listCopy.getSize(), "ScriptDetail#");
                        setupWebView();
                        pageLoaded = true;
                        updateWebVisibility();
                    } else {
                        pendingArgs = arguments;
                        Logger.debug("%s>>open other WebWindow, new need to loadurl", "ScriptDetail#");
                        setupWebView();
                        // Resetting the flag makes the first onPageFinished of this load clear
                        // history.
                        historyCleared = false;
                        final String url = scriptEntry != null ? scriptEntry.detailUrl : null;
                        Logger.debug("%s>>ScriptDetail#url=%s", "ScriptDetail#",url);
                        if (url != null) {
                            webView.loadUrlExt(url);
                            // Shows the loading panel at once, before onPageStarted fires, so no
                            // blank area shows while the request starts.
                            loadLayout.setVisibility(VISIBLE);
                            loadLayout.findViewById(R.id.float_loading_jump_view).setVisibility(VISIBLE);
                            loadingView.setVisibility(GONE);
                        }
                    }
                }
            }
            // Runs on every non-null entry path except the early return above, including when
            // arguments are null and the web view is left unchanged.
            resumeWebView();

            final String scriptDir = scriptEntry != null ? scriptEntry.scriptDir : null;
            if (!TextUtils.isEmpty(scriptDir)) {
                // Prepares the script's views at the attached window's layout size; the result
                // arrives through UiPreparedListener.
                ScriptEngine.prepareScriptViews(scriptDir, attachedWindow.getLayoutParams().width, attachedWindow.getLayoutParams().height, new UiPreparedListener(this));
            }
        } else {
            Logger.error("%s>>onShown, mScriptEntry is null....", "ScriptDetail#");
        }
    }

    /**
     * Expects scriptEntry to be set by onShown, since it reads the entry's scriptDir directly. The
     * message is written in the background only when scriptDir is non-empty and contains a path
     * separator and the message itself is non-empty; every other case is only logged.
     */
    public final void getScriptDetailPara(String message) {
        Logger.debug("%s>>mScriptEntry.scriptDir=%s,message=%s", "ScriptDetail#",scriptEntry.scriptDir ,message);
        if (!TextUtils.isEmpty(scriptEntry.scriptDir) && scriptEntry.scriptDir.contains(File.separator)) {
            if (TextUtils.isEmpty(message)) {
                Logger.error("%s>>message is null..", "ScriptDetail#");
            } else {
                TaskRunner.runInBackground(new ScriptDetailWriteTask(this,message));
            }
        } else {
            Logger.error("%s>>scriptDir is null...", "ScriptDetail#");
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.float_loading_retry_view:
                // Both flags are cleared before reload so that updateWebVisibility shows the
                // loading panel instead of the failure panel while the page loads again.
                errorOccurred = false;
                pageLoaded = false;
                updateWebVisibility();
                webView.reload();
                break;
            case R.id.float_script_detail_error_text:
                // Error types 2 and 3 do not open the error page. For the others, the type goes
                // into the window arguments when they exist and the error page opens with them;
                // with null arguments it opens without the type.
                if(errorType!=2&&errorType!=3){
                    if(windowParams.arguments!=null){
                        windowParams.arguments.putInt(ScriptErrorPage.faqMsgKey, errorType);
                    }
                    ContentWindowManager.getInstance().pushWindowWithBundle(hostContext,windowParams.windowIndex, ScriptErrorPage.class,windowParams.arguments);
                }
                break;
        }
    }

    private void resumeWebView() {
        if (webView != null) {
            FloatWebViewPool.getInstance();
            // Resumes through the same pool that onHidden uses to pause, keeping pause and resume
            // calls paired.
            FloatWebViewPool.resumeWebView(webView);
        }
    }

    @Override
    public final void onEngineStarted(int errorCode) {
        Logger.debug("[%s]script debug - ask for root state %d","ScriptDetail#" , errorCode);
        engineStarted = true;
        FloatWindowService.showSettingsWindow(hostContext);
        switch (errorCode) {
            case 0:
                windowManager.sendMessage(ScriptDetailPage.class, 9, null);
                ScriptEngine.initRetina();
                ScriptEngine.startRetina(FloatWindowService.getPkgName());
                break;
            case 1:
                WindowHelper.hideOrShowMenuWindow(hostContext,windowManager,true);
                scriptReady = false;
                windowManager.sendMessage(ScriptDetailPage.class, 16, null);
                break;
            case 2:
                WindowHelper.hideOrShowMenuWindow(hostContext,windowManager,true);
                windowManager.sendMessage(ScriptDetailPage.class, 17, null);
                break;
            case 3:
                WindowHelper.hideOrShowMenuWindow(hostContext,windowManager,true);
                windowManager.sendMessage(ScriptDetailPage.class, 18, null);
                break;
        }
        startPending = false;
        WindowHelper.goneOrVisibleNavigateWindow(hostContext, windowManager,true);
        engineStartRequested = false;
    }

    @Override
    public final void onAppIntoForeground() {
        resumeWebView();
    }

    @Override
    public final void onAppIntoBackground() {
    }

    /**
     * Turns window messages into banner state. Each error case sets errorType and a title, appends
     * the shared count string, and colours part of the count with a span before showing the banner
     * and recording a statistic keyed by gameId_scriptId.
     */
    public final void onReceiveCommand(int type, Bundle bundle) {
        // Suffix appended to most error titles; only command 20 shows its title without it.
        final String count = hostContext.getString(R.string.float_script_error_count);
        Logger.debug("[%s].......type=%d","ScriptDetail#",type);
        switch (type) {
            case 9:
                // Message 9, sent when the engine starts successfully, hands off to the
                // running-time window with this window's arguments.
                ScriptLauncher.gotoScriptRunningTimeWindow(hostContext, windowManager,windowParams.windowIndex, windowParams.arguments,scriptEntry,true);
                break;
            case 16:
                errorType = 4;
                scriptTitle = hostContext.getString(R.string.float_script_fail_to_open);
                String thissentence4 = scriptTitle + count;
                SpannableString ststring = new SpannableString(thissentence4);
                if (thissentence4 != null) {
                    ForegroundColorSpan orangespan = new ForegroundColorSpan(Color.parseColor("#ff8800"));
                    // The span starts one character after the first place count occurs and ends
                    // where that occurrence ends; for title "abc" and count "xyz" it covers
                    // indexes 4 to 6, which is "yz".
                    int ti1 = thissentence4.indexOf(count) + 1;
                    int ti2 = thissentence4.indexOf(count);
                    ststring.setSpan(orangespan, ti1, ti2 + count.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                errorText.setText(ststring);
                errorLayout.setVisibility(VISIBLE);
                // Commands 16, 17 and 18 also make the content view visible; 19, 20 and 21 change
                // only the banner.
                contentView.setVisibility(VISIBLE);
                StatisticsTracker.getInstance().addStat("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),FloatWindowService.gameId+"_"+scriptId,"4");
                break;
            case 17:
                errorType = 5;
                scriptTitle = hostContext.getString(R.string.float_script_error_shut);
                String thissentence5 = scriptTitle + count;
                SpannableString stringst = new SpannableString(thissentence5);
                if (thissentence5 != null) {
                    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#ff8800"));
                    int ti1 = thissentence5.indexOf(count) + 1;
                    int ti2 = thissentence5.indexOf(count);
                    stringst.setSpan(orangeSpan, ti1, ti2 + count.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                errorText.setText(stringst);
                errorLayout.setVisibility(VISIBLE);
                contentView.setVisibility(VISIBLE);
                StatisticsTracker.getInstance().addStat("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),FloatWindowService.gameId+"_"+scriptId,"5");
                break;
            case 18:
                errorType = 6;
                scriptTitle = hostContext.getString(R.string.float_script_screen_error);
                String thissentence7 = scriptTitle + count;
                SpannableString stsstring = new SpannableString(thissentence7);
                if (thissentence7 != null) {
                    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#ff8800"));
                    int ti1 = thissentence7.indexOf(count) + 1;
                    int ti2 = thissentence7.indexOf(count);
                    stsstring.setSpan(orangeSpan, ti1, ti2 + count.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                errorText.setText(stsstring);
                errorLayout.setVisibility(VISIBLE);
                contentView.setVisibility(VISIBLE);
                StatisticsTracker.getInstance().addStat("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),FloatWindowService.gameId+"_"+scriptId,"7");
                break;
            case 19:
                // Command 19 sets errorType 1, which still lets onClick open the error page.
                errorType = 1;
                scriptTitle = hostContext.getString(R.string.float_script_shell_error);
                String thissentence1 = scriptTitle + count;
                SpannableString stringsts = new SpannableString(thissentence1);
                if (thissentence1 != null) {
                    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#ff8800"));
                    int ti1 = thissentence1.indexOf(count) + 1;
                    int ti2 = thissentence1.indexOf(count);
                    stringsts.setSpan(orangeSpan, ti1, ti2 + count.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                errorText.setText(stringsts);
                errorLayout.setVisibility(VISIBLE);
                StatisticsTracker.getInstance().addStat("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),FloatWindowService.gameId+"_"+scriptId,"1");
                break;
            case 20:
                // Command 20 shows its title alone, with no count suffix and no span, and sets
                // errorType 2, which onClick does not send to the error page.
                errorType = 2;
                scriptTitle = hostContext.getString(R.string.float_script_point_error);
                errorText.setText(scriptTitle);
                errorLayout.setVisibility(VISIBLE);
                StatisticsTracker.getInstance().addStat("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),FloatWindowService.gameId+"_"+scriptId,"2");
                break;
            case 21:
                // Command 21 sets errorType 3, which onClick also keeps off the error page even
                // though the banner shows the count suffix.
                errorType = 3;
                scriptTitle = hostContext.getString(R.string.float_script_permission_hint);
                String thissentence3 = scriptTitle + count;
                SpannableString stsring = new SpannableString(thissentence3);
                if (thissentence3 != null) {
                    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#ff8800"));
                    int ti1 = thissentence3.indexOf(count) + 1;
                    int ti2 = thissentence3.indexOf(count);
                    stsring.setSpan(orangeSpan, ti1, ti2 + count.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                errorText.setText(stsring);
                errorLayout.setVisibility(VISIBLE);
                StatisticsTracker.getInstance().addStat("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),FloatWindowService.gameId+"_"+scriptId,"3");
                break;
            case 22:
                // Hides the banner under the same condition onShown uses: the script is ready and
                // the engine has not started.
                if(!engineStarted && scriptReady){
                    errorLayout.setVisibility(GONE);
                }
                break;
        }
    }
}
