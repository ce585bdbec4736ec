/*
 * Fetches a guild's pending-item counts for a given dateTime and returns them as ints. execute
 * posts guildId and dateTime, and parseResponse copies three counts out of the reply data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildTodoCountRequest extends BaseOperation {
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
            // dateTime is sent as the long taken from the request, unchanged.
            data.put("dateTime", request.getLong("dateTime"));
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
        if (apiResponse.isSuccess()) {
            JSONObject data = (JSONObject) apiResponse.data;
            bundle.putInt("joinGuildApplyCount", data.optInt("joinGuildApplyCount"));
            bundle.putInt("giftApplyCount", data.optInt("giftApplyCount"));
            bundle.putInt("todoCount", data.optInt("todoCount"));
        }
        // Success returns the bundle; any failure throws ApiException with the server's message
        // and code.
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
