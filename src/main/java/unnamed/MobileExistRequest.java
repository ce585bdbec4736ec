/*
 * Sends a mobile number with the needCheckMoibleExist flag and reports the outcome only through
 * success or failure. Unlike the guild requests here, it builds its URL with
 * buildServicePathWithVersion.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class MobileExistRequest extends BaseOperation {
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
            // The key is spelled needCheckMoibleExist on both sides, as sent and as read from the
            // request; changing either spelling changes what is sent.
            data.put("needCheckMoibleExist", request.getInt("needCheckMoibleExist"));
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
        // The bundle is always empty. Callers learn the result only from whether ApiException is
        // thrown, and that exception carries the server's message and code.
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
