/*
 * Fetches the follow status toward one target user without changing anything. execute sends
 * targetUcid as JSON to the follow-status path with caching off. parseResponse converts a
 * successful reply into a Bundle holding the code, the message and a FollowUserResult built from
 * followStatus.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowStatusRequest extends BaseRequest {
    private long targetUcid;

    public FollowStatusRequest(long targetUcid) {
        this.targetUcid = targetUcid;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/relation.follow.status");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("targetUcid", targetUcid);
        } catch (JSONException e) {
            // The error is logged only, and the body is sent as it stands.
            Logger.logError();
        }
        return sendRequest(context, request, 5, reqBody);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiRetryException {
        // No parent parse runs here; every unsuccessful reply is thrown as a retryable error with
        // the server's message and code.
        if (!response.isSuccess()) {
            throw new ApiRetryException(response.getMessage(), response.getCode());
        }

        Bundle bundle = new Bundle();
        JSONObject o = (JSONObject) response.data;

        // A missing followStatus reads as 0.
        int followStatus = o.optInt("followStatus");
        FollowUserResult res = new FollowUserResult(response.getCode(), response.getMessage(), followStatus);

        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        bundle.putParcelable("key_bundle_result", res);

        return bundle;
    }
}
