/*
 * Builds the answer to a page's follow request from the SNS result bundle: a success flag, the
 * target's ucid from the page's own params and, when present, the new follow status, then passes
 * it to the page's JS callback.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * A page's followUser: the SNS part's answer ("result", and the new relation in
 * "key_bundle_relationship_result") goes back to the page's callback with the user followed.
 */
public class FollowUserResultListener extends IResultListener {
    final JSONObject params;
    final WebView webView;
    final String callbackId;

    public FollowUserResultListener(JSONObject params, WebView webView, String callbackId) {
        this.params = params;
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle or a missing "result" key counts as failure.
        boolean success = bundle != null && bundle.getBoolean("result");
        JSONObject data = new JSONObject();
        try {
            // targetUcid comes from the page's request params, not the bundle; optLong gives 0
            // when it is absent.
            data.put("targetUcid", params.optLong("targetUcid"));
            FollowUserResult relation = bundle == null ? null : (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
            if (relation != null) {
                data.put("followStatus", relation.getFollowStatus());
            }
        } catch (Exception e) {
            // Any exception while building the data turns the answer into a failure, but the
            // callback still gets whatever data was put so far.
            success = false;
        }
        // Only a WebViewEx can take the JS callback; for any other view the answer is dropped.
        if (webView instanceof WebViewEx) {
            BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, success, "", data);
        }
    }
}
