/*
 * Hosts one web page in a fragment that puts a WebViewEx inside an NGStateView and drives a
 * SubToolBar title, a progress bar, a bookmark toggle, sharing and an optional header action.
 * onCreateView builds the views once, wires the inner chrome, view and download clients, builds a
 * ShareParameter from a "shareInfo" entry in the url query, and then loads the url through
 * dispatchGuildSpokeChanged with a Referer header when one is known. The inner clients write
 * shared fragment state (loadFailed, historyCleared, refererHeaders, closeOnResume), which
 * updateStateView, onResume and later link loads read. While registered, a notification switches
 * automatic image loading on or off.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.BookmarkManager;
import unnamed.ChatShareCallback;
import unnamed.Closable;
import unnamed.ForumStateRetryListener;
import unnamed.ForumToolBarListener;
import unnamed.InstanceFactory;
import unnamed.ItemSelectable;
import unnamed.Logger;
import unnamed.MenuConfig;
import unnamed.MoreMenuItem;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.ProgressHider;
import unnamed.Resettable;
import unnamed.ShareHelper;
import unnamed.ShareUtils;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.UrlRouter;

public class ForumWebPageFragment extends SingleWebPageFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, Resettable, ItemSelectable, Closable {
    /**
     * Obtained from InstanceFactory in onCreateView; onCheckedChanged uses it, so bookmark toggles
     * depend on the view having been created.
     */
    private BookmarkManager bookmarkManager;
    /**
     * Reset to false in onCreateView; the first onPageFinished sets it and clears the WebView
     * history once, which makes the first finished page the root of back navigation.
     */
    private boolean historyCleared;
    /**
     * Per-url title overrides read in onPageFinished; while null or lacking a non-empty entry for
     * the current url, the page's own title is kept.
     */
    private Map<String, String> urlTitles;
    boolean loadStarted = false;

    //add referer
    private Map<String, String> refererHeaders = new HashMap<String, String>();

    /**
     * Set by onReceivedError through setLoadFailed and cleared only by reloadWebView; while true,
     * updateStateView and onPageFinished show an error state instead of content.
     */
    private boolean loadFailed = false;
    /**
     * Read from the "bool" argument; when true, a url handed to UrlRouter from a page without back
     * history does not mark the fragment to close.
     */
    private boolean stayOnRedirect = false;
    /**
     * Set by shouldOverrideUrlLoading when the first page's link is routed elsewhere; the fragment
     * then pops itself on the next onResume.
     */
    private boolean closeOnResume = false;
    /**
     * From the "header_action" argument: 1 shows the group-creation option text and makes
     * onHeaderActionClick start a chat share, while any other value shows the more button and
     * makes the click do nothing.
     */
    private int headerAction = 0;

    /**
     * Returns the MenuConfig built in onCreateView, so it is null before the view exists.
     */
    public static MenuConfig getPageHelper(ForumWebPageFragment forumPage) {
        return forumPage.cache;
    }

    /**
     * Only stores the flag and returns it; the view is not refreshed, so callers such as
     * onReceivedError follow it with updateStateView.
     */
    public static boolean setLoadFailed(ForumWebPageFragment webPageFragment, boolean z) {
        webPageFragment.loadFailed = z;
        return z;
    }

    public static SubToolBar getToolBar(ForumWebPageFragment webPageFragment) {
        return webPageFragment.toolBar;
    }

    /**
     * For action 1 the "url" argument is parsed and a ChatShareCallback for it runs through
     * ChatController.
     */
    public static void onHeaderActionClick(ForumWebPageFragment webPageFragment) {
        switch (webPageFragment.headerAction) {
            case 1: {
                Uri uri = Uri.parse(webPageFragment.getBundleArguments().getString("url"));
                ChatController.getInstance(BrivoViaClientApplication.getInstance())
                        .execute(new ChatShareCallback(webPageFragment, uri), null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Adds the no-image-mode toggle to the base class's notifications; unregisterNotifications
     * removes the same id, so the two calls stay paired.
     */
    @Override
    protected final void registerNotifications() {
        super.registerNotifications();
        registerNotification("base_biz_toggle_setting_webview_no_image_mode", this);
    }

    @Override
    protected final void unregisterNotifications() {
        super.unregisterNotifications();
        unregisterNotification("base_biz_toggle_setting_webview_no_image_mode", this);
    }

    @Override
    public void onNotify(Notification notification) {
        super.onNotify(notification);
        // Notifications without a bundle are ignored; a "no_image_mode" of true turns automatic
        // image loading off and false turns it back on.
        if ("base_biz_toggle_setting_webview_no_image_mode".equals(notification.mId) && notification.mBundleData != null) {
            boolean isNoImageOn = notification.mBundleData.getBoolean("no_image_mode");
            this.webView.getSettings().setLoadsImagesAutomatically(!isNoImageOn);
        }
    }

    /**
     * Clears the cache, including disk files as clearCache(true) asks, and destroys the web view
     * core before the base cleanup; an exception is only logged, so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (this.webView != null) {
                this.webView.clearCache(true);
                this.webView.coreDestroy();
            }
        } catch (Exception ex_255) {
            Logger.logStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean goBack() {
        // When the base moved back in history the toolbar shows its close button; the stat event
        // tells a back step from a quit.
        boolean res = super.goBack();
        if (res) {
            toolBar.showCloseButton();
        }
        if (!res) {
            StatisticsTracker.getTracker().trackClick("btn_quit`llq``");
        } else {
            StatisticsTracker.getTracker().track("btn_backward", "llq", null, null);
        }
        return res;
    }

    /**
     * 根据勾选状态添加或删除当前页面的书签。
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.log("H5Page#ForumPage " + buttonView.isEnabled() + "," + buttonView.isPressed(), new Object[0]);
        // Only a press on an enabled button changes bookmarks, so setChecked calls made while the
        // button is not pressed add or remove nothing.
        if (buttonView.isEnabled() && buttonView.isPressed() && this.webView != null) {
            if (isChecked) {
                String url = webView.getOriginalUrl();
                // A page without a title is bookmarked under its url, so the null check below only
                // stops a missing url.
                String title = webView.getTitle() == null ? url : webView.getTitle();
                Logger.log("H5Page#ForumPage " + url + "," + title, new Object[0]);
                if (!(url == null || title == null)) {
                    int bookmarkId = bookmarkManager.addBookmark(title, url);
                    Logger.log("H5Page#ForumPage onCheckedChanged isChecked bookmarkId: " + bookmarkId, new Object[0]);
                    // Only a positive id counts as success and shows a toast; zero or negative ids
                    // stay silent.
                    if (bookmarkId > 0) {
                        ToastUtil3.showToast("收藏成功!");
                    }
                }
            } else {
                String url2 = webView.getOriginalUrl();
                if (url2 != null) {
                    Integer bookmarkId = bookmarkManager.removeBookmark(url2);
                    Logger.log("H5Page#ForumPage onCheckedChanged is not Checked bookmarkId: " + bookmarkId, new Object[0]);
                    if (bookmarkId.intValue() > 0) {
                        ToastUtil3.showToast("取消成功!");
                    }
                }
            }
            // The click is tracked for both directions, even when no bookmark changed.
            StatisticsTracker.getTracker().trackClick("btn_collet`lt``");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.closeOnResume) {
            popSelf();
        }
    }

    /**
     * Without network the ERROR state is shown, otherwise the GENERAL state.
     */
    private void showErrorState() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            this.stateView.showState(NGStateView.State.ERROR);
        } else {
            this.stateView.showState(NGStateView.State.GENERAL);
        }
    }

    /**
     * Hands each download url to whatever activity can view it; the intent needs
     * FLAG_ACTIVITY_NEW_TASK because it starts from the application context, not an activity.
     */
    final class ForumDownloadListener implements DownloadListener {
        ForumDownloadListener() {
        }

        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads that start while the fragment is not added are dropped; if no activity can
            // take the intent, a toast is shown instead.
            if (ForumWebPageFragment.this.isAdded()) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ForumWebPageFragment.this.application.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil3.showToast("无下载器可下载文件");
                }
            }
        }
    }

    public final class ForumChromeClient extends WebChromeClient {
        /**
         * Captures the leading run of characters before the first space, underscore or hyphen:
         * "Topic_Board - Site" gives "Topic". The star also allows an empty match, so "_abc" gives
         * an empty title.
         */
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");
        private View progressBar;

        public static View getProgressBar(ForumChromeClient client) {
            return client.progressBar;
        }

        public ForumChromeClient(View progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // The bar only grows while it is shown.
            if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
                // The width is scaled by the percentage with multiplication first: a 720 px view
                // at 50 gives 720 * 50 / 100 = 360 px. Once it equals the view width (100, or any
                // progress when the view width is 0), hiding the bar is posted to the view.
                int width = (view.getWidth() * newProgress) / 100;
                this.progressBar.getLayoutParams().width = width;
                this.progressBar.requestLayout();
                if (width == view.getWidth()) {
                    view.post(new ProgressHider(this));
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null) {
                Matcher matcher = this.titlePattern.matcher(title);
                // A "Not Found" title is shown whole instead of trimmed.
                if (!"Not Found".equals(title) && matcher.find()) {
                    toolBar.setTitle(Html.fromHtml(matcher.group(1)));
                } else {
                    toolBar.setTitle(Html.fromHtml(title));
                }
            }
        }
    }

    @Override
    public final void reloadWebView(MoreMenuItem menuItem) {
        // The flag is cleared right after reload is requested, so the new load counts as failed
        // only if onReceivedError fires again.
        this.webView.reload();
        this.loadFailed = false;
    }

    @Override
    public final void share() {
        if (isAdded()) {
            ShareParameter shareParameter = this.shareParameter;
            if (shareParameter == null) {
                String title = String.valueOf(this.toolBar.titleView.getText());
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                shareParameter = new ShareParameter();
                shareParameter.put("title", title);
                shareParameter.put("content", getString(R.string.forum_share_content));
                shareParameter.put("shareUrl", this.webView.getUrl());
                StatInfo statInfo = new StatInfo();
                statInfo.action = "btn_share";
                statInfo.a1 = "llqms_all";
                shareParameter.setStatInfo(statInfo);
            }
            // The IM-friend stat action is set on whichever parameter is used, including the
            // stored one, before sharing and reporting.
            shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`tzxq_fxtc``");
            ShareUtils.share(getActivity(), shareParameter);
            ShareHelper.report(shareParameter);
        }
    }

    @Override
    public final void onFloatClick() {
        AppUtils.openExternalUrl(this.webView.getUrl());
        StatisticsTracker.getTracker().track("btn_browser", "llq", null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup runs only while contentView is null; later calls reuse the views and do not
        // reload the page.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.forum_web_page, null);
            this.bookmarkManager = InstanceFactory.getInstance(BookmarkManager.class);
            this.webView = new WebViewEx(getActivity());
            setWebView(this.webView);
            this.webView.requestFocusFromTouch();
            this.webView.setWebChromeClient(new ForumChromeClient(findViewInContent(R.id.forum_web_progress)));
            this.stayOnRedirect = getBundleArguments().getBoolean("bool", false);
            this.webView.setWebViewClient(new ForumWebViewClient());
            this.webView.setDownloadListener(new ForumDownloadListener());
            // Images start enabled; the no-image-mode notification can change this later.
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            Bundle arg = getBundleArguments();
            if (arg.containsKey("header_action")) {
                this.headerAction = arg.getInt("header_action");
            }
            // The menu config gets the stat a1 value and this fragment as both refresh listener
            // and reloader.
            this.cache = new MenuConfig();
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "llqms_all";
            this.cache.statInfo = statInfo;
            this.cache.refreshListener = this;
            this.cache.webViewReloader = this;
            this.toolBar = (SubToolBar) findViewInContent(R.id.forum_msg_sub_toolbar);
            this.toolBar.listener = new ForumToolBarListener(this);
            switch (headerAction) {
                case 1:
                    this.toolBar.setOptionTextVisible(true);
                    this.toolBar.setOptionText(this.application.getString(R.string.im_create_group));
                    break;
                default:
                    this.toolBar.setMoreVisible(true);
                    break;
            }
            this.stateView = (NGStateView) findViewInContent(R.id.state_view);
            this.stateView.setRetryListener(new ForumStateRetryListener(this));
            // The web view fills the state view.
            this.stateView.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Stays LOADING until onPageStarted switches to CONTENT.
            this.stateView.showState(NGStateView.State.LOADING);
            setStateView(this.stateView);
            this.historyCleared = false;
            // Without a "url" argument nothing is loaded and no share data is built.
            String earlyUrl = getBundleArguments().getString("url");
            if (earlyUrl != null) {
                // The current message count is added to the url as a parameter; the result is
                // parsed back into JSON, and the same cooked url is loaded below.
                JSONObject json = new JSONObject();
                try {
                    json.put("messageCount", ShareUtils.getMsgCount());
                } catch (JSONException ex_357) {
                    Logger.logStackTrace();
                }
                String cooked_url = AppUtils.appendParams(json, earlyUrl, true, false);
                JSONObject json3 = AppUtils.parseQueryToJson(cooked_url, true);
                JSONObject shareJson = ToastUtil3.getJsonObject(json3, "shareInfo");
                // Share data is built only when the query holds a non-empty "shareInfo" object;
                // content, shareUrl, imgUrl, iconUrl and from stay null when absent.
                if (!(shareJson == null || TextUtils.isEmpty(shareJson.toString()))) {
                    String shareTitle;
                    JSONObject statInfoJson = ToastUtil3.getJsonObject(json3, "statInfo");
                    shareTitle = ToastUtil3.getJsonString(shareJson, "title");
                    String shareContent = ToastUtil3.getJsonString(shareJson, "content");
                    String outerSharelink = ToastUtil3.getJsonString(shareJson, "shareUrl");
                    String sharePic = ToastUtil3.getJsonString(shareJson, "imgUrl");
                    String shareIconUrl = ToastUtil3.getJsonString(shareJson, "iconUrl");
                    String shareAdword = ToastUtil3.getJsonString(shareJson, "adWord");
                    String shareAdUrl = ToastUtil3.getJsonString(shareJson, "adUrl");
                    String platform = ToastUtil3.getJsonString(shareJson, "platform");
                    String from = ToastUtil3.getJsonString(shareJson, "from");
                    // A missing title falls back to the web view's title, then to a fixed
                    // promotional text.
                    if (shareTitle == null) {
                        if (this.webView.getTitle() == null) {
                            shareTitle = "星河乐园试玩中心，免下载安装，直接体验游戏大作，和好友比技能秀节操，不服来战！";
                        } else {
                            shareTitle = this.webView.getTitle();
                        }
                    }
                    if (shareAdword == null) {
                        shareAdword = "手机游戏，尽在星河乐园";
                    }
                    if (shareAdUrl == null) {
                        shareAdUrl = "http://app.games.example?ch=KD_3";
                    }
                    if (platform == null) {
                        platform = "";
                    }
                    this.shareParameter = new ShareParameter();
                    this.shareParameter.put("title", shareTitle);
                    this.shareParameter.put("content", shareContent);
                    this.shareParameter.put("shareUrl", outerSharelink);
                    String pageUrl = this.webView.getUrl();
                    if (TextUtils.isEmpty(pageUrl)) {
                        Logger.warn("Argument 'url' is null or empty");
                        pageUrl = "";
                    } else {
                        if (TextUtils.isEmpty("pageType")) {
                            Logger.warn("Argument 'key' is null or empty");
                            pageUrl = "";
                        } else {
                            if (TextUtils.isEmpty("browser")) {
                                Logger.warn("Argument 'value' is null or empty");
                                pageUrl = "";
                            } else {
                                Uri uri = Uri.parse(pageUrl);
                                if (uri == null) {
                                    Logger.warn("Invalid url format: %s", pageUrl);
                                    pageUrl = "";
                                } else if (uri.getQueryParameter("pageType") == null) {
                                    pageUrl = uri.buildUpon().appendQueryParameter("pageType", "browser").build().toString();
                                }
                            }
                        }
                    }
                    AppUtils.createBundle(pageUrl, AppInfoHelper.getAppInfo(this.getActivity()));
                    // The inner url reuses the outer share link.
                    this.shareParameter.put("innerUrl", outerSharelink);
                    this.shareParameter.put("imgUrl", sharePic);
                    this.shareParameter.put("iconUrl", shareIconUrl);
                    this.shareParameter.put("adWord", shareAdword);
                    this.shareParameter.put("adUrl", shareAdUrl);
                    this.shareParameter.put("platform", platform);
                    this.shareParameter.put("from", from);
                    // Each stat field comes from optString, which gives an empty string for an
                    // absent key.
                    if (statInfoJson != null) {
                        StatInfo statInfo2 = new StatInfo();
                        statInfo2.action = statInfoJson.optString("action");
                        statInfo2.a1 = statInfoJson.optString("a1");
                        statInfo2.a2 = statInfoJson.optString("a2");
                        statInfo2.a3 = statInfoJson.optString("a3");
                        if (statInfo2.action == null) {
                            statInfo2.action = "";
                        }
                        if (statInfo2.a1 == null) {
                            statInfo2.a1 = "";
                        }
                        if (statInfo2.a2 == null) {
                            statInfo2.a2 = "";
                        }
                        if (statInfo2.a3 == null) {
                            statInfo2.a3 = "";
                        }
                        this.shareParameter.setStatInfo(statInfo2);
                    }
                }
                // Loading happens after share parsing and uses the url with the message count
                // added.
                dispatchGuildSpokeChanged(cooked_url);
            }
            StatisticsTracker.getTracker().track("browser", null, null, null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Loads url with a Referer taken from the web view's original url or, when that is empty, from
     * the "Referer" field of the JSON in the "bundle_web_header" argument; JSON that does not
     * parse is ignored, and without a referer the url is loaded without headers.
     */
    public final void dispatchGuildSpokeChanged(String url) {
        String str = "";
        if (this.webView != null) {
            str = this.webView.getOriginalURL();
        }
        if (TextUtils.isEmpty(str)) {
            String string = getBundleArguments().getString("bundle_web_header");
            JSONObject jSONObject = null;
            try {
                if (!TextUtils.isEmpty(string)) {
                    jSONObject = new JSONObject(string);
                }
            } catch (JSONException e) {
            }
            if (jSONObject != null) {
                str = jSONObject.optString("Referer");
            } else {
                str = "";
            }
        }
        if (TextUtils.isEmpty(str)) {
            this.webView.loadUrlExt(url);
            return;
        }
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Referer", str);
        this.webView.loadUrlExt(url, hashMap);
    }

    /**
     * Offline or a failed load shows the error state chosen by showErrorState; otherwise the
     * content is shown.
     */
    public static void updateStateView(ForumWebPageFragment webPageFragment) {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            webPageFragment.showErrorState();
        } else if (webPageFragment.loadFailed) {
            webPageFragment.showErrorState();
        } else {
            webPageFragment.stateView.showState(NGStateView.State.CONTENT);
        }
    }

    final class ForumWebViewClient extends WebViewClient {
        /**
         * Reset to 0 on each page start; it picks which title rule onPageFinished applies.
         */
        private int pageFinishCount;
        /**
         * The title seen at page start; the first finish updates the toolbar only when the page
         * title is non-empty and differs from it.
         */
        private String startTitle;

        ForumWebViewClient() {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean handled = false;
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            // Without a hit-test result the type is 0, so only the routing check can claim the
            // url.
            int type = hitTestResult != null ? hitTestResult.getType() : 0;
            boolean canGoBack = webView.canGoBack();
            // The current url is passed to UrlRouter only when there is back history.
            if (WebViewEx.shouldHandleUrlDirection(webView) && UrlRouter.handleUrl(url, canGoBack ? webView.getUrl() : null)) {
                handled = true;
            }
            // Routing away from a page with no back history marks the fragment to close on the
            // next resume, unless stayOnRedirect is set.
            if (handled && !webView.canGoBack() && !ForumWebPageFragment.this.stayOnRedirect) {
                ForumWebPageFragment.this.closeOnResume = true;
            }
            if (handled) {
                return true;
            }
            // For hit type 7 the client loads the url itself with the previous page's Referer and
            // returns true; other unhandled urls return false, so the web view loads them itself.
            if (type == 7) {
                ForumWebPageFragment.this.webView.loadUrlExt(url, ForumWebPageFragment.this.refererHeaders);
                StatisticsTracker.getTracker().track("browser", null, null, null);
                return true;
            }
            return false;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("H5Page#ForumPage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl, new Object[0]);
            // loadFailed then stays true until reloadWebView, so later finishes also show the
            // error state.
            ForumWebPageFragment.setLoadFailed(ForumWebPageFragment.this, true);
            ForumWebPageFragment.updateStateView(ForumWebPageFragment.this);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            boolean z = true;
            super.onPageFinished(webView, url);
            String title;
            if (!ForumWebPageFragment.this.historyCleared) {
                ForumWebPageFragment.this.historyCleared = true;
                webView.clearHistory();
            }

            //add referer
            ForumWebPageFragment.this.refererHeaders.clear();
            // Cleared first, so a page without an original url leaves no Referer from the page
            // before.
            String originalUrl = webView.getOriginalUrl();
            if (originalUrl != null) {
                ForumWebPageFragment.this.refererHeaders.put("Referer", originalUrl);
            }

            // With a count of 0 the toolbar changes only when the finished title is non-empty and
            // differs from the start title: "Loading" at start and "Board" at finish gives
            // "Board".
            if (this.pageFinishCount == 0) {
                if (webView == null || TextUtils.isEmpty(webView.getTitle()) || TextUtils.isEmpty(this.startTitle) || webView.getTitle().equals(this.startTitle)) {
                    title = null;
                } else {
                    title = webView.getTitle();
                }
                if (title != null) {
                    ForumWebPageFragment.getToolBar(ForumWebPageFragment.this).setTitle(title);
                }
            } else if (webView == null || this.pageFinishCount != 1) {
                int i = this.pageFinishCount + 1;
                this.pageFinishCount = i;
            } else {
                ForumWebPageFragment.getToolBar(ForumWebPageFragment.this).setTitle(webView.getTitle());
            }
            // A non-empty urlTitles entry for the current url overrides any title set above.
            if (ForumWebPageFragment.this.urlTitles == null || TextUtils.isEmpty((CharSequence) ForumWebPageFragment.this.urlTitles.get(ForumWebPageFragment.this.webView.getUrl()))) {
                z = false;
            }
            if (z) {
                title = ForumWebPageFragment.this.urlTitles.get(ForumWebPageFragment.this.webView.getUrl());
                SubToolBar bar = ForumWebPageFragment.getToolBar(ForumWebPageFragment.this);
                if (title == null) {
                    title = "";
                }
                bar.setTitle(title);
            }
            // The error state replaces content when the load failed or the url contains
            // "text/html", even after the page finished.
            if (ForumWebPageFragment.this.loadFailed || url.contains("text/html")) {
                ForumWebPageFragment.this.showErrorState();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Content is shown as soon as a page starts, the finish counter is reset, and the
            // start title is kept for onPageFinished; loadFailed is not cleared here.
            super.onPageStarted(view, url, favicon);
            ForumWebPageFragment.this.stateView.showState(NGStateView.State.CONTENT);
            ForumWebPageFragment.this.loadStarted = true;
            this.pageFinishCount = 0;
            this.startTitle = view.getTitle();
        }
    }

}
