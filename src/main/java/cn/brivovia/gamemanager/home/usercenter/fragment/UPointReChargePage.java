/*
 * Fragment that shows a web page for the user's point balance, recharge, coupons, details or
 * security centre, hosted in a WebView inside a state view. On creation it picks a title from the
 * "upoint_params" argument and requests an auto-login URL of that type. The request listener then
 * loads the returned URL or marks a load error, or it asks LoginManager to log in again. The
 * WebView and Chrome clients update loadError and loadFinished. updateStateView maps the network
 * state and those two flags onto the state view's ERROR, GENERAL, LOADING or CONTENT state, and
 * the same request is repeated on refresh.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.LoginManager;
import unnamed.AppUtils;
import unnamed.DetailPage;
import unnamed.HideProgressTask;
import unnamed.ItemSelectable;
import unnamed.LoginRequest;
import unnamed.LoginResultCallback;
import unnamed.Logger;
import unnamed.MenuConfig;
import unnamed.MoreMenuItem;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestSender;
import unnamed.Resettable;
import unnamed.StateViewListener;
import unnamed.StatisticsTracker;
import unnamed.ToolBarListener;
import unnamed.UrlRouter;

public class UPointReChargePage extends SingleWebPageFragment
        implements View.OnClickListener,
        RequestManager.RequestListener, Resettable, ItemSelectable {

    /**
     * Page type sent as the request's "type" parameter. onCreateView sets it to one of five known
     * values, falling back to "index".
     */
    private String upointParams;

    /**
     * Set to true once any page begins loading.
     */
    boolean pageStarted = false;

    /**
     * Makes onPageFinished clear the WebView history only once after the view is built.
     */
    private boolean historyCleared;

    /**
     * Headers sent with link loads started from shouldOverrideUrlLoading. After each finished page
     * this holds only a Referer.
     */
    private Map<String, String> extraHeaders = new HashMap();

    /**
     * Set by a failed request, an empty URL or a WebView error. Cleared on refresh and reload.
     */
    private boolean loadError = false;

    /**
     * Set false when a page starts and true when it finishes. This chooses between the LOADING and
     * CONTENT states.
     */
    private boolean loadFinished = false;

    /**
     * Clears the cache and destroys the WebView core before the superclass teardown. Any exception
     * is logged and swallowed so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (this.webView != null) {
                this.webView.clearCache(true);
                this.webView.coreDestroy();
            }
        } catch (Exception e) {
            Logger.logException();
        }
        super.onDestroy();
    }

    /**
     * When the superclass reports that it went back, shows the close button and records a backward
     * stat. Otherwise records a quit stat. The result is passed through unchanged.
     */
    @Override
    public boolean goBack() {
        boolean ret = super.goBack();
        if (ret) {
            this.toolBar.showCloseButton();
        }
        if (!ret) {
            StatisticsTracker.getInstance().addRawStat("btn_quit`llq``");
        } else {
            StatisticsTracker.getInstance().addStat("btn_backward", "llq", null, null);
        }
        return ret;
    }

    /**
     * The refresh button resets both load flags, requests a fresh auto-login URL for the current
     * page type and shows LOADING, or ERROR when offline.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.webviewex_refresh:
                    this.loadError = false;
                    this.loadFinished = false;
                    dispatchGuildSpokeChanged(upointParams);
                    updateStateView();
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logWarning();
        }
    }

    /**
     * Chooses ERROR when the network is unavailable and GENERAL otherwise. It re-reads the network
     * state each time.
     */
    private void dispatchGuildArticleChanged() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            this.stateView.setState(NGStateView.ContentState.ERROR);
        } else {
            this.stateView.setState(NGStateView.ContentState.GENERAL);
        }
    }


    /**
     * Example: online with loadError true gives GENERAL through the helper. Online with no error
     * and loadFinished false gives LOADING. Offline always gives ERROR, whatever the flags say.
     */
    private void updateStateView() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            dispatchGuildArticleChanged();
        } else {
            if (this.loadError) {
                dispatchGuildArticleChanged();
            } else {
                if (this.loadFinished) {
                    this.stateView.setState(NGStateView.ContentState.CONTENT);
                } else {
                    this.stateView.setState(NGStateView.ContentState.LOADING);
                }
            }
        }
    }

    /**
     * Handles only request type 13000, the type built in dispatchGuildSpokeChanged. It does
     * nothing once the fragment has no activity. The state view is refreshed before the bundle is
     * read, and a null bundle changes nothing more.
     */
    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 13000:
                if (getActivity() != null) {
                    updateStateView();
                    if (bundle != null) {
                        // A flag for a failed session makes this register a login callback with a
                        // relogin message instead of loading a page.
                        if (bundle.getBoolean("result_sid_faild")) {
                            LoginRequest loginRequest = new LoginRequest(1);
                            loginRequest.message = application.getString(R.string.notify_relogin);
                            loginRequest.extra = "";
                            loginRequest.from = "floatview";
                            LoginManager.getInstance()
                                    .setCallback(new LoginResultCallback(this, loginRequest));
                        } else {
                            String url = bundle.getString("uPointUrl");
                            // An empty or missing URL counts as a load error. Otherwise the page
                            // loads, and the WebView callbacks then drive the flags.
                            if (TextUtils.isEmpty(url)) {
                                this.loadError = true;
                                updateStateView();
                            } else {
                                this.webView.loadUrlExt(url);
                            }
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Any request failure marks an error and refreshes the state view, whatever the request type.
     */
    @Override
    public void onRequestError(Request request, Bundle bundle, int i, int i2, String s) {
        this.loadError = true;
        updateStateView();
    }

    /**
     * Opens the WebView's current URL outside the app and records a stat.
     */
    @Override
    public final void onFloatClick() {
        AppUtils.openExternalUrl(this.webView.getUrl());
        StatisticsTracker.getInstance().addStat("btn_browser", "llq", null, null);
    }

    /**
     * WebView client that routes link taps and keeps the fragment's load flags and Referer header
     * up to date.
     */
    final class UPointWebViewClient extends WebViewClient {
        /**
         * Returns false, so the WebView loads the URL itself, when there is no hit-test result or
         * the router declines and the hit type is not 7. A handled URL returns true.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
            boolean handled = false;
            WebView.HitTestResult hitTestResult = webview.getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // The router is asked only when WebViewEx allows redirect handling. It gets the
                // new URL and the page's current URL.
                if (WebViewEx.shouldHandleUrlDirection(webview) && UrlRouter.handleUrl(url, webview.getUrl())) {
                    handled = true;
                } else {
                    // 7: the hit target is a link anchor
                    if (type == 7) {
                        // Loads the link with the stored Referer and returns true, so the default
                        // load does not also run.
                        webView.loadUrlExt(url, extraHeaders);
                        StatisticsTracker.getInstance().addStat("browser", null, null, null);
                        handled = true;
                    }
                }
            }
            return handled;
        }

        /**
         * Any WebView error marks the page failed and refreshes the state view. A later
         * onPageFinished still sets loadFinished, but loadError wins in updateStateView.
         */
        @Override
        public final void onReceivedError(WebView webview, int i, String s, String s1) {
            super.onReceivedError(webview, i, s, s1);
            Logger.logDebug("H5Page#ForumPage onReceivedError errorCode:" + i + ",description:" + s + ",failingUrl:" + s1, new Object[]{});
            UPointReChargePage.setLoadError(UPointReChargePage.this, true);
            UPointReChargePage.refreshStateView(UPointReChargePage.this);
        }

        @Override
        public final void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
            UPointReChargePage.setLoadFinished(UPointReChargePage.this, true);
            UPointReChargePage.refreshStateView(UPointReChargePage.this);
            // History is cleared only after the first finished page, so a later goBack does not
            // return to entries from before it.
            if (!historyCleared) {
                historyCleared = true;
                webview.clearHistory();
            }
            // The Referer is rebuilt after every page, so the next link load sends the page it
            // came from.
            extraHeaders.clear();
            String originalUrl = webview.getOriginalUrl();
            if (originalUrl != null) {
                extraHeaders.put("Referer", originalUrl);
            }
        }

        /**
         * Sets loadFinished false for each new page. It does not refresh the state view, so the
         * visible state changes only on the next refresh.
         */
        @Override
        public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
            super.onPageStarted(webview, url, bitmap);
            UPointReChargePage.setLoadFinished(UPointReChargePage.this, false);
            pageStarted = true;
        }
    }

    /**
     * Chrome client that stretches a progress bar across the WebView's width as a page loads.
     */
    public final class UPointChromeClient extends WebChromeClient {
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

        private View progressBar;

        /**
         * Static accessor for the progress bar, so helpers such as HideProgressTask can reach it.
         */
        public static View getProgressBar(UPointChromeClient client) {
            return client.progressBar;
        }

        public UPointChromeClient(View progressBar) {
            this.progressBar = progressBar;
        }

        /**
         * Only a non-null, visible bar is resized.
         */
        @Override
        public final void onProgressChanged(WebView webverw, int i) {
            if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
                // Integer width scaled by percent. With a width of 1080, progress 50 gives 540 and
                // 100 gives 1080. Only the full width equals the WebView width, and that posts
                // HideProgressTask to run after layout.
                int i1 = ((webverw.getWidth() * i) / 100);
                this.progressBar.getLayoutParams().width = i1;
                this.progressBar.requestLayout();
                if (i1 == webverw.getWidth()) {
                    webverw.post(new HideProgressTask(this));
                }

            }
        }

        @Override
        public final void onReceivedTitle(WebView webverw, String s) {
            super.onReceivedTitle(webverw, s);
        }
    }

    /**
     * Static accessors and setters give helper objects access to private state. Each setter
     * returns the value it stored.
     */
    public static WebViewEx getWebView(UPointReChargePage UPointReChargePage) {
        return UPointReChargePage.webView;
    }

    public static void forwardEvent(UPointReChargePage UPointReChargePage, DetailPage DetailPage) {
        UPointReChargePage.scrollTabToTop(DetailPage);
    }

    public static void startPrepaidRequest(UPointReChargePage UPointReChargePage, String upointParams) {
        UPointReChargePage.dispatchGuildSpokeChanged(upointParams);
    }

    public static boolean setLoadError(UPointReChargePage ucpc, boolean z) {
        ucpc.loadError = z;
        return z;
    }

    public static boolean setLoadFinished(UPointReChargePage ucpc, boolean z) {
        ucpc.loadFinished = z;
        return z;
    }

    public static void refreshStateView(UPointReChargePage ucpc) {
        ucpc.updateStateView();
    }

    public static String getUpointParams(UPointReChargePage ucpc) {
        return ucpc.upointParams;
    }

    /**
     * Reloads the current page and clears the error flag. loadFinished is reset by onPageStarted
     * when the reload begins.
     */
    @Override
    public final void reloadWebView(MoreMenuItem MenuItem) {
        this.webView.reload();
        this.loadError = false;
    }

    @Override
    public final String getPageTitle2() {
        return "llqms";
    }

    /**
     * The content view is built only on the first call and reused after that. Later calls go
     * straight to the superclass.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.common_web_page, null);
            this.webView = new WebViewEx(getActivity());
            setWebView(this.webView);
            // The progress bar comes from the inflated layout, so findViewInContent must follow
            // the inflate.
            this.webView.setWebChromeClient(new UPointChromeClient(findViewInContent(R.id.progress_bar)));
            this.webView.setWebViewClient(new UPointWebViewClient());
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            this.cache = new MenuConfig();
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "llqms_all";
            this.cache.statInfo = statInfo;
            this.cache.webViewReloader = this;
            this.toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            this.toolBar.listener = new ToolBarListener(this);
            this.stateView = (NGStateView) findViewInContent(R.id.stateview);
            // The WebView is placed inside the state view at full size, so the state view's states
            // cover the page.
            this.stateView.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.stateView.setStateListener(new StateViewListener(this));
            this.historyCleared = false;
            // Shows LOADING or ERROR before any request goes out.
            updateStateView();
            // A value outside the five known types is replaced with "index". An empty or missing
            // value also becomes "index". Either way, exactly one request is sent for the
            // resulting type.
            upointParams = getBundleArguments().getString("upoint_params");
            if (!TextUtils.isEmpty(upointParams)) {
                if (upointParams.equals("recharge")) {
                    this.toolBar.setTitle(application.getString(R.string.recharge_title));
                } else if (upointParams.equals("index")) {
                    this.toolBar.setTitle(application.getString(R.string.my_upoint));
                } else if (upointParams.equals("coupon")) {
                    this.toolBar.setTitle(application.getString(R.string.upoint_coupon_title));
                } else if (upointParams.equals("detail")) {
                    this.toolBar.setTitle(application.getString(R.string.recharge_detail));
                } else if (upointParams.equals("secure")) {
                    this.toolBar.setTitle(application.getString(R.string.upoint_security_center));
                } else {
                    this.upointParams = "index";
                    this.toolBar.setTitle(application.getString(R.string.my_upoint));
                }
                dispatchGuildSpokeChanged(upointParams);
            } else {
                this.upointParams = "index";
                this.toolBar.setTitle(application.getString(R.string.my_upoint));
                dispatchGuildSpokeChanged(upointParams);
            }
            // A browser stat is recorded once, when the view is built.
            StatisticsTracker.getInstance().addStat("browser", null, null, null);
        }
        return super.onCreateView(layoutInflater, viewgroup, bundle);
    }

    /**
     * Builds the request of type 13000 that onRequestFinished handles, with the page type as
     * "type". Any exception is logged, so no request is sent and the state view stays as it was.
     */
    private void dispatchGuildSpokeChanged(String upointParams) {
        try {
            RequestSender sender = RequestSender.getInstance();
            Request requestbase = new Request(13000);
            requestbase.setRequestPath("/api/user.pay.upoint.getAutoLoginUrl");
            requestbase.put("type", upointParams);
            // Both caches are disabled, so each call fetches a fresh auto-login URL.
            requestbase.setMemoryCacheEnabled(false);
            requestbase.setDataCacheEnabled(false);
            sender.sendRequest(requestbase, this);
        } catch (Exception e) {
            Logger.logError("SlidMenu#SlidingMenuLogic requestUpointPrepaidUrl cause exception: " + e.toString());
        }
    }
}
