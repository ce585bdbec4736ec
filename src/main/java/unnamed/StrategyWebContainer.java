package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * A web page in a state view: the page's WebViewEx fills it, and the state view shows loading,
 * errors (with their message) and retry over it. As a tab page it takes its title, address and
 * owner from the tab strip and hands them to the web view.
 */
public class StrategyWebContainer extends NGStateView implements DetailPage {

    public final WebViewEx webView;

    public StrategyWebContainer(Context context) {
        this(context, null);
    }

    public StrategyWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebViewEx(context);
        addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public WebViewEx getWebView() {
        return webView;
    }

    @Override
    public String getOriginalURL() {
        return webView.getOriginalURL();
    }

    @Override
    public String getTagLabel() {
        return webView.getTagLabel();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public void setTitle(String title) {
        webView.setTitle(title);
    }

    @Override
    public void loadView() {
        webView.loadView();
    }

    @Override
    public void setOwerFragment(BaseTabFragment owner) {
        webView.setOwerFragment(owner);
    }

    @Override
    public boolean isScroll() {
        return webView.isScroll();
    }

    @Override
    public void scrollToTop() {
        webView.scrollToTop();
    }

    /** Clicks on the page outside the web content. */
    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setRefreshListener(View.OnClickListener listener) {
        setOnRefreshListener(listener);
    }

    /** Clicks on the page outside the web content (a tab page's). */
    public void setClientListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    /** Loads the page again from the state view (a tab page's). */
    public void setLoadListener(View.OnClickListener listener) {
        setRefreshListener(listener);
    }

    /** The error state's message, e.g. the network that failed. */
    public void showMessage(String message) {
        setErrorMessage(message);
    }

    /** Frees the web view; the container is not used after this. */
    public void destroy() {
        removeView(webView);
        webView.destroyView();
    }

    public void release() {
        destroy();
    }
}
