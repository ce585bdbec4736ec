/*
 * Turns the server's answer to a gift-get request (type 4101) into a JavaScript callback. Success
 * and error both run handleGetGiftCallback. It builds a result from the response data, the request
 * and the gift info, announces the gift change, then sends either that result or a plain
 * success/message callback.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

public final class GiftGetCallback implements RequestManager.RequestListener {
  /**
   * giftInfo, request and callbackId are not set by the constructor; the handler reads them when
   * the response arrives.
   */
  public JSONObject giftInfo;
  public String message;
  public boolean success;
  public String callbackId;
  public JSONObject request;
  private WebViewEx webView;

  public GiftGetCallback(WebViewEx webView) {
    this.webView = webView;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int resultCode, int code, String msg) {
    switch (request.getRequestType()) {
      case 4101:
        handleGetGiftCallback(bundle);
        break;
    }
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    switch (request.getRequestType()) {
      case 4101:
        handleGetGiftCallback(bundle);
        break;
    }
  }

  private void handleGetGiftCallback(Bundle paramBundle) {
      JSONObject localOBJECT = null;
      try {
        JSONObject localJSONObject;
        if ((paramBundle != null) && (!TextUtils.isEmpty(paramBundle.getString("data")))) {
          localJSONObject = new JSONObject(paramBundle.getString("data"));
          localOBJECT = BrivoViaClientJSBridge.handleGetGiftResult(this.request, this.giftInfo, localJSONObject);
        } else {
          // With no data, the failure message tells the user the network connection failed and
          // asks them to check and retry.
          this.success = false;
          this.message = "网络连接失败,请确认后重试";
        }
        // Runs even when no result was built, in which case it passes null.
        BrivoViaClientJSBridge.notifyGiftChange(localOBJECT);
      } catch (Exception localException) {
        this.success = false;
        this.message = localException.getMessage();
        Logger.error();
      }
      // A result built before a later exception is still sent as JSON. Otherwise the page gets
      // success, message and the original request. success is not set to true here, so a null
      // result with no error keeps the field's previous value.
      if (localOBJECT != null) {
        Logger.debug("%s callbackJS: %s", new Object[]{ "Gift#", localOBJECT });
        JsBridge.sendJsonResult( this.webView, this.callbackId, localOBJECT);
      } else {
        Logger.debug("%s callbackJS: %s", new Object[]{ "Gift#", this.request });
        BrivoViaClientJSBridge.callbackJS( this.webView, this.callbackId, this.success, this.message, this.request);
      }

  }
}
