/*
 * Fetches one member with both caches on for a cache time of 300. configureRequest stores groupId
 * and ucid in the Request, and execute copies them into the JSON body and sends it. parseResponse
 * turns the answer into a GroupMemberInfo stamped with this request's groupId. setForceFetch
 * forwards to setForce; the generic execute lets the caller pick the Parcelable type its callback
 * expects.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One member of a group ("group.member.get"); the result is a GroupMemberInfo under
 * "key_bundle_result".
 */
public final class GroupMemberRequest extends BaseRequest {
    private final long groupId;
    private final long ucid;

    public GroupMemberRequest(long groupId, long ucid) {
        this.groupId = groupId;
        this.ucid = ucid;
    }

    public GroupMemberRequest setForceFetch(boolean forceFetch) {
        setForce(forceFetch);
        return this;
    }

    public <T extends android.os.Parcelable> void execute(RequestCallback<T> callback) {
        executeAsync(callback);
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/group.member.get");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(300);
        request.put("groupId", groupId);
        request.put("ucid", ucid);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("groupId", request.getLong("groupId"));
            data.put("ucid", request.getLong("ucid"));
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed answer throws with the server's message and code instead of returning a Bundle.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        JSONObject object = (JSONObject) response.data;
        // With no data, the Bundle carries no "key_bundle_result", so callbacks must allow for its
        // absence.
        if (object != null) {
            GroupMemberInfo info = GroupMemberInfo.parseGroupMemberInfo(object);
            // The group id comes from this request's field, so the result carries the group it was
            // asked for whatever the answer's data holds.
            info.groupId = groupId;
            bundle.putParcelable("key_bundle_result", info);
        }
        return bundle;
    }
}
