/*
 * Checks a code for a mobile number and reports whether the reply names an account. On success,
 * hasVerified is always set, and ucid and userName are added only when the reply carries a
 * non-zero ucid.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class VerifyCodeRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildServicePathWithVersion(1, request.getRequestPath(), 1);
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("mobile", request.getString("mobile"));
            data.put("code", request.getString("code"));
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
            // hasVerified depends only on whether the data has a ucid key: null data or a missing
            // key gives false, and any ucid key, even 0, gives true.
            if (data == null || !data.has("ucid")) {
                bundle.putBoolean("hasVerified", false);
            } else {
                int ucid = data.optInt("ucid");
                String userName = data.optString("userName");
                // ucid and userName are stored only for a non-zero ucid, so a reply with ucid 0
                // returns hasVerified true with no ucid, and Bundle.getInt then yields 0.
                if (ucid != 0) {
                    bundle.putInt("ucid", ucid);
                    bundle.putString("userName", userName);
                }
                bundle.putBoolean("hasVerified", true);
            }
            return bundle;
        }
        // Failure throws ApiException with the server's message and code.
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
