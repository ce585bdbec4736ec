package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * The answer channel of a guild gift application ("guild_apply_gift", "callback"): the guild
 * part sends its result code (0 applied) and message, and the page's callback hears it with the
 * gift id.
 */
public class ApplyGiftResultReceiver extends ResultReceiver {
    final WebViewEx webView;
    final String callbackId;
    final String giftId;

    public ApplyGiftResultReceiver(WebViewEx webView, String callbackId, String giftId) {
        super(new Handler(Looper.getMainLooper()));
        this.webView = webView;
        this.callbackId = callbackId;
        this.giftId = giftId;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        String message = resultData == null ? "" : resultData.getString("msg", "");
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("giftId", giftId);
        } catch (org.json.JSONException e) {
            // a plain string always goes in
        }
        BrivoViaClientJSBridge.callbackJS(webView, callbackId, resultCode == 0, message, data);
    }
}
