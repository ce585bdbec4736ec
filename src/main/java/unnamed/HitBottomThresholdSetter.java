/*
 * Applies a fixed bottom-hit threshold to a web view when run.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

/**
 * 这是一个Runnable，create的时候就传进去了WebView和阈值，每次执行时setHitPageBottomThreshold()
 */
public final class HitBottomThresholdSetter implements Runnable {
  final WebView webView;
  final int threshold;

  public HitBottomThresholdSetter( WebView  paramWebView, int paramInt) {
    webView = paramWebView;
    threshold = paramInt;
  }

  /**
   * The stored WebView must be a WebViewEx, or the cast throws ClassCastException.
   */
  @Override
  public final void run() {
    ((WebViewEx)webView).setHitPageBottomThreshold(threshold);
  }
}
