/*
 * Turns each registered request message into a named service call with a JSON payload, sends it
 * asynchronously as a PublicAccountRequest, and hands the outcome to the caller's listener. On
 * success the request's result bundle is passed on unchanged. On failure the listener gets a new
 * bundle that holds only the code and the message. A message outside the seven handled ids, or a
 * payload that fails to build, sends nothing and never calls the listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public accounts: search by name or number, the recommended ones, the ones the user follows,
 * one account's card, following or leaving one, and a tapped chat menu entry that posts to the
 * account (im_req_pa_menu_action: key_public_account_id, key_public_account_menu_id). Each answer (code, msg, key_bundle_result)
 * goes back to the page that asked; a failed call answers with its code and message.
 */
@RegisterMessages({
        "im_search_public_account",
        "im_get_recommend_public_account_list",
        "im_get_subscribed_public_account_list",
        "im_fetch_public_account_info",
        "im_subscribe_public_account",
        "im_unsubscribe_public_account",
        "im_req_pa_menu_action"
})
public class PublicAccountController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle bundle, final IResultListener listener) {
        // An empty bundle lets every lookup below fall back to its default: false, 0 or the empty
        // keyword.
        if (bundle == null) {
            bundle = new Bundle();
        }
        JSONObject data = new JSONObject();
        String service;
        try {
            if ("im_search_public_account".equals(msgId)) {
                service = "pa.basic.search";
                data.put("byId", bundle.getBoolean(PublicAccountSearchConstants.KEY_SEARCH_BY_ID));
                data.put("keyword", bundle.getString(PublicAccountSearchConstants.KEY_KEYWORD, ""));
            } else if ("im_get_recommend_public_account_list".equals(msgId)) {
                service = "pa.basic.listRecommend";
            } else if ("im_get_subscribed_public_account_list".equals(msgId)) {
                service = "pa.subscribe.list";
            } else if ("im_fetch_public_account_info".equals(msgId)) {
                service = "pa.basic.get";
                // A missing account id is sent as 0.
                data.put("paId", bundle.getLong("key_public_account_id"));
            } else if ("im_subscribe_public_account".equals(msgId)) {
                service = "pa.subscribe.add";
                data.put("paId", bundle.getLong("key_public_account_id"));
            } else if ("im_unsubscribe_public_account".equals(msgId)) {
                service = "pa.subscribe.cancel";
                data.put("paId", bundle.getLong("key_public_account_id"));
            } else if ("im_req_pa_menu_action".equals(msgId)) {
                service = "pa.menu.action";
                data.put("paId", bundle.getLong("key_public_account_id"));
                // The menu id is read as an int, unlike the long account id, so a value stored
                // under that key as a long reads as 0.
                data.put("menuId", bundle.getInt("key_public_account_menu_id"));
            } else {
                return;
            }
        } catch (JSONException e) {
            // If the payload fails to build, the request is dropped and the listener is not
            // called.
            return;
        }
        new PublicAccountRequest(service, data).executeAsync(new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(Request request, Bundle result) {
                // The result bundle goes to the caller exactly as the request produced it.
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onRequestFailed(Request request, long code, int errorType, String message) {
                // With no listener, the request still runs but its outcome is dropped.
                if (listener != null) {
                    Bundle result = new Bundle();
                    // The error type is not passed on, so callers see only code and msg.
                    result.putLong("code", code);
                    result.putString("msg", message);
                    listener.onResult(result);
                }
            }
        });
    }
}
