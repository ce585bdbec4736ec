/*
 * Sends the recommendation request through send with an empty body and no caching, so each load
 * asks the server again. parseResponse keeps the list as a JSON string instead of parsed objects,
 * which leaves the parsing to the listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The groups recommended to a user who is in none ("group.recommend.list"): their JSON list under
 * "key_bundle_result", left out when there are none.
 */
public final class GroupRecommendLoader extends BaseRequest {

    public final void load(cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener listener) {
        send(listener);
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/group.recommend.list");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        return sendRequest(context, request, 2, new JSONObject());
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed answer throws with the server's message and code instead of returning a Bundle.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        JSONArray list = response.data instanceof JSONObject ? ((JSONObject) response.data).optJSONArray("list") : null;
        // An empty list is handled like a missing one, so a listener checks for the key, not for
        // an empty array.
        if (list != null && list.length() > 0) {
            bundle.putString("key_bundle_result", list.toString());
        }
        return bundle;
    }
}
