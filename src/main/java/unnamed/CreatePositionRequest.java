/*
 * Sends a create-position call for a guild in two steps. configureRequest stores the guild id,
 * name and privilege id array on the Request with caching turned off. execute later reads these
 * values back from the Request, not from the fields, puts them as a JSON object into the client
 * parameters, posts the body and passes the response body to handleResponse. parseResponse turns a
 * successful ApiResponse into a Bundle holding code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建职位
 */
public final class CreatePositionRequest extends BaseRequest {
    final long guildId;
    private String positionName;
    private JSONArray privilegeIdList;

    public CreatePositionRequest(long guildId, String name, JSONArray privilegeIdList) {
        this.guildId = guildId;
        this.positionName = name;
        this.privilegeIdList = privilegeIdList;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/guild.position.createPosition");
        // Caching is off for this call because it changes server state.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("positionName", positionName);
        // The array is stored as its JSON text, so privilegeIdList must be non-null. execute
        // passes this text through ToastUtil3.toIdList before it goes into the body.
        request.put("privilegeIdList", privilegeIdList.toString());
    }

    @Override
    public final Bundle execute(Context c, Request request) throws ApiException, ApiRetryException, DataException {
        String cmd = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession session = new RequestSession(c, cmd, request);
        // init and applyDefaults run before setBody, the same order every request here uses.
        session.init();
        session.applyDefaults();

        JsonParams params = RequestUrlBuilder.getClientParams(c);

        // If building the data throws JSONException, setData is skipped and the body carries only
        // the client parameters.
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            data.put("positionName", request.getString("positionName"));
            data.put("privilegeIdList", ToastUtil3.toIdList(request.getString("privilegeIdList")));
            params.setData(data);
        } catch (JSONException e) {
        }

        session.setBody(params.toString());
        return handleResponse(request, session.execute().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // Only a successful response yields a Bundle. Any other response is thrown as ApiException
        // with the server's message and code.
        if (response.isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            return bundle;
        }

        throw new ApiException(response.getMessage(), response.getCode());
    }
}
