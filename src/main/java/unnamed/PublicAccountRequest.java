/*
 * Sends one public-account service call with a JSON body and turns the answer into a result
 * bundle. The body travels as a string: configureRequest stores it under "data", and execute
 * parses it back from the request before sending, so both methods must use the same key. The
 * account or the list is added only for a successful answer whose data is an object.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call of the public-account service ("/api/pa.*"): the answer's code and msg, and under
 * "key_bundle_result" the account (an object answer) or the accounts of its "list".
 */
public final class PublicAccountRequest extends BaseRequest {
    final String service;
    final JSONObject data;

    public PublicAccountRequest(String service, JSONObject data) {
        this.service = service;
        // A null body becomes an empty object, so configureRequest always has something to
        // serialize, which then goes out as "{}".
        this.data = data != null ? data : new JSONObject();
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/" + service);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("data", data.toString());
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        try {
            // A body that no longer parses as JSON surfaces as DataException rather than
            // JSONException.
            return sendRequest(context, request, 2, new JSONObject(request.getString("data")));
        } catch (JSONException e) {
            throw new DataException(e);
        }
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = buildResultBundle(response);
        if (response.isSuccess() && response.data instanceof JSONObject) {
            JSONObject object = (JSONObject) response.data;
            // "list" is checked first, so an answer that carries both a list and a paId yields the
            // list. With neither key, or on failure, the bundle holds only what buildResultBundle
            // put in.
            if (object.has("list")) {
                bundle.putParcelableArrayList("key_bundle_result", PublicAccountListInfo.parseList(object.optJSONArray("list")));
            } else if (object.has("paId")) {
                bundle.putParcelable("key_bundle_result", PublicAccountInfo.parse(object));
            }
        }
        return bundle;
    }
}
