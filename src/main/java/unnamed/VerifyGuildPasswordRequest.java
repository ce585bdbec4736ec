/*
 * Checks a guild password against the server and returns the reply's code and message. The body is
 * posted without being logged, and only the reply is logged.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class VerifyGuildPasswordRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            // The request's password is not put in the data as given; only the value returned by
            // ToastUtil3.encryptPassword is sent.
            data.put("password", ToastUtil3.encryptPassword(request.getString("password")));
            data.put("guildId", request.getLong("guildId"));
            params.setData(data);
        } catch (Exception e) {
            // A failure while building the data is logged and the request is still sent.
            Logger.error();
        }
        requestSession.setBody(params.toString());
        NetworkTask.ResultData result = requestSession.execute();
        Logger.debug(result.body, new Object[0]);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        // A valid reply, successful or not, gives a bundle with code and msg, so callers decide
        // the outcome from code; only an invalid reply throws ApiException.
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
