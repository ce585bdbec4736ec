/*
 * Drives the special page's state view from the web view's callbacks. The failed flag is cleared
 * when each load starts and set on an error. onPageFinished always ends the pull-to-refresh, but
 * shows the content only if no error came since the load started.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

import cn.brivovia.gamemanager.R;

import com.uc.webview.export.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The special page's web client: loading while a page starts, the content once it has loaded (and
 * the pull-to-refresh ends), the error state with its retry when the load fails.
 */
public final class PageWebViewClient extends BaseWebViewClient {
    final SpecialPage page;
    private boolean failed;

    public PageWebViewClient(SpecialPage page) {
        this.page = page;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared on each start so that an error from an earlier load does not hide this load's
        // content.
        failed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The refresh layout may be absent from the content, hence the null check.
        PtrFrameLayout refreshLayout = (PtrFrameLayout) page.findViewInContent(R.id.special_ptr_frame);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // A finish that follows an error leaves the error state (with its retry) in place, not the
        // content.
        if (!failed) {
            SpecialPage.getStateView(page).setState(NGStateView.ContentState.CONTENT);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        failed = true;
        Logger.debug("H5Page#SpecialPage onReceivedError " + errorCode + " " + description + " " + failingUrl);
        SpecialPage.getStateView(page).setState(NGStateView.ContentState.ERROR);
    }
}
