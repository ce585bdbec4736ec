/*
 * Gives a position to guild members. configureRequest puts the guild id, level and member ids into
 * the Request, and execute(Context, Request) reads them back into a JSON body and sends it.
 * parseResponse then turns an unsuccessful answer into an ApiException and a successful one into a
 * result bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives guild members a position ("/api/guild.member.mng.setPosition"): the position's level and
 * the members' ucids, comma-separated.
 */
public final class PositionSaveRequest extends BaseRequest {
    private final long guildId;
    private final int titleLevel;
    private final String targetUcids;

    /**
     * The Long and Integer arguments are unboxed when they are assigned, so a null for either
     * throws NullPointerException here.
     */
    public PositionSaveRequest(Long guildId, Integer titleLevel, String targetUcids) {
        this.guildId = guildId;
        this.titleLevel = titleLevel;
        this.targetUcids = targetUcids;
    }

    public void execute(BaseRequest.RequestCallback callback) {
        executeAsync(callback);
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/guild.member.mng.setPosition");
        // With the memory cache and the data cache both off, the answer to this write is not kept
        // for reuse.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("titleLevel", titleLevel);
        request.put("targetUcids", targetUcids);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            // These keys must match the ones put in configureRequest, since the body is rebuilt
            // from the Request and not from the fields.
            data.put("guildId", request.getLong("guildId"));
            data.put("titleLevel", request.getInt("titleLevel"));
            data.put("targetUcids", request.getString("targetUcids"));
        } catch (JSONException e) {
            // A JSON failure is rethrown as DataException, so callers see a single checked type
            // for a bad body.
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            // The server's own message and code are carried in the exception.
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return buildResultBundle(response);
    }
}
