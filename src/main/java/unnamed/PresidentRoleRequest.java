/*
 * Asks the guild service for a member's role types and reduces them to one flag, is_president. The
 * guild and member ids come from the constructor fields rather than from the Request.
 * configureRequest sets the fixed request path that execute turns into the service path.
 * parseResponse throws on failure and otherwise adds the flag only when response data is present.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PresidentRoleRequest extends BaseRequest {

    private final long guildId;
    private final long ucid;

    /**
     * /api/guild.member.listRoleTypes
     */
    public PresidentRoleRequest(long guildId, long ucid) {
        this.guildId = guildId;
        this.ucid = ucid;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        String servicePath = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession session = new RequestSession(context, servicePath, request);
        session.init();
        session.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        JSONObject params = new JSONObject();
        try {
            params.put("guildId", guildId);
            params.put("ucid", ucid);
            clientParams.setData(params);
        } catch (Exception e) {
            Logger.logError();
        }
        session.setBody(clientParams.toString());
        NetworkTask.ResultData response = session.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // Failure throws with the response's message and code, so no partial bundle is produced.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        JSONObject object = (JSONObject) response.data;
        if (object != null) {
            putPresidentFlag(bundle, object);
        }
        return bundle;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/guild.member.listRoleTypes");
    }

    /**
     * Copies the list into an int array, counting a missing list as empty and a non-numeric entry
     * as 0, then sets the flag on the first 9 found. Example: [1, 9] gives true, while [] or no
     * list gives false.
     */
    private static void putPresidentFlag(Bundle bundle, JSONObject data) {
        if (data != null) {
            JSONArray array = data.optJSONArray("list");
            int[] roleTypes = new int[array != null ? array.length() : 0];
            for (int i = 0; i < roleTypes.length; i++) {
                roleTypes[i] = array.optInt(i);
            }
            boolean isPresidentFlag = false;
            for (int i = 0; i < roleTypes.length; i++) {
                int type = roleTypes[i];
                // role type 9 marks the president
                if (type == 9) {
                    isPresidentFlag = true;
                    break;
                }
            }
            bundle.putBoolean("is_president", isPresidentFlag);
        }
    }
}
