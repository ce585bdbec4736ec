/*
 * Removes the position from one or more guild members, using the same two-step pattern as the
 * create request. configureRequest stores the guild id and the target id string on the Request
 * with caching off. execute reads both back to build the JSON body inside the client parameters,
 * posts it and hands the response body to handleResponse. parseResponse maps the response to a
 * code and msg Bundle or throws ApiException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除成员职位
 */
public final class DeprivePositionRequest extends BaseRequest {
    private long guildId;
    private String targetUcids;

    public DeprivePositionRequest(long id, String uidsJson) {
        guildId = id;
        targetUcids = uidsJson;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/guild.member.mng.deprivePosition");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // targetUcids goes out exactly as the caller passed it, both here and in the body. It is
        // not parsed or checked here.
        request.put("targetUcids", targetUcids);
    }

    @Override
    public final Bundle execute(Context c, Request request) throws ApiException, ApiRetryException, DataException {
        String cmd = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession session = new RequestSession(c, cmd, request);
        session.init();
        session.applyDefaults();

        // On a JSONException the data is not set, and the body still goes out with the client
        // parameters only.
        JsonParams params = RequestUrlBuilder.getClientParams(c);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            data.put("targetUcids", request.getString("targetUcids"));
            params.setData(data);
        } catch (JSONException e) {
        }

        session.setBody(params.toString());
        return handleResponse(request, session.execute().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // Acceptance is decided by response.isValid(). A response that fails it becomes an
        // ApiException carrying the server's message and code.
        if (response.isValid()) {
            Bundle bundle = new Bundle();
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            return bundle;
        }

        throw new ApiException(response.getMessage(), response.getCode());
    }
}
