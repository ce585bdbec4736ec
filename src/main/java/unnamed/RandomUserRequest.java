/*
 * Fetches a random set of users to recommend. execute(listener) hands the request to send, and
 * configureRequest sets only the path, with caching off. execute(context, request) posts an empty
 * JSON body, and parseResponse turns a successful answer into a RecommendUserInfo under
 * "bundle_random_user_list".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.hobby.model.pojo.RecommendUserInfo;

import org.json.JSONObject;

/**
 * Asks for users to meet, picked at random ("/api/user.hobby.getRandomUser"); the cards come back
 * as "bundle_random_user_list" (a RecommendUserInfo).
 */
public final class RandomUserRequest extends BaseRequest {

    public void execute(RequestManager.RequestListener listener) {
        send(listener);
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.hobby.getRandomUser");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        return sendRequest(context, request, 2, new JSONObject());
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed answer throws ApiException with its message and code, so no bundle is built for
        // it. A successful answer must carry a JSONObject in data for the cast below.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        bundle.putParcelable("bundle_random_user_list", RecommendUserInfo.parse((JSONObject) response.data));
        return bundle;
    }
}
