/*
 * Request that adds one user to the blacklist. It posts the target's ucid through the shared
 * sendRequest helper. On success it wraps the server code, message and blacklistStatus in a
 * BlacklistResult.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlacklistAddRequest extends BaseRequest {
    private long targetUcid;

    public BlacklistAddRequest(long j) {
        this.targetUcid = j;
    }

    @Override 
    protected final void configureRequest(Request request) {
        // Caching is off, so a repeated add goes to the server instead of being answered from
        // cache.
        request.setRequestPath("/api/relation.blacklist.add");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override 
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("targetUcid", targetUcid);
        } catch (JSONException e) {
            Logger.error();
        }
        // Uses service number 5, like the list requests; sendRequest builds and runs the session
        // and returns the parsed Bundle.
        return sendRequest(context, request, 5, jSONObject);
    }

    @Override 
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiRetryException {
        if (apiResponse.isSuccess()) {
            Bundle bundle = new Bundle();
            JSONObject jSONObject = (JSONObject) apiResponse.data;
            // A missing blacklistStatus reads as 0 through optInt.
            BlacklistResult blacklistResult = new BlacklistResult(apiResponse.getCode(), apiResponse.getMessage(), jSONObject.optInt("blacklistStatus"));
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            bundle.putParcelable("key_bundle_result", blacklistResult);
            return bundle;
        }
        // A non-success reply throws with the server's message and code instead of returning a
        // Bundle.
        throw new ApiRetryException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
