/*
 * Wraps the engine's WebView: the view installs its own page, chrome and engine-event clients, and
 * forwards selected callbacks to clients the caller sets, which are only stored. Loads go through
 * loadUrl, loadUrlExt and postUrl, which ignore calls after destruction, remember the first URL,
 * rewrite file or posted URLs and let bridge event scripts through only when a registered key
 * matches. Page start, finish, reload and business errors become numbered messages to a load state
 * machine created and started in init. switchViewState maps a state number to loading, content or
 * error on the owning fragment or parent state view. Engine events drive an optional thin progress
 * bar and timing stats measured from the last loadUrl, and scrolling near the bottom notifies the
 * JS bridge once per content height.
 */
package cn.brivovia.library.component.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.extension.UCSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.UcCoreConfig;
import unnamed.WebRequestFilter;
import unnamed.JsBridge;
import unnamed.KeyboardUtil;
import unnamed.UserSession;
import unnamed.StrategyWebContainer;
import unnamed.UrlRewriter;
import unnamed.WebProgressView;
import unnamed.StatsDispatcher;
import unnamed.LocalResponseFactory;
import unnamed.FileChooserCallback;
import unnamed.IdleState;
import unnamed.StartState;
import unnamed.FinishState;
import unnamed.ErrorState;
import unnamed.Logger;
import unnamed.StatsReporter;
import unnamed.StatsEvent;
import unnamed.LoadState;
import unnamed.StateMachine;
import unnamed.DetailPage;
import unnamed.AppUtils;
import unnamed.FileChooserHolder;
import unnamed.ToastUtil3;
import unnamed.StatsFacade;

public class WebViewEx extends WebView implements DetailPage {

    private String bizErrorType;
    /**
     * Starts empty; under a U3 core, loadUrl treats a URL containing any entry as a U3 load.
     */
    private String[] filterUrls = new String[0];
    private BrowserScrollListener browserScrollListener;
    private WebProgressView loadingProgressView;
    private Environment environment;
    /**
     * Caller-supplied clients: the setters only store them, and the internal client classes
     * forward selected callbacks to them; coreDestroy clears all three.
     */
    private WebChromeClient userWebChromeClient;
    private UCClient userUCClient;
    private WebViewClient userWebViewClient;

    /**
     * Rewrites file URLs in both loadUrlExt overloads; init sets it.
     */
    private UrlRewriter fileUrlResolver;
    /**
     * Set once by coreDestroy; the load methods and the pre-KitKat callJs path then return early.
     */
    private boolean destroyed = false;
    private Fragment ownerFragment;
    /**
     * Scaled content height at the last bottom notification; 0 lets the next scroll near the
     * bottom notify again. Reset by each loadUrlExt, by forceReload and by a threshold change.
     */
    protected float lastContentHeight;
    /**
     * Set by forceReload so that the first bottom hit afterwards is swallowed instead of notified.
     */
    protected boolean reloading;
    private String title;
    private String originalURL;

    private boolean hasBizError;
    private boolean isU3Load;

    /**
     * Time of the last loadUrl call, the base for the durations reported on engine events 7 and 8.
     */
    private long loadStartTime = 0;
    /**
     * 是否监听跳转
     */
    private boolean shouldHandleUrlDirection = true;


    private String tagLabel;
    private boolean progressbarEnabled;
    /**
     * Pixels of slack below the visible area within which the page counts as scrolled to the
     * bottom; setHitPageBottomThreshold turns non-positive values back into 300.
     */
    private int hitBottomThreshold = 300;
    /** Whether pulling the page down may refresh it; the page turns it off while it scrolls by touch itself. */
    public boolean refreshEnabled = true;

    /**
     * 判断真正用的是哪个内核
     */
    public static boolean isU3Core() {
        boolean isU3 = false;
        try {
            // Core types 1 and 3 count as U3; any other type, or an exception while asking, gives
            // false.
            switch (getCoreType()) {
                case 1:
                    isU3 = true;
                    break;
                case 3:
                    isU3 = true;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
        return isU3;
    }

    /**
     * 启用加载进度条
     */
    public void enableProgressbar() {
        progressbarEnabled = true;
    }

    public boolean getShouldHandleUrlDirection() {
        return shouldHandleUrlDirection;
    }


    public void setShouldHandleUrlDirection(boolean bool) {
        shouldHandleUrlDirection = bool;
    }

    /**
     * 使用这套内核的编程用这个来判断
     */
    public static boolean shouldHandleUrlDirection(WebView webview) {

        // Null or a plain WebView gives false; only this class carries the flag, which starts as
        // true.
        if (webview != null && webview instanceof WebViewEx) {
            WebViewEx w = (WebViewEx) webview;
            return w.getShouldHandleUrlDirection();
        } else {
            return false;
        }
    }

    public static String getCachePath(Context context) {
        // Joins a fixed subdirectory onto the application's data directory with the platform
        // separator.
        return context.getApplicationInfo().dataDir + File.separator + "UCMobile";
    }

    public WebViewEx(Context context) {
        // Both shorter constructors end in the three-argument one, with null attributes and style
        // 0.
        this(context, null);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String tag = UserSession.TAG;
        UserSession.getInstance();
        // When the core configuration has not finished loading, a stat is reported and
        // construction goes on regardless.
        if (!UcCoreConfig.getInstance().isLoaded()) {
            // 没等到内核加载
            StatsReporter.report("ctu3", StatsEvent.create("u3_wv_early"));
        }
        // init installs the internal clients and starts the load machine, so every instance has
        // them before a caller can set its own clients.
        init();
    }

    /**
     * Internal page client installed in init; it forwards page start, finish, overriding, errors
     * and unhandled keys to the caller's client.
     */
    final class WebViewClientImpl extends WebViewClient {

        /**
         * URL of the last finished page; shouldInterceptRequest looks up its policy, so before the
         * first finish the lookup gets null.
         */
        private String pageUrl ;

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The error fields are cleared before forwarding, so the caller's client never sees a
            // previous page's business error.
            super.onPageStarted(view, url, favicon);
            // 错误状态重置
            clearBizError(WebViewEx.this);
            String tag = UserSession.TAG;
            UserSession.getInstance();
            if (userWebViewClient != null) {
                userWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
           this.pageUrl = url;
            super.onPageFinished(view, url);
            if (userWebViewClient != null) {
                userWebViewClient.onPageFinished(view, url);
            }
            String tag = UserSession.TAG;
            UserSession.getInstance();
            if (loadMachine.getCurrentState() == loadMachine.idleState) {
                // an engine that reported no progress of 0: the load starts here, so that it can finish
                loadMachine.sendMessage(11);
            }
            // Example: an engine that never reported progress 0 gets 11 and then 12 here; one that
            // did gets only 12, since the machine has already left idle.
            sendMsgToWebViewState(12, null); // 发送成功完成的消息
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When a caller's client is set, it alone decides whether the URL is overridden;
            // otherwise the base class decides.
            if (userWebViewClient != null) {
                // 将消息转给拥有者
                return userWebViewClient.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {

            // 错误状态置为true
            hasBizError = true;
            // Only hasBizError and errorMessage are set; bizErrorType keeps its value, and no
            // state message is sent here, unlike onReceivedBizError.
            errorMessage = description;

            String tag = UserSession.TAG;
            UserSession.getInstance();

            // Example: a failing URL page.html#top is loaded again as page.html; the error still
            // goes on to the caller's client below.
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.contains("#")) {
                view.loadUrl(failingUrl.split("#")[0]); // 移除掉#后面的内容
            }

            if (userWebViewClient != null) {
                userWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {

            //监听虚拟键盘 Enter
            if (view instanceof WebViewEx && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Enter reaches the page as a keyboard_enter bridge event and the soft keyboard is
                // hidden; the key still goes on to the caller's client and the base class.
                JsBridge.sendEvent((WebViewEx) view, "keyboard_enter", null);
                ToastUtil3.hideInput(view.getContext(), view.getWindowToken());

            }

            if (userWebViewClient != null) {
                userWebViewClient.onUnhandledInputEvent(view, event);
            }

            super.onUnhandledKeyEvent(view, event);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Outside debug logging, interception happens only when the filter's policy for the
            // current page is 1; any other value returns null and the engine loads the request
            // itself.
            if (!Logger.isDebugEnabled()) {
                // 正式环境走策略控制
                WebRequestFilter.init();
                int policy = WebRequestFilter.getPolicy(pageUrl);
                if (policy != 1) {
                    return null;
                }
            }

            //方案: 通过/api/schemeKey/scheme的方式来获取
            String schemeKey = null;
            String scheme = null;


            Uri u = Uri.parse(url);

            // Host and path are joined because the API marker being looked for spans both.
            String host = u.getHost() + u.getPath();
            if (!TextUtils.isEmpty(host) && host.contains("webapp.example/api/")) {
                String path = u.getPath();

                // Example: path /api/webresp/fromUri gives lastPath webresp/fromUri, split into
                // key webresp and scheme fromUri; more or fewer segments leave both null, and null
                // is returned.
                int pos = path.indexOf("/api/", 0);
                String lastPath = path.substring(pos + 5);

                String[] ss = lastPath.split("/");
                // The query is parsed for every API URL, though only the fromUri scheme reads from
                // it, taking its uri value.
                JSONObject p = AppUtils.parseQueryToJson(url, true);

                if (ss.length == 2) {
                    schemeKey = ss[0];
                    scheme = ss[1];
                }

                if ("webresp".equals(schemeKey)) {
                    if ("fromUri".equals(scheme)) {
                        String valueUri = p.optString("uri");
                        // Only this branch builds a response; fromText and other schemes fall
                        // through to null.
                        return LocalResponseFactory.createResponse(valueUri);
                    } else if ("fromText".equals(scheme)) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Engine-event client installed in init when the extension is available; of its callbacks,
     * only the first non-empty draw reaches the caller's engine client.
     */
    final class WebViewEventClientImpl extends UCClient {

        @Override
        public final void onFirstVisuallyNonEmptyDraw() {
            super.onFirstVisuallyNonEmptyDraw();

            if (userUCClient != null) {
                userUCClient.onFirstVisuallyNonEmptyDraw();
            }
        }

        @Override
        public final void onFirstLayoutFinished(boolean isLab, String info) {
            super.onFirstLayoutFinished(isLab, info);

            String tag = UserSession.TAG;
            UserSession.getInstance();
        }

        @Override
        public final void onWebViewEvent(WebView webview, int eventId, Object obj) {
            super.onWebViewEvent(webview, eventId, obj);

            // The bar is created on the first engine event after enableProgressbar and added as a
            // full-width child 2dp high.
            if (progressbarEnabled) {

                if (loadingProgressView == null) {
                    loadingProgressView = new WebProgressView(getContext());
                    loadingProgressView.init();
                    loadingProgressView.setShown(true);
                    addView(loadingProgressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, KeyboardUtil.dip2px(getContext(), 2f)));
                }

                // 根据内核事件更新进度条
                switch (eventId) {
                    // Events 5 to 8 drive the bar's started, loaded, finished and refresh-finished
                    // steps; other events leave it alone.
                    case 5:
                        loadingProgressView.onPageStarted();
                        break;
                    case 6:
                        loadingProgressView.onPageLoaded();
                        break;
                    case 7:
                        loadingProgressView.onPageFinished();
                        break;
                    case 8:
                        loadingProgressView.onRefreshFinished();
                        break;
                    default:
                        break;
                }
            }

            // The stats below are sent whether or not the progress bar is enabled.
            switch (eventId) {
                case 7: {
                    // Example: loadUrl at 1000 ms and event 7 at 1850 ms reports dur 850; before
                    // any load, loadStartTime is 0, so the duration is the raw clock value.
                    long duration = System.currentTimeMillis() - loadStartTime;

                    StatsEvent params = StatsEvent.create("u3_t2");
                    params.put("dur", String.valueOf(duration));
                    StatsDispatcher.sendStats(params);

                    break;
                }
                case 8: {
                    long duration = System.currentTimeMillis() - loadStartTime;

                    StatsEvent params = StatsEvent.create("u3_t3");
                    params.put("dur", String.valueOf(duration));
                    StatsDispatcher.sendStats(params);

                    try {
                        // Free heap is reported in kilobytes, e.g. 8388608 bytes gives 8192;
                        // exceptions here are swallowed so event handling goes on.
                        StatsEvent u3Stat = StatsEvent.create("op_u3wv");
                        Runtime runtime = Runtime.getRuntime();
                        long l1 = runtime.freeMemory();
                        long l2 = runtime.totalMemory();
                        u3Stat.put("free_m", l1 / 1024);
                        StatsDispatcher.sendStats(u3Stat);
                    } catch (Exception e) {

                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public final void onResourceDidFinishLoading(String url, long duration) {
            super.onResourceDidFinishLoading(url, duration);

            // Any finished resource hides the bar, not only the main document.
            if (loadingProgressView != null) {
                loadingProgressView.setVisibility(GONE);
            }
        }
    }

    /**
     * Internal chrome client installed in init; it forwards file choosing and titles to the
     * caller's client and handles console messages, prompts and alerts itself.
     */
    public final class WebChromeClientImpl extends WebChromeClient {


        /**
         * Holds the pending file-chooser callback while the album is open.
         */
        FileChooserHolder fileChooserHolder = new FileChooserHolder();


        WebChromeClientImpl() {
        }

        /**
         * 控制台信息,接管控制台信息
         */
        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks the message as handled, so the engine's default console
            // handling is skipped.
            Logger.logConsole(consoleMessage);
            return true;
        }

        /**
         * 支持JS的Prompt。用来实现JS和client的交互。
         */
        @Override
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // This prompt path and JSInterface.prompt both end in JsBridge.handleJsPrompt, so the
            // page can reach the bridge either way; the bridge's answer becomes the prompt's
            // return value.
            result.confirm(JsBridge.handleJsPrompt(view, message));
            return true;
        }

        /**
         * 支持JS的alert。
         */
        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shown as a toast and confirmed at once, so the page's script continues without
            // waiting for a dialog.
            ToastUtil3.showToast(message);
            result.confirm();
            return true;
        }

        @Override
        public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {

            // The caller's client is asked first; when it returns true, the album is not opened.
            if (userWebChromeClient != null) {
                boolean handle = userWebChromeClient.onShowFileChooser(view, valueCallback, fileChooserParams);
                if (handle) {
                    return true;
                }
            }
            // Otherwise the callback is stored and the local album is opened with its max-size
            // extra set to 1; true is returned in both cases, so the engine shows no chooser of
            // its own.
            fileChooserHolder.callback = new FileChooserCallback(this, valueCallback);
            Bundle bundle = new Bundle();
            bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_EXTRA, 1);
            FrameworkFacade.getInstance().getEnvironment().startFragment(LocalAlbumFragment.class.getName(), bundle);

            return true;
        }


        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (userWebChromeClient != null) {
                userWebChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String tag = UserSession.TAG;
            UserSession.getInstance();
            // Only progress 0 while idle starts the machine; later progress values and other
            // states send nothing.
            if ((newProgress == 0) && loadMachine.getCurrentState() == loadMachine.idleState) {
                // 空闲时开始加载
                loadMachine.sendMessage(11);
            }
        }
    }


    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The internal chrome client installed in init stays with the engine and forwards calls to
        // this one.
        this.userWebChromeClient = client;
        // 不调原始的
    }

    @Override
    public void setWebViewClient(WebViewClient webviewclient) {
        // Stored for forwarding, as in setWebChromeClient; the internal page client stays
        // installed.
        this.userWebViewClient = webviewclient;
    }

    public void setUCClient(UCClient ucclient) {
        // Stored for forwarding from the engine-event client; only onFirstVisuallyNonEmptyDraw
        // reaches it.
        this.userUCClient = ucclient;
    }

    @TargetApi(11)
    public void init() {
        // Set here because loadUrlExt with headers uses it without a null check.
        fileUrlResolver = UrlRewriter.getInstance();
        this.setBackgroundColor(this.getResources().getColor(R.color.web_view_background));
        AppUtils.configureWebView(this);
        this.setSoundEffectsEnabled(false);
        // These three interface names are removed only from API 11 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

        setLongClickable(false);

        // The internal clients go to the base setters because this class's own setters only store
        // caller clients.
        super.setWebViewClient(new WebViewClientImpl());
        super.setWebChromeClient(new WebChromeClientImpl());

        // Without the extension no engine-event client is set, so the progress bar and event
        // timing stats never run.
        UCExtension ex = this.getUCExtension();
        if (ex != null) {
            ex.setClient(new WebViewEventClientImpl());

            // Set through static calls, so these settings are not tied to this view.
            UCSettings.setEnableAdblock(false); //广告拦截
            UCSettings.setGlobalEnableUCProxy(false);
            UCSettings.setEnableDispatcher(false);

            ex.getUCSettings().setEnableFastScroller(false);
        }

        // Exposes prompt to pages under the name JSBridge; coreDestroy removes it again.
        this.addJavascriptInterface(new JSInterface(), "JSBridge");
        // The machine exists only once init has run, which sendMsgToWebViewState relies on.
        loadMachine = new LoadStateMachine();
        loadMachine.start();

        String tag = UserSession.TAG;
        loadMachine.setSession(UserSession.getInstance());
    }

    public String getKey() {
        // Example: an instance whose hashCode is 12345 gets the key WebViewEx12345.
        return "WebViewEx" + this.hashCode();
    }


    class JSInterface {
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public String prompt(String param) {
            return JsBridge.handleJsPrompt(WebViewEx.this, param);
        }
    }

    public Fragment getOwnerFragment() {
        return ownerFragment;
    }

    @Override
    public WebViewEx getWebView() {
        return this;
    }

    public void setEnvironment(Environment env) {
        this.environment = env;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Ignores the context and returns this view.
     */
    public View getView(Context context) {
        return this;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        // A null or empty title set here falls back to the page title from the base class.
        if (TextUtils.isEmpty(title)) {
            return super.getTitle();
        }
        return title;
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }

    @Override
    public String getOriginalURL() {
        return originalURL;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    @Override
    public String getTagLabel() {
        return this.tagLabel;
    }

    public void destroyView() {
        // Calls the base coreDestroy directly, bypassing the override below, so the destroyed flag
        // stays false and the clients and bridge stay hooked up.
        super.coreDestroy();
    }

    @Override
    public void loadView() {
        // Loads the remembered original URL; when it is null, loadUrlExt returns without loading.
        this.loadUrlExt(originalURL);
    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public boolean isScroll() {
        return false;
    }

    @Override
    public void setOwerFragment(BaseTabFragment hyBridFragment) {
        this.ownerFragment = hyBridFragment;
    }

    /**
     * Synchronized on the view, the same monitor callJs takes, so script injection cannot
     * interleave with teardown.
     */
    @Override
    public synchronized void coreDestroy() {
        if (!destroyed) { // 只做一次
            destroyed = true;
            // Detaches from the parent first, then drops the owner fragment and caller clients so
            // forwarding stops after destroy.
            ViewGroup parentView = (ViewGroup) getParent();
            if (parentView != null) {
                parentView.removeView(this);
            }
            this.setOwerFragment(null);

            userWebChromeClient = null;
            userWebViewClient = null;
            userUCClient = null;

            // Exceptions during engine teardown are logged and swallowed; destroyed is already
            // true, so a second call does nothing.
            try {
                removeJavascriptInterface("JSBridge");
                destroyDrawingCache();
                super.coreDestroy();
                String tag = UserSession.TAG;
                UserSession.getInstance();
            } catch (Exception ignore) {
                Logger.logError();
            }
        }

    }

    @Override
    public void loadUrl(String url) {
        // Null URLs and destroyed views are ignored without an error.
        if (destroyed || url == null) {
            return;
        }
        // Only the first URL loaded becomes the original URL; later loads keep it.
        if (TextUtils.isEmpty(getOriginalURL())) {
            setOriginalURL(url);
        }
        boolean isU3 = false;
        if (!TextUtils.isEmpty(url) && isU3Core()) {
            isU3 = url.startsWith("file://");
            if (!isU3) {
                for (String value : filterUrls) {
                    if (url.contains(value)) {
                        isU3 = true;
                        break;
                    }
                }
            }
        }
        isU3Load = isU3;

        // 上报访问统计
        StatsFacade.putValue("ctu3", "u3_t1_l");
        // 记录访问时间点
        loadStartTime = System.currentTimeMillis();
        // Bridge event scripts load only when a registered key matches, and a normal page URL
        // clears the registered keys before loading; engine failures are logged, not thrown.
        try {
            if (checkEventMap(url)) {
                super.loadUrl(url);
            }
        } catch (Throwable ignore) {
            Logger.logWarning();
        }
    }

    /** A page posted to the code's fixed server goes where the settings serve it (UrlRewriter). */
    @Override
    public void postUrl(String url, byte[] postData) {
        if (destroyed || url == null) {
            return;
        }
        // Unlike loadUrl, every posted URL is rewritten, and the rewritten URL becomes the
        // original URL when none is set.
        url = UrlRewriter.getInstance().rewrite(url);
        if (TextUtils.isEmpty(getOriginalURL())) {
            setOriginalURL(url);
        }
        super.postUrl(url, postData);
    }

    /**
     * Rewrites file URLs and hands them to the base two-argument loadUrl, which this class does
     * not override; unlike the one-argument form, no start message is sent.
     */
    public void loadUrlExt(String url, Map<String, String> additionalHttpHeaders) {

        if (destroyed || url == null) {
            return;
        }

        lastContentHeight = 0;

        if (url.startsWith("file")) {
            url = fileUrlResolver.rewrite(url);
        }

        try {
            loadUrl(url, additionalHttpHeaders);
        } catch (Exception ignore) {
            Logger.logWarning();
        }
    }

    public void loadUrlExt(String url) {
        if (destroyed || url == null) {
            return;
        }

        lastContentHeight = 0;

        if (url.startsWith("file")) {
            // Null-checked here, unlike the variant with headers.
            if (fileUrlResolver == null) {
                fileUrlResolver = UrlRewriter.getInstance();
            }
            url = fileUrlResolver.rewrite(url);
        }

        try {
            String tag = UserSession.TAG;
            UserSession.getInstance();
            sendMsgToWebViewState(11, null); // 新的加载从头开始（出错或完成之后也是）
            loadUrl(url);
        } catch (Exception ignore) {
            Logger.logWarning();
        }
    }

    public interface BrowserScrollListener {
        void onScrollChanged(int y);
    }

    /**
     * Does not reload directly but posts message 17; forceReload and superReload reach the
     * engine's reload past this override.
     */
    @Override
    public void reload() {
        // 交给状态机重新加载
        sendMsgToWebViewState(17, null);
    }

    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            super.coreOnScrollChanged(l, t, oldl, oldt);

            // 翻页确认。
            float contentHeight = getContentHeight() * getScale();
            // Example: content 2000 at scale 1.5 is 3000; with scrollY 2200, height 600 and
            // threshold 300 the sum 3100 reaches it, so the bridge is notified and
            // lastContentHeight becomes 3000 until the content height changes.
            if ((lastContentHeight != contentHeight) // 内容改变了
                    && (contentHeight <= getCoreView().getScrollY() + getHeight() + hitBottomThreshold)) { // hase scroll to bottom
                // After forceReload, the first hit only clears reloading and lastContentHeight is
                // not updated, so the next scroll near the bottom notifies.
                if (!reloading) {
                    JsBridge.notifyHitBottom(WebViewEx.this);
                    lastContentHeight = contentHeight;

                } else {
                    reloading = false;
                }
            }

            // The listener gets the new vertical offset on every scroll, whether or not the bottom
            // was hit.
            if (browserScrollListener != null) {
                browserScrollListener.onScrollChanged(t);
            }

        } catch (Exception e) {
            Logger.logWarning();
        }
    }

    public void setHitPageBottomThreshold(int threshold) {
        // Resetting lastContentHeight lets the next scroll within the new threshold notify even at
        // the current content height.
        lastContentHeight = 0;
        this.hitBottomThreshold = threshold <= 0 ? 300 : threshold;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Keys registered by callers; a bridge event script loads only when its URL contains one, and
     * any normal page load clears them all.
     */
    private HashMap<String, Object> eventMap = new HashMap<String, Object>();

    public void registerEvent(String jsCallFrameStr, Object obj) {
        eventMap.put(jsCallFrameStr, obj);
    }

    public void unregisterEvent(String jsCallFrameStr) {
        eventMap.remove(jsCallFrameStr);

    }

    /**
     * True for scripts that start with the bridge's onEvent dispatch prefix.
     */
    public boolean isEventPrefix(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(eventPrefix);
    }

    public boolean isJsPrefix(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("javascript:");
    }

    /**
     * url中是否包含filter
     */
    public boolean isInFilter(String url) {
        // Matches substrings, so a key found anywhere in the script lets it through; an empty map
        // blocks every event script.
        for (String key : eventMap.keySet()) {
            if (url.contains(key)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkEventMap(String url) {
        if (isEventPrefix(url)) { // 如果是event触发的，则看url中是否包含filter
            return isInFilter(url);
        } else if (isJsPrefix(url)) { // js触发一般放行
            return true;
        } else { // 其余更新map set
            eventMap.clear();
            return true;
        }
    }

    public Object getEventObj(String jsCallFrameStr) {
        // Gives null both for an unregistered key and for a key registered with null.
        return eventMap.containsKey(jsCallFrameStr) ? eventMap.get(jsCallFrameStr) : null;
    }

    private String eventPrefix = "javascript:if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('";

    private LoadStateMachine loadMachine; //异步消息机

    //状态机
    public final class LoadStateMachine extends StateMachine {

        /**
         * Four states; the idle state is package-visible so the internal clients can compare the
         * current state with it.
         */
        LoadState idleState = new IdleState(this);

        public LoadState startState = new StartState(this);
        public LoadState finishState = new FinishState(this);

        public LoadState errorState = new ErrorState(this);

        /**
         * Built with the main looper and idle as the initial state; init starts it.
         */
        protected LoadStateMachine() {
            super("web_view_ex_load_machine", Looper.getMainLooper());
            addState(idleState);
            addState(startState);
            addState(finishState);
            addState(errorState);

            setInitialState(idleState);
        }

        /**
         * Lets the states reach the view that owns this machine.
         */
        public WebViewEx getWebViewEx() {
            return WebViewEx.this;
        }
    }

    public static void callJs(WebView webView, String js) {

        // Below KitKat the script gets a javascript: prefix and is loaded past the loadUrl
        // override, skipping the event-map check, the original URL and the timing; a plain WebView
        // gets nothing on this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!js.startsWith("javascript:")) {
                js = "javascript:" + js;
            }
            if (webView instanceof WebViewEx) {
                synchronized (webView) {
                    WebViewEx _webView = (WebViewEx) webView;
                    if (!_webView.destroyed && js != null) {
                        try {
                            _webView.superLoadUrl(js);
                        } catch (Throwable e) {
                            Logger.logWarning();
                        }
                    }
                }
            }
        } else {
            // From KitKat on, every javascript: occurrence is removed, not only a leading one, and
            // the script is evaluated with no result callback.
            js = js.replace("javascript:", "");
            synchronized (webView) {
                webView.evaluateJavascript(js, null);
            }
        }
    }

    public void sendMsgToWebViewState(int state, Object obj) {
        // Posts a numbered message to the load machine; this class sends 11, 12, 15 and 17.
        loadMachine.sendMessage(state, obj);
    }

    /**
     * 清除异常状态
     */
    public static void clearBizError(WebViewEx view) {
        // Called on every page start; resets all three error fields together.
        view.hasBizError = false;
        view.errorMessage = null;
        view.bizErrorType = null;
    }

    /**
     * 部分业务按自定义错误页
     */
    public void onReceivedBizError(String type, String err) {
        // The caller's client sees the business error as code -1 with the current URL; then the
        // fields are set and message 15 is posted.
        if (userWebViewClient != null) {
            userWebViewClient.onReceivedError(this, -1, err, this.getUrl());
        }

        String tag = UserSession.TAG;
        UserSession.getInstance();

        hasBizError = true;
        bizErrorType = type;
        errorMessage = err;
        sendMsgToWebViewState(15, null);
    }

    private boolean interceptBackKey;
    private String interceptCallbackId;

    public boolean isIsInterceptBackKey() {
        return interceptBackKey;
    }

    public void setIsInterceptBackKey(boolean isInterceptBackKey) {
        this.interceptBackKey = isInterceptBackKey;
    }

    public void setInterceptCallbackId(String id) {
        this.interceptCallbackId = id;
    }

    public void setBrowserOnScrollListner(BrowserScrollListener browserScrollListener) {
        this.browserScrollListener = browserScrollListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void coreOnVisibilityChanged(View changedView, int visibility) {
        super.coreOnVisibilityChanged(changedView, visibility);
    }

    public void pause() {
        pauseTimers();
        onPause();
    }

    public void resume() {
        resumeTimers();
        onResume();
    }

    /**
     * Set by onReceivedError and onReceivedBizError, cleared by clearBizError, read through
     * getErrorMessage.
     */
    private String errorMessage;

    public static void switchViewState(WebViewEx webViewEx, int i, String errorMsg){
        NGStateView.State state = null;

        // 1 is loading, 2 content and 3 error; any other value leaves state null, so at most the
        // core view is shown.
        switch (i){
            case 1:
                state = NGStateView.State.LOADING;
                break;
            case 2:
                state = NGStateView.State.CONTENT;
                break;
            case 3:
                state = NGStateView.State.ERROR;
                break;
        }

        if (i != 1 && webViewEx.getCoreView() != null) {
            webViewEx.getCoreView().setVisibility(View.VISIBLE); // forceReload 重新加载时隐藏了内核视图，页面（或其错误）显示时再显示
        }
        // Without an owner fragment nothing more happens; the fragment must be a
        // BaseFragmentWrapper, which gets the first chance to handle the state.
        Fragment fragment = webViewEx.getOwnerFragment();
        if(fragment != null) {
            BaseFragmentWrapper fragmentWrapper = (BaseFragmentWrapper) fragment;
            if (state != null) {
                if ((!fragmentWrapper.handleWebError(webViewEx, state, errorMsg))) {
                    // When the fragment declines, the parent takes the state if it is a state view
                    // or a strategy container, cast to NGStateView in both cases.
                    ViewGroup r = (ViewGroup) webViewEx.getParent();
                    if (r instanceof NGStateView || r instanceof StrategyWebContainer) {
                        ((NGStateView) r).setState(state);
                    }
                }
            }
        }

    }

    public static boolean isU3Load(WebViewEx webView){
        return webView.isU3Load;
    }

    public static boolean hasBizError(WebViewEx webView){
        return webView.hasBizError;
    }

    public static void forceReload(WebViewEx webViewEx){
        // reloading makes the first bottom hit after the reload a silent one, and the hidden core
        // view stays hidden until switchViewState runs with a value other than 1.
        webViewEx.lastContentHeight = 0;
        webViewEx.reloading = true;
        try {
            // Reload failures are logged, and the core view is hidden either way.
            webViewEx.superReload();
        } catch (Exception e) {
            Logger.logWarning();
        }
        if (webViewEx.getCoreView() != null) {
            webViewEx.getCoreView().setVisibility(View.INVISIBLE);
        }
    }

    public static String getErrorMessage(WebViewEx webViewEx){
        return webViewEx.errorMessage;
    }

    // 绕过重写的reload，直接由内核重新加载
    private void superReload() {
        super.reload();
    }

    // 绕过重写的loadUrl，直接交给内核加载
    private void superLoadUrl(String url) {
        super.loadUrl(url);
    }
}
