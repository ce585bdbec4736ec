/*
 * configureRequest sets the path and turns off memory and data caching. execute puts the category
 * type into the body and sends it through sendRequest. parseResponse turns an unsuccessful reply
 * into an ApiException carrying the server's message and code. Otherwise it reads data.list into
 * hobby_categories.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the hobby categories and their tags ("/api/user.hobby.getCategoryList"; type 0: all);
 * they come back as "hobby_categories".
 */
public final class HobbyCategoryRequest extends BaseRequest {
    private final int type;

    public HobbyCategoryRequest(int type) {
        this.type = type;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.hobby.getCategoryList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
        } catch (JSONException e) {
            // A JSON failure while building the body surfaces as DataException.
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        JSONObject data = (JSONObject) response.data;
        // When data is null, parseList receives null instead of an array.
        bundle.putParcelableArrayList("hobby_categories", UserHobbyCategory.parseList(data != null ? data.optJSONArray("list") : null));
        return bundle;
    }
}
