/*
 * Hosts one web page in a fragment. On the first onCreateView it inflates the layout and connects
 * the title bar, the state view's retry, the web client and the pull-to-refresh handler to helper
 * objects, each given this fragment. It then puts a new WebViewEx inside the state view and loads
 * the url argument. The static methods give code that holds only the fragment reference access to
 * the web view, the state view and the url, and getPageUrl packs the url for sharing.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.share.core.ShareParameter;
import in.srain.cube.views.ptr.PtrFrameLayout;
import unnamed.ForumIndexRetryListener;
import unnamed.ForumIndexScrollChecker;
import unnamed.ForumIndexTitleBarListener;
import unnamed.ForumIndexWebClient;

/**
 * The forum's index page, a web page (argument "url") under a title bar, with pull to refresh
 * and a state view that shows loading until the page first draws.
 */
public class ForumIndexWebPageFragment extends SingleWebPageFragment {

    private SubToolBar toolBar;
    private NGStateView pageStateView;
    private PtrFrameLayout refreshLayout;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only when contentView is null. If the view is created again, the same
        // contentView, web view and loaded page are reused and nothing reloads.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.forum_index_web_page, container, false);
            toolBar = (SubToolBar) findViewInContent(R.id.forum_index_tool_bar);
            toolBar.listener = new ForumIndexTitleBarListener(this);
            toolBar.setMoreVisible(true);
            toolBar.setTitle(getShareTitle());
            pageStateView = (NGStateView) findViewInContent(R.id.forum_index_state_view);
            pageStateView.setOnRetryClickListener(new ForumIndexRetryListener(this));
            webView = new WebViewEx(getActivity());
            webView.setUCClient(new ForumIndexWebClient(this));
            initWebView(webView);
            // The web view is added as a child of the state view and sized to fill it, rather than
            // being placed in the layout directly.
            pageStateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageStateView.setState(NGStateView.ContentState.LOADING);
            refreshLayout = (PtrFrameLayout) findViewInContent(R.id.forum_index_ptr_frame);
            refreshLayout.setPtrHandler(new ForumIndexScrollChecker(this));
            url = getBundleArguments().getString("url");
            // With no url argument no page is loaded, and the state view is left in the LOADING
            // state set just above.
            if (url != null) {
                webView.loadUrlExt(url);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final String getShareTitle() {
        return getString(R.string.forum_other);
    }

    public final String getShareContent() {
        // Null when the fragment got no url argument.
        return url;
    }

    public static void reload(ForumIndexWebPageFragment fragment) {
        fragment.webView.reload();
    }

    /**
     * Returns the same state view as getStateView.
     */
    public static NGStateView getLoadingStateView(ForumIndexWebPageFragment fragment) {
        return fragment.pageStateView;
    }

    public static NGStateView getStateView(ForumIndexWebPageFragment fragment) {
        return fragment.pageStateView;
    }

    public static WebViewEx getWebView(ForumIndexWebPageFragment fragment) {
        return fragment.webView;
    }

    /**
     * Always 0, whatever the page holds.
     */
    public static int getScrollTarget(ForumIndexWebPageFragment fragment) {
        return 0;
    }

    public static void smoothScrollTo(ForumIndexWebPageFragment fragment, int y) {
        // Uses scrollTo, so the core view jumps straight to (0, y) with no animation, and x is
        // always 0.
        fragment.webView.getCoreView().scrollTo(0, y);
    }

    /** What sharing the page shares: its address. */
    public static ShareParameter getPageUrl(ForumIndexWebPageFragment fragment) {
        ShareParameter parameter = new ShareParameter();
        parameter.put("url", fragment.url);
        return parameter;
    }
}
