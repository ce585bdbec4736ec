/*
 * Builds the request for one member's optional positions in a guild. The guild and member ids are
 * put on the request, which is sent with both caches off. The server body is rebuilt from those
 * stored values. parseResponse turns a failure into an ApiException and otherwise adds the parsed
 * position list to the result bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The positions a manager can give one member ("/api/guild.position.listOptional"), handed back as
 * a list of PositionInfo under "key_bundle_result".
 */
public final class ManageMemberRequest extends BaseRequest {
    private final long guildId;
    private final long ucid;

    public ManageMemberRequest(long guildId, long ucid) {
        this.guildId = guildId;
        this.ucid = ucid;
    }

    /** Asks the server again rather than reusing a cached list. */
    public ManageMemberRequest setFlag(boolean force) {
        // The force flag is kept by the base request.
        setForce(force);
        return this;
    }

    /**
     * Both this and setNeedLogin only forward to setFlag, so they also set force.
     */
    public ManageMemberRequest setNotify(boolean force) {
        return setFlag(force);
    }

    public ManageMemberRequest setNeedLogin(boolean force) {
        return setFlag(force);
    }

    /**
     * execute and setCallback both start the request asynchronously with the given callback.
     */
    public void execute(GroupDataListCallback<PositionInfo> callback) {
        executeAsync(callback);
    }

    public void setCallback(GroupDataListCallback<PositionInfo> callback) {
        executeAsync(callback);
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/guild.position.listOptional");
        // With memory and data caching off, each call asks the server again.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("ucid", ucid);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            // The body is read back from the request's stored values, so configureRequest must
            // have put both ids first.
            data.put("guildId", request.getLong("guildId"));
            data.put("ucid", request.getLong("ucid"));
        } catch (JSONException e) {
            // A JSON failure is rethrown as a DataException.
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            // The server's own message and code go into the exception.
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        // If the data is not a JSON object, no list is put under "key_bundle_result".
        if (response.data instanceof JSONObject) {
            bundle.putParcelableArrayList("key_bundle_result",
                    PositionInfo.parseOptionalPosition(((JSONObject) response.data).optJSONArray("list")));
        }
        return bundle;
    }
}
