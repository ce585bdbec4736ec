/*
 * Returns the result of a page's network request (type 3101) to its JS callback as a string. A
 * finished request passes code 200 and an error passes its result code. sendResult sends the
 * server text unchanged, or a generated error envelope when that text is empty.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebViewRequestCallback implements RequestManager.RequestListener {
  /**
   * callbackId is public and not set by the constructor; every result is sent with it.
   */
  public String callbackId;
  public WebViewEx webView;

  public WebViewRequestCallback(WebViewEx wv) {
    this.webView = wv;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int resultCode, int status, String msg) {
    switch (request.getRequestType()) {
      case 3101:
        sendResult(bundle.getString(RequestResultKeys.RESULT), resultCode);
        break;
    }
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    switch (request.getRequestType()) {
      case 3101:
        sendResult(bundle.getString(RequestResultKeys.RESULT), 200);
        break;
    }
  }

  private void sendResult(String jsonString, int type)
  {
    if (TextUtils.isEmpty(jsonString))
    {
      // An empty result becomes an ApiResponse with empty data and {code, msg}. Code -1 uses the
      // network-error text and -2 the request-failed text; any other code, such as 200, leaves msg
      // null.
      try {
        JSONObject localJSONObject2 = new JSONObject("{}");
        JSONObject localJSONObject1 = new JSONObject();
        localJSONObject1.put("code", type);
        Context localContext = webView.getContext();
        String localObject = null;
        switch (type)
        {
          case -1:
            localObject = localContext.getResources().getString(R.string.web_request_network_error);
            break;
          case -2:
            localObject = localContext.getResources().getString(R.string.web_request_failed);
        }
        localJSONObject1.put("msg", localObject);
        jsonString = new ApiResponse(callbackId, localJSONObject2, localJSONObject1).result.toString();
      }
      catch (JSONException localJSONException) {
        // If building the envelope fails, the empty string is sent as is.
        Logger.warn();
      }
    }

    JsBridge.sendStringResult(webView, callbackId, jsonString);

  }
}
