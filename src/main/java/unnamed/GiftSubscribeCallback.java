/*
 * Ties the shared gift page callback to request type 4001, so only that request's finish or error
 * reaches onResult.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;

/**
 * A gift page's booking (op.ka.activity.subscribe, request 4001).
 */
public final class GiftSubscribeCallback extends GiftPageCallback {
    public GiftSubscribeCallback(WebViewEx webView) {
        super(webView, 4001);
    }

    @Override
    protected JSONObject handle(JSONObject data) throws Exception {
        // Hands the bridge the result and params set before the request, along with the server's
        // parsed data.
        return BrivoViaClientJSBridge.handleSubscriResult(result, params, data);
    }
}
