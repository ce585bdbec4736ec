/*
 * Sends one request to the hobby recommend-user endpoint. execute(listener) hands the request to
 * send, and configureRequest sets the path and turns both caches off. execute(Context, Request)
 * posts the tag as JSON, and parseResponse turns a successful reply into the result bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for users who share a hobby tag ("/api/user.hobby.getRecommendUser"); the cards and the
 * related tags come back as "bundle_recommend_user_list" (a HobbyRecommendInfo).
 */
public final class TagRecommendRequest extends BaseRequest {
    private final String tag;

    public TagRecommendRequest(String tag) {
        this.tag = tag;
    }

    public void execute(RequestManager.RequestListener listener) {
        send(listener);
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.hobby.getRecommendUser");
        // Both caches are off, so every call goes to the server and results for a tag are never
        // reused.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("tag", tag);
        } catch (JSONException e) {
            // A JSON failure while building the body is reported as a DataException instead of
            // sending a partial request.
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed reply becomes an ApiException carrying the server's message and code, and no
        // bundle is built.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        // response.data is cast to JSONObject and parsed; the listener reads the result under this
        // key.
        bundle.putParcelable("bundle_recommend_user_list", HobbyRecommendInfo.parse((JSONObject) response.data));
        return bundle;
    }
}
