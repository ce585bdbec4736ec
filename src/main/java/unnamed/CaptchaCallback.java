/*
 * Passes a captcha dialog's outcome back to the page's JavaScript callback. Cancel reports failure
 * with no data; confirm reports success with the entered captcha and its key.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public final class CaptchaCallback implements CaptchaDialog.VerifyCodeListener {
  final WebView webView;
  final String callbackId;

  public CaptchaCallback(WebView paramWebView, String paramString) {
    this.webView = paramWebView;
    this.callbackId = paramString;
  }

  @Override
  public final void onCancel(String paramString) {
    // The cancel argument is ignored, so the page only learns that verification failed.
    BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.callbackId, false, "", null);
  }

  @Override
  public final void onConfirm(String paramString1, String paramString2) {
    JSONObject localJSONObject = new JSONObject();
    // The second confirm argument goes under "captcha" and the first under "captchaKey".
    ToastUtil3.putJson(localJSONObject, "captcha", (Object) paramString2);
    ToastUtil3.putJson(localJSONObject, "captchaKey", (Object) paramString1);
    BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.callbackId, true, "", localJSONObject);
  }
}
