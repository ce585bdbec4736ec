package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

/**
 * A gift page's request (register, book or cancel a booking): the bridge handles the answer and it goes back to the page. The bridge sets result, params and callbackId first; success and message form the
 * reply when there is no answer to read.
 */
public abstract class GiftPageCallback implements RequestManager.RequestListener {
    public JSONObject result;
    public JSONObject params;
    public String callbackId;
    public boolean success;
    public String message;
    private final WebViewEx webView;
    private final int requestType;

    protected GiftPageCallback(WebViewEx webView, int requestType) {
        this.webView = webView;
        this.requestType = requestType;
    }

    /** The bridge's handling of the server's answer for this request. */
    protected abstract JSONObject handle(JSONObject data) throws Exception;

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        if (request.getRequestType() == requestType) {
            onResult(bundle);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String msg) {
        if (request.getRequestType() == requestType) {
            onResult(bundle);
        }
    }

    /** Reads the server's answer (null or empty: no connection) and answers the page. */
    public void onResult(Bundle bundle) {
        JSONObject handled = null;
        try {
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("data"))) {
                handled = handle(new JSONObject(bundle.getString("data")));
                BrivoViaClientJSBridge.notifyGiftChange(handled);
            } else if (message == null) {
                success = false;
                message = "网络连接失败,请确认后重试";
            }
        } catch (Exception e) {
            success = false;
            message = e.getMessage();
            Logger.error();
        }
        if (handled != null) {
            JsBridge.sendJsonResult(webView, callbackId, handled);
        } else {
            BrivoViaClientJSBridge.callbackJS(webView, callbackId, success, message, result);
        }
    }
}
