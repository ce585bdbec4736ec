/*
 * Passes a visibility flag from the page to the fragment hosting the WebView. Only BaseTabFragment
 * and RemoteSplashFragment owners are handled, each through its own visibilityListener. Any other
 * owner, a null owner or a null listener makes the call a no-op.
 */
package unnamed;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

/**
 * 把布尔状态转发给 WebView 所属的 Fragment
 */
public final class OwnerFragmentNotifier implements Runnable {
    final WebView webView;
    final boolean visible;

    public OwnerFragmentNotifier(WebView webView, boolean visible) {
        this.webView = webView;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // The WebView must be a WebViewEx, or the cast throws ClassCastException; the owner is
        // re-read on each check rather than cached.
        if (((WebViewEx) webView).getOwnerFragment() instanceof BaseTabFragment) {
            BaseTabFragment ownerFragment = (BaseTabFragment) ((WebViewEx) webView).getOwnerFragment();
            if (ownerFragment.visibilityListener != null) {
                ownerFragment.visibilityListener.onVisibilityChanged(visible);
            }
        } else if (((WebViewEx) webView).getOwnerFragment() instanceof RemoteSplashFragment) {
            RemoteSplashFragment ownerFragment = (RemoteSplashFragment) ((WebViewEx) webView).getOwnerFragment();
            if (ownerFragment.visibilityListener != null) {
                ownerFragment.visibilityListener.onVisibilityChanged(visible);
            }
        }
    }
}
