/*
 * Hosts a web page for changing a password inside a state view, loading it by POSTing client info
 * to a URL taken from the fragment arguments or built from string resources. onCreateView must run
 * first, because it creates the web view and tool bar and sets the url that reloadPage and the
 * inner clients use. The web view client flags load errors through loadFailed, clears history
 * after the first finished page, keeps a Referer header for link loads and updates the tool bar
 * title. The chrome client grows a progress bar and trims received titles. A retry click, onClick,
 * or either registered notification reloads the page.
 */
package cn.brivovia.account.pages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChangePasswordHideTask;
import unnamed.ChangePasswordReloadClickListener;
import unnamed.ChangePasswordTitleListener;
import unnamed.DetailPage;
import unnamed.Logger;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestUrlBuilder;
import unnamed.StatisticsTracker;
import unnamed.UrlRouter;

@RegisterNotifications({"change_password_success", "reset_password_success"})
public class ChangePasswordFragment extends SingleWebPageFragment implements View.OnClickListener {
    boolean loading = false;
    // Rebuilt on every finished page to hold a Referer of that page's original URL, then sent with
    // plain-link loads in shouldOverrideUrlLoading.
    private Map<String, String> extraHeaders = new HashMap<>();
    // Set by web view errors or a failed URL encoding and cleared only by reloadPage; while true,
    // dispatchGuildArticleChanged shows ERROR or GENERAL instead of LOADING.
    private boolean loadFailed = false;
    // Lets only the first finished page clear the web view history.
    private boolean pageLoaded;
    private SubToolBar toolBar2;
    private String url;
    // When non-null, a non-empty title mapped to the current URL overrides the tool bar title
    // after each page finishes.
    private Map<String, String> urlTitles;

    // The inner web view client reaches private members through these static bridges.
    public static void reloadPage(ChangePasswordFragment fragment) {
        fragment.reloadPage();
    }

    public static void handleResult(ChangePasswordFragment fragment, DetailPage detailPage) {
        fragment.handleResult(detailPage);
    }

    // Returns the flag it stored so a caller can use it in an expression.
    public static boolean setLoadFailed(ChangePasswordFragment fragment, boolean failed) {
        fragment.loadFailed = failed;
        return failed;
    }

    public static WebViewEx getWebView(ChangePasswordFragment fragment) {
        return fragment.webView;
    }

    public static void refreshState(ChangePasswordFragment fragment) {
        fragment.dispatchGuildArticleChanged();
    }

    /** Scrolls the page's web view back to its top (a tap on the title). */
    public static void scrollToTop(ChangePasswordFragment fragment, WebViewEx webView) {
        if (webView != null) {
            webView.getCoreView().scrollTo(0, 0);
        }
    }

    public static WebViewEx webViewOf(ChangePasswordFragment fragment) {
        return fragment.webView;
    }

    // Exceptions from clearing or destroying the web view are only logged, so super.onDestroy
    // still runs.
    public void onDestroy() {
        try {
            if (this.webView != null) {
                this.webView.clearCache(true);
                this.webView.coreDestroy();
                if (this.urlTitles != null) {
                    this.urlTitles.clear();
                }
            }
        } catch (Exception e) {
            Logger.logError();
        }
        super.onDestroy();
    }

    // After a back step inside the page, the close button is shown so the user can still leave
    // directly.
    public boolean goBack() {
        boolean goBack = super.goBack();
        if (goBack) {
            this.toolBar2.showCloseButton();
        }
        return goBack;
    }

    // With no network the state view shows ERROR, otherwise GENERAL, which shows the web content.
    private void onFloatClick() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            this.stateView.setViewState(NGStateView.ContentState.ERROR);
        } else {
            this.stateView.setViewState(NGStateView.ContentState.GENERAL);
        }
    }

    // LOADING is shown only when the network is up and no failure is flagged; for example, an
    // error received while online leads through onFloatClick to GENERAL.
    private void dispatchGuildArticleChanged() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            onFloatClick();
        } else if (this.loadFailed) {
            onFloatClick();
        } else {
            this.stateView.setViewState(NGStateView.ContentState.LOADING);
        }
    }

    /** Loads the page again as onCreateView first loaded it: clears the failure and posts the client info. */
    private void reloadPage() {
        // The flag is cleared first so the state view moves to LOADING instead of keeping the old
        // failure state.
        this.loadFailed = false;
        dispatchGuildArticleChanged();
        // Uses the same POST body as the first load in onCreateView.
        this.webView.postUrl(this.url, RequestUrlBuilder.buildClientInfo(getActivity()).getBytes());
    }

    /** A tab page's result: its title becomes the tool bar's. */
    private void handleResult(DetailPage detailPage) {
        if (detailPage != null && !TextUtils.isEmpty(detailPage.getTitle())) {
            this.toolBar2.setTitle(detailPage.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        reloadPage();
    }

    // Both registered notifications reload the page.
    public void onNotify(Notification notification) {
        if ("change_password_success".equals(notification.mId)) {
            reloadPage();
        } else if ("reset_password_success".equals(notification.mId)) {
            reloadPage();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view and web view are built only once; later calls reuse contentView and skip
        // loading.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.forum_page, null);
            this.webView = new WebViewEx(getActivity());
            initWebView(this.webView);
            this.webView.requestFocusFromTouch();
            this.webView.setWebChromeClient(new ProgressWebChromeClient(findViewInContent(R.id.progress_bar)));
            this.webView.setWebViewClient(new ChangePasswordWebViewClient());
            this.toolBar2 = (SubToolBar) findViewInContent(R.id.sub_tool_bar);
            this.toolBar2.listener = new ChangePasswordTitleListener(this);
            this.toolBar2.setMoreVisible(false);
            this.stateView = (NGStateView) findViewInContent(R.id.state_view_forum);
            // The web view fills the state view.
            this.stateView.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.stateView.setRetryListener(new ChangePasswordReloadClickListener(this));
            this.stateView.setViewState(NGStateView.ContentState.LOADING);
            setStateView(this.stateView);
            // Reset so the first onPageFinished clears the history left by this load.
            this.pageLoaded = false;
            // The data field of the parcelable fragment args, when present, gives the URL to load.
            FragmentArgs fragmentArgs = (FragmentArgs) getBundleArguments().getParcelable("fragment_args");
            if (fragmentArgs != null) {
                this.url = fragmentArgs.data;
            }
            try {
                // Without a URL from the arguments, the URL is formatted from a string resource
                // with a URL-encoded parameter.
                if (TextUtils.isEmpty(this.url)) {
                    this.url = this.application.getResources().getString(R.string.h5_chang_password_url, URLEncoder.encode(this.application.getResources().getString(R.string.change_password_url_param), "UTF-8"));
                }
                this.webView.postUrl(this.url, RequestUrlBuilder.buildClientInfo(getActivity()).getBytes());
            } catch (UnsupportedEncodingException e) {
                this.loadFailed = true;
                dispatchGuildArticleChanged();
            }
        }
        return super.onCreateView(inflater, container, bundle);
    }

    // navigationStep and pageTitle are reset on each page start and read when that page finishes.
    final class ChangePasswordWebViewClient extends WebViewClient {
        private int navigationStep;
        private String pageTitle;

        /**
         * Returns true when the router took the URL or a plain link was loaded here with the
         * Referer header; false lets the web view load the URL itself.
         */
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean handled = false;
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // type 0 is an unknown hit target, type 7 a plain link
                boolean unknownType = type == 0;
                boolean canGoBack = webView.canGoBack();
                // The referrer is the current URL when there is back history or the hit target is
                // known; an unknown hit with no history passes null.
                String referrer = null;
                if (canGoBack) {
                    referrer = webView.getUrl();
                } else if (!unknownType) {
                    referrer = webView.getUrl();
                }
                boolean shouldHandleUrlDirection = WebViewEx.shouldHandleUrlDirection(webView);
                boolean urlHandled = shouldHandleUrlDirection && UrlRouter.handleUrl(url, referrer);
                // When the router handles an unknown hit target on a page with no back history,
                // the page is reloaded.
                if (urlHandled && !canGoBack && type == 0) {
                    ChangePasswordFragment.reloadPage(ChangePasswordFragment.this);
                }
                if (urlHandled) {
                    handled = true;
                } else if (type == 7) {
                    ChangePasswordFragment.this.webView.loadUrlExt(url, ChangePasswordFragment.this.extraHeaders);
                    StatisticsTracker.getInstance().track("browser", null, null, null);
                    handled = true;
                }
            }
            return handled;
        }

        /**
         * Marks the load as failed and refreshes the state view, which then shows ERROR when
         * offline or GENERAL when online.
         */
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Logger.debug("H5Page#ForumPage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl, new Object[0]);
            ChangePasswordFragment.setLoadFailed(ChangePasswordFragment.this, true);
            ChangePasswordFragment.refreshState(ChangePasswordFragment.this);
        }

        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (!ChangePasswordFragment.this.pageLoaded) {
                ChangePasswordFragment.this.pageLoaded = true;
                webView.clearHistory();
            }
            // Cleared first so the map only ever holds the Referer of the page that just finished.
            ChangePasswordFragment.this.extraHeaders.clear();
            String originalUrl = webView.getOriginalUrl();
            if (originalUrl != null) {
                ChangePasswordFragment.this.extraHeaders.put("Referer", originalUrl);
            }
            // At step 0 the title is replaced only if the web view's title is non-empty and
            // differs from the non-empty title seen at page start; step 1 always sets it, and
            // other values only increment the step.
            if (this.navigationStep == 0) {
                if (!TextUtils.isEmpty(webView.getTitle()) && !TextUtils.isEmpty(this.pageTitle) && !webView.getTitle().equals(this.pageTitle)) {
                    ChangePasswordFragment.this.toolBar2.setTitle(webView.getTitle());
                }
            } else if (this.navigationStep == 1) {
                ChangePasswordFragment.this.toolBar2.setTitle(webView.getTitle());
            } else {
                this.navigationStep++;
            }
            if (ChangePasswordFragment.this.urlTitles != null && !TextUtils.isEmpty((CharSequence) ChangePasswordFragment.this.urlTitles.get(ChangePasswordFragment.this.webView.getUrl()))) {
                String title = ChangePasswordFragment.this.urlTitles.get(ChangePasswordFragment.this.webView.getUrl());
                if (title == null) {
                    title = "";
                }
                ChangePasswordFragment.this.toolBar2.setTitle(title);
            }
        }

        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            ChangePasswordFragment.this.loading = true;
            this.navigationStep = 0;
            this.pageTitle = webView.getTitle();
        }
    }

    public final class ProgressWebChromeClient extends WebChromeClient {
        /**
         * Captures the leading run of characters up to the first space, underscore or hyphen, such
         * as "Change" from "Change Password - Site"; it may be empty, so find succeeds for every
         * title.
         */
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");
        private View progressBar;

        public static View getProgressBar(ProgressWebChromeClient progressWebChromeClient) {
            return progressWebChromeClient.progressBar;
        }

        public ProgressWebChromeClient(View view) {
            this.progressBar = view;
        }

        /**
         * Scales the bar with the web view width only while the bar is visible: a 1080 px web view
         * at 50 gives 540 px, and at 100 the width matches and a hide task is posted.
         */
        public final void onProgressChanged(WebView webView, int newProgress) {
            if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
                int width = (webView.getWidth() * newProgress) / 100;
                this.progressBar.getLayoutParams().width = width;
                this.progressBar.requestLayout();
                if (width == webView.getWidth()) {
                    webView.post(new ChangePasswordHideTask(this));
                }
            }
        }

        /**
         * Since the pattern always matches, only a title of "Not Found" keeps its full text;
         * Html.fromHtml renders entities in either case.
         */
        public final void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (title != null) {
                Matcher matcher = this.titlePattern.matcher(title);
                if (!"Not Found".equals(title) && matcher.find()) {
                    ChangePasswordFragment.this.toolBar2.setTitle(Html.fromHtml(matcher.group(1)));
                } else {
                    ChangePasswordFragment.this.toolBar2.setTitle(Html.fromHtml(title));
                }
            }
        }
    }
}
