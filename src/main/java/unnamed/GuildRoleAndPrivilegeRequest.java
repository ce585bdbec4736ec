/*
 * Fetches the current member's role types and privileges in a guild with one request that batches
 * two calls. execute puts both calls, each tagged with a callback key, into a JSON array used as
 * the request data. parseResponse looks up each key in the reply, wraps that part in its own
 * ApiResponse and fills the bundle from whichever parts succeeded. Only the outer reply's status
 * decides between returning the bundle and throwing ApiException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GuildRoleAndPrivilegeRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        // Holds both calls; parseResponse finds each result by its callback key, not by its
        // position in this array.
        JSONArray calls = new JSONArray();
        try {
            long guildId = request.getLong("guildId");
            JSONObject roleTypesData = new JSONObject();
            roleTypesData.put("guildId", guildId);
            // The account session is refreshed before the ucid is read for the role-types call;
            // the privilege call sends guildId only.
            AccountSession.getInstance().refresh();
            roleTypesData.put("ucid", AccountUtil.getUcid());
            // The first argument is the key under which the reply returns this call's result, and
            // parseResponse matches on it.
            calls.put(RequestUrlBuilder.buildRequestBody("call_back_my_role_types", "guild.member.listRoleTypes", roleTypesData, RequestUrlBuilder.buildPageParams(1, 1, "")));
            JSONObject privilegeData = new JSONObject();
            privilegeData.put("guildId", guildId);
            calls.put(RequestUrlBuilder.buildRequestBody("call_back_my_privilege", "guild.member.listMyPrivilege", privilegeData, RequestUrlBuilder.buildPageParams(1, 1, "")));
            params.setData(calls);
        } catch (Exception e) {
            // A failure while building the calls is logged and the request is still sent.
            Logger.error();
        }
        Logger.debug(params.toString(), new Object[0]);
        requestSession.setBody(params.toString());
        NetworkTask.ResultData result = requestSession.execute();
        Logger.debug(result.body, new Object[0]);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject data = (JSONObject) apiResponse.data;
            if (data != null) {
                JSONObject roleTypesObject = data.optJSONObject("call_back_my_role_types");
                if (roleTypesObject != null) {
                    // Each batched result is a full response of its own, so it is parsed again for
                    // its own status and data. A failed sub-call leaves its key out of the bundle
                    // while the other key can still be set.
                    ApiResponse roleTypesResponse = new ApiResponse(roleTypesObject.toString());
                    if (roleTypesResponse.isSuccess()) {
                        JSONObject roleTypesData = (JSONObject) roleTypesResponse.data;
                        if (roleTypesData != null) {
                            // A missing list gives an empty array, and optInt turns non-numeric
                            // entries into 0; for example, the list [2, "x", 5] becomes {2, 0, 5}.
                            JSONArray list = roleTypesData.optJSONArray("list");
                            int length = list != null ? list.length() : 0;
                            int[] roleTypes = new int[length];
                            for (int i = 0; i < length; i++) {
                                roleTypes[i] = list.optInt(i);
                            }
                            bundle.putIntArray("myRoleTypes", roleTypes);
                        }
                    }
                }
                JSONObject privilegeObject = data.optJSONObject("call_back_my_privilege");
                if (privilegeObject != null) {
                    ApiResponse privilegeResponse = new ApiResponse(privilegeObject.toString());
                    if (privilegeResponse.isSuccess()) {
                        // The privilege result's data is passed to Privilege.parse and stored
                        // under myPrivilege.
                        bundle.putParcelable("myPrivilege", Privilege.parse((JSONObject) privilegeResponse.data));
                    }
                }
            }
        }
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
