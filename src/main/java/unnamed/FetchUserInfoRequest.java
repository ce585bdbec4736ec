/*
 * Fetches a user's basic info through BaseRequest. configureRequest fixes the path and turns on
 * the memory cache. execute(Context, Request) builds the body {"ucid": id} and sends it with
 * sendRequest. parseResponse turns the reply into the result bundle. setClearCache maps onto the
 * base's setForce flag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one user's basic info ("/api/user.basic.getUserInfo"); the info comes back as a
 * BaseUserInfo under "key_bundle_result". Clearing the cache sends it anew.
 */
public final class FetchUserInfoRequest extends BaseRequest {
    private final long ucid;

    public FetchUserInfoRequest(long ucid) {
        this.ucid = ucid;
    }

    /**
     * It returns this so the call chains, as in new
     * FetchUserInfoRequest(id).setClearCache(true).execute(callback).
     */
    public FetchUserInfoRequest setClearCache(boolean clearCache) {
        setForce(clearCache);
        return this;
    }

    public void execute(RequestCallback<BaseUserInfo> callback) {
        executeAsync(callback);
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.basic.getUserInfo");
        request.setMemoryCacheEnabled(true);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("ucid", ucid);
        } catch (JSONException e) {
            // A JSON failure surfaces as a DataException, so the request never goes out.
            throw new DataException(e);
        }
        return sendRequest(context, request, 1, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        // An unsuccessful reply throws an ApiException carrying the service's message and code
        // instead of a result.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        JSONObject data = (JSONObject) response.data;
        // The info is read from "basicInfo" when the data has one, as in {"basicInfo":{...}}, and
        // from the data itself otherwise.
        JSONObject basic = data != null ? data.optJSONObject("basicInfo") : null;
        bundle.putParcelable("key_bundle_result", BaseUserInfo.parse(basic != null ? basic : data));
        return bundle;
    }
}
