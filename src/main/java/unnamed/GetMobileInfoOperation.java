/*
 * Queries the account's mobile information. configureRequest fixes the request path, turns memory
 * caching off and turns data caching on. execute posts only the client parameters on service path
 * 1. parseResponse returns the code and message, plus a nested bundle that holds the mobile number
 * when the reply has one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GetMobileInfoOperation extends BaseRequest {
    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/user.account.getMobileInfo");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(true);
    }

    @Override
    public final Bundle execute(Context context, Request requestObj) throws ApiException, ApiRetryException, DataException {
        // Service path 1 is used here, while the guild operations build theirs with 2.
        String requestUrl = RequestUrlBuilder.buildServicePath(1, requestObj.getRequestPath());
        final RequestSession session=
                new RequestSession(context, requestUrl, requestObj);
        session.init();
        session.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        // No business data is attached, so the body is the client parameters alone.
        String jsonStr = clientParams.toString();
        session.setBody(jsonStr);
        NetworkTask.ResultData resultData = session.execute();
        return handleResponse(requestObj, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // This checks isValid rather than isSuccess.
        if (!response.isValid()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }

        JSONObject dataJson;
        Bundle resultBundle = new Bundle();
        Bundle dataBundle = new Bundle();

        // Code and message are copied into the bundle on every valid reply, so callers can read
        // them without the ApiResponse.
        resultBundle.putLong("code", response.getCode());
        resultBundle.putString("msg", response.getMessage());

        dataJson = (JSONObject) response.data;
        if (dataJson != null) {
            String mobile = dataJson.optString("mobile");
            // An empty or missing mobile leaves the nested bundle empty, but it is still stored
            // under "key_bundle_result".
            if (!TextUtils.isEmpty(mobile)) {
                dataBundle.putString("mobile", mobile);
            }
        }
        resultBundle.putParcelable("key_bundle_result", dataBundle);
        return resultBundle;
    }
}
