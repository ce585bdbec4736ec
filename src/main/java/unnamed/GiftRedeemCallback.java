/*
 * Turns the response to a gift-redeem request (type 3801) into a JavaScript callback. Success and
 * error both run handleRedeemCallback, which builds a result from the response data, announces the
 * gift change and answers the page.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

public final class GiftRedeemCallback implements RequestManager.RequestListener {
  /**
   * giftInfo, request and callbackId are public and not set by the constructor;
   * handleRedeemCallback reads them.
   */
  public JSONObject giftInfo;
  public String message;
  public boolean success;
  public String callbackId;
  public JSONObject request;
  private WebViewEx webView;

  public GiftRedeemCallback(WebViewEx paramWebViewEx) {
    this.webView = paramWebViewEx;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int resultCode, int code, String msg) {
    switch (request.getRequestType()) {
      case 3801:
        handleRedeemCallback(bundle);
        break;
    }
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    switch (request.getRequestType()) {
      case 3801:
        handleRedeemCallback(bundle);
        break;
    }
  }

  /**
   * Public, so it can also be called directly with a bundle. A bundle without "data" sets success
   * to false and a network-failure message.
   */
  public final void handleRedeemCallback(Bundle paramBundle)
  {
      JSONObject localJSONObject = null;
    try
    {
      if ((paramBundle != null) && (!TextUtils.isEmpty(paramBundle.getString("data"))))
      {
        JSONObject locakJSONObject = new JSONObject(paramBundle.getString("data"));
        localJSONObject = BrivoViaClientJSBridge.handledredgeGiftResult(this.request, this.giftInfo, locakJSONObject);
      }else{
        this.success = false;
        this.message = "网络连接失败,请确认后重试";
      }
      BrivoViaClientJSBridge.notifyGiftChange(localJSONObject);
    }
      catch (Exception localException)
    {
      this.success = false;
      this.message = localException.getMessage();
      Logger.error();
    }
    // A result built before a later exception is still sent. A null result falls back to
    // callbackJS with success, message and the original request.
    if (localJSONObject != null) {
      JsBridge.sendJsonResult(this.webView, this.callbackId, localJSONObject);
    }else {
      BrivoViaClientJSBridge.callbackJS(this.webView, this.callbackId, this.success, this.message, this.request);
    }
  }
}
