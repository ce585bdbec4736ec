/*
 * Fetches the privileges for a guild, identified by guildId alone, and returns them as a
 * parcelable Privilege. execute posts the data and returns what handleResponse makes of the reply,
 * and parseResponse maps a reply to a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildPrivilegeRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            params.setData(data);
        } catch (Exception e) {
            // A failure while building the data is logged and the request is still sent.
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
        // On success the data object goes straight to Privilege.parse and is stored under
        // privilege. On failure nothing is added, and the second check throws ApiException with
        // the server's message and code.
        if (apiResponse.isSuccess()) {
            JSONObject data = (JSONObject) apiResponse.data;
            bundle.putParcelable("privilege", Privilege.parse(data));
        }
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
