/*
 * Asks whether a guild has a password set and returns the answer as an int under hasSetPassword.
 * Only guildId is sent.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildPasswordStatusRequest extends BaseOperation {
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
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        bundle.putInt("hasSetPassword", ToastUtil3.optInt((JSONObject) apiResponse.data, "hasSetPassword", -1));
        return bundle;
    }
}
