/*
 * Sends a password change for a guild and hands back the server's code and message. execute builds
 * the session, puts the request's fields into the client params, posts them and returns what
 * handleResponse makes of the reply body. parseResponse turns a reply into a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ChangeGuildPasswordRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            // oriPassword is added only when it is non-empty, so a request without it sends just
            // newPassword and guildId.
            if (!StringUtil.isEmpty(request.getString("oriPassword"))) {
                data.put("oriPassword", request.getString("oriPassword"));
            }
            data.put("newPassword", request.getString("newPassword"));
            data.put("guildId", request.getLong("guildId"));
            params.setData(data);
        } catch (Exception e) {
            Logger.error();
        }
        requestSession.setBody(params.toString());
        NetworkTask.ResultData result = requestSession.execute();
        Logger.debug(result.body, new Object[0]);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        // Any valid reply yields a bundle with its code and msg, whether or not it reports
        // success, so the caller must check code; only an invalid reply throws ApiException.
        if (apiResponse.isValid()) {
            int code = apiResponse.getCode();
            String message = apiResponse.getMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putString("msg", message);
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
