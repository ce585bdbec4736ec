/*
 * Sends a follow request for one target user and turns the server reply into a Bundle holding the
 * code, the message and a parcelable FollowUserResult. configureRequest sets the path and turns
 * caching off. execute builds the JSON body and hands it to sendRequest. parseResponse runs the
 * parent's check first, throws a retry exception on any unsuccessful reply, and only then reads
 * followStatus from the data object.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddFollowUserRequest extends LoginAwareRequest {
    private long targetUcid;
    private boolean ignoreBlacklist = false;

    public AddFollowUserRequest(long targetUcid, boolean ignoreBlacklist) {
        this.targetUcid = targetUcid;
        this.ignoreBlacklist = ignoreBlacklist;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/relation.follow.add");
        // Both caches are disabled, so a stored reply is not reused for this call.
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("targetUcid", targetUcid);
            reqBody.put("ignoreBlacklist", ignoreBlacklist);
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with whatever fields
            // were added.
            Logger.logError();
        }
        return sendRequest(context, request, 5, reqBody);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException, ApiRetryException {
        // The parent's parseResponse runs before the success check, so anything it checks or
        // throws takes effect first.
        super.parseResponse(response);

        if (!response.isSuccess()) {
            throw new ApiRetryException(response.getMessage(), response.getCode());
        }

        Bundle bundle = new Bundle();
        JSONObject o = (JSONObject) response.data;

        // optInt and optString give defaults for missing keys, so an incomplete data object still
        // yields a result instead of an exception.
        int followStatus = o.optInt("followStatus");
        String msg = o.optString("msg");
        if (!response.isSuccess()) {
            msg = response.getMessage();
        }
        FollowUserResult res = new FollowUserResult(response.getCode(), msg, followStatus);

        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        bundle.putParcelable("key_bundle_result", res);

        return bundle;
    }


}
