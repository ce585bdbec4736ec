/*
 * Ties the shared gift page callback to request type 3901, so only that request's finish or error
 * reaches onResult.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;

/**
 * A gift page's registration (op.ka.activity.register, request 3901).
 */
public final class GiftRegisterCallback extends GiftPageCallback {
    public GiftRegisterCallback(WebViewEx webView) {
        super(webView, 3901);
    }

    @Override
    protected JSONObject handle(JSONObject data) throws Exception {
        // Hands the bridge the result and params set before the request, along with the server's
        // parsed data.
        return BrivoViaClientJSBridge.handleRegisterGiftResult(result, params, data);
    }
}
