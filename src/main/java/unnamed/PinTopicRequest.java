/*
 * Login-gated request that sets a topic's pinned flag through the pinTopic endpoint, with caching
 * off. parseResponse runs the LoginAwareRequest checks first. It then returns the response code
 * and message plus the topicId and pinned values that were sent, so listeners know which topic
 * changed.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PinTopicRequest extends LoginAwareRequest {
    private final String topicId;
    private final boolean pinned;

    /**
     * Create request to pin a topic or not.
     * 
     * @param topicId
     *            The id of the topic
     * @param pinned
     *            If the topic is pinned
     */
    public PinTopicRequest(String topicId, boolean pinned) {
        this.topicId = topicId;
        this.pinned = pinned;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/feed.basic.pinTopic");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, ApiRetryException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", topicId);
            // The catch is empty, so if a put failed, the request would go out with incomplete
            // params.
            params.put("pinned", pinned);
        } catch (JSONException e) {
            // unexpected
        }

        return sendRequest(context, request, 5, params);
    }

    @Override
    public final Bundle parseResponse(ApiResponse response)
            throws ApiException, ApiRetryException {

        // The parent's Bundle is discarded, and the call is made for its checks. On code 5000014
        // it returns normally, so this method still builds a result.
        super.parseResponse(response);

        Bundle data = buildResultBundle(response);

        data.putLong("code", response.getCode());
        data.putString("msg", response.getMessage());
        data.putString("topicId", topicId);
        data.putBoolean("pinned", pinned);

        return data;
    }
}
