/*
 * Ties the shared gift page callback to request type 4201, so only that request's finish or error
 * reaches onResult.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;

/**
 * A gift page's cancelled booking (op.ka.activity.cancel, request 4201).
 */
public final class GiftUnsubscribeCallback extends GiftPageCallback {
    public GiftUnsubscribeCallback(WebViewEx webView) {
        super(webView, 4201);
    }

    @Override
    protected JSONObject handle(JSONObject data) throws Exception {
        // Hands the bridge the result and params set before the request, along with the server's
        // parsed data.
        return BrivoViaClientJSBridge.handleUnsubscriResult(result, params, data);
    }
}
