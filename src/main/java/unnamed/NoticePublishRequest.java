/*
 * Publishes a new notice for a guild. The guild id and content are posted inside the client
 * parameters to the request's path. A successful response gives an empty bundle and a failed one
 * throws ApiException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticePublishRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        RequestSession requestSession = new RequestSession(context, RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        JSONObject params = new JSONObject();
        try {
            params.put("guildId", request.getLong("guildId"));
            // The content is read as a string from the request, so the caller supplies it along
            // with guildId.
            params.put("content", request.getString("content"));
            clientParams.setData(params);
        } catch (JSONException e) {
        }
        requestSession.setBody(clientParams.toString());
        return handleResponse(request, requestSession.execute().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        Bundle bundle = new Bundle();
        // Success carries no data. The caller learns only that publishing worked.
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
