/*
 * Builds and parses one save-tags call. configureRequest sets the path and turns off both caches,
 * and execute sends the JSON given to the constructor through sendRequest. parseResponse turns a
 * failed answer into an ApiException carrying the server's message and code; otherwise it adds the
 * parsed "list" to the base result bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * Saves the signed-in user's hobby tags ("/api/user.hobby.saveTags", data {"list": [{content,
 * type}, ...]}); the user's tags as saved, by category, come back as "hobby_categories".
 */
public final class SubmitHobbyTagsRequest extends BaseRequest {
    private final JSONObject data;

    public SubmitHobbyTagsRequest(JSONObject data) {
        this.data = data;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.hobby.saveTags");
        // With both caches off, a save is never answered from a stored earlier response.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        // A null data passes null on to parseList instead of failing here.
        JSONObject result = (JSONObject) response.data;
        bundle.putParcelableArrayList("hobby_categories",
                cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory.parseList(result != null ? result.optJSONArray("list") : null));
        return bundle;
    }
}
