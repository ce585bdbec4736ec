/*
 * Loads the "url" argument into a WebViewEx inside an NGStateView, under a SubToolBar with a
 * refresh option and a title from the "title" argument or the page. RemoteWebViewClient clears
 * errorOccurred and shows LOADING on each page start, and on finish or error calls
 * updateStateView, which picks ERROR with a no-network or load-failed text, or CONTENT.
 * RemoteChromeClient trims received titles to their first segment.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseWebViewClient;
import unnamed.Logger;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RemoteRetryListener;
import unnamed.RemoteToolBarListener;
import unnamed.RemoteTouchListener;
import unnamed.ToastUtil3;

public class RemotePage extends SingleWebPageFragment implements View.OnClickListener {
    private String pageTitle;
    /**
     * Set by onReceivedError and cleared on each page start, so a failure only affects the state
     * shown for the current load.
     */
    private boolean errorOccurred = false;

    public static boolean setErrorOccurred(RemotePage remotePage, boolean z) {
        remotePage.errorOccurred = z;
        return z;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls reuse the built views.
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.remote_page, container, false);
            this.stateView = (NGStateView) findViewInContent(R.id.state_view);
            setStateView(this.stateView);
            this.toolBar = (SubToolBar) findViewInContent(R.id.forum_msg_sub_toolbar);
            this.toolBar.listener = new RemoteToolBarListener(this);
            this.toolBar.setOptionText(getString(R.string.remote_page_refresh));
            this.toolBar.setOptionTextVisible(true);
            // The argument title shows until onReceivedTitle replaces it with the page's title.
            this.pageTitle = getBundleArguments().getString("title");
            if (!TextUtils.isEmpty(this.pageTitle)) {
                this.toolBar.setTitle(this.pageTitle);
            }
            this.webView = new WebViewEx(getActivity());
            setWebView(this.webView);
            this.stateView.setRetryListener(new RemoteRetryListener(this));
            this.stateView.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.webView.setWebViewClient(new RemoteWebViewClient());
            this.webView.setWebChromeClient(new RemoteChromeClient());
            this.webView.setOnTouchListener(new RemoteTouchListener(this));
            String earlyUrl = getBundleArguments().getString("url");
            // Without a "url" argument nothing is loaded.
            if (earlyUrl != null) {
                webView.loadUrl(earlyUrl);
            }
        }
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending toast before the base cleanup.
        ToastUtil3.cancelToast();
        super.onDestroy();
    }

    /**
     * The message depends on network state, but both cases use the ERROR state.
     */
    private void showErrorState() {
        String text;
        NetworkState state = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        if (state == NetworkState.UNAVAILABLE) {
            text = this.application.getString(R.string.status_no_network);
        } else {
            text = this.application.getString(R.string.status_load_failed);
        }
        showState(NGStateView.State.ERROR, text, 0);
    }

    public static void updateStateView(RemotePage remotePage) {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            remotePage.showErrorState();
        } else if (remotePage.errorOccurred) {
            remotePage.showErrorState();
        } else {
            remotePage.showState(NGStateView.State.CONTENT, null, 0);
        }
    }

    final class RemoteChromeClient extends WebChromeClient {
        /**
         * Same trimming rule as the forum page: "News - Site" gives "News".
         */
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

        RemoteChromeClient() {
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Null or empty titles leave the toolbar title unchanged.
            if (title != null && !TextUtils.isEmpty(title)) {
                Matcher matcher = this.titlePattern.matcher(title);
                if ("Not Found".equals(title) || !matcher.find()) {
                    RemotePage.this.toolBar.setTitle(Html.fromHtml(title));
                } else {
                    RemotePage.this.toolBar.setTitle(Html.fromHtml(matcher.group(1)));
                }
            }
        }
    }


    final class RemoteWebViewClient extends BaseWebViewClient {
        RemoteWebViewClient() {
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("H5Page#RemotePage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl, new Object[0]);
            RemotePage.setErrorOccurred(RemotePage.this, true);
            RemotePage.updateStateView(RemotePage.this);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            RemotePage.setErrorOccurred(RemotePage.this, false);
            RemotePage.this.showState(NGStateView.State.LOADING, null, 0);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // A finish after an error keeps the error state, because errorOccurred stays true
            // until the next page start.
            RemotePage.updateStateView(RemotePage.this);
        }
    }
}
