/*
 * Forwards a page's reported load state to its web view. "loading" sends state message 19,
 * "loaded" sends 14 and reports a timing stat, and "error" passes on the error type and message;
 * other states are ignored.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

public final class WebViewStateNotifier implements Runnable {
  final WebViewStateInfo message;
  final WebView webView;

  public WebViewStateNotifier(WebViewStateInfo wsm, WebView wv) {
    message = wsm;
    webView = wv;
  }

  @Override
  public final void run() {
    if ("loading".equals(message.state)) {
      ((WebViewEx) webView).sendMsgToWebViewState(19, null);
    } else if ("loaded".equals(message.state)) {
      ((WebViewEx) webView).sendMsgToWebViewState(14, null);
      // The "u3_t1_l" duration read from "ctu3" is reported as "dur" in a "u3_t1_l" event.
      long l = StatsTracker.getLong("ctu3", "u3_t1_l");
      StatsEvent statsParams = StatsEvent.create("u3_t1_l");
      statsParams.put("dur", String.valueOf(l));
      StatsReporter.report(statsParams);
    } else if ("error".equals(message.state)) {
      ((WebViewEx) webView).onReceivedBizError(message.errorType, message.errorMsg);
    }
  }
}
