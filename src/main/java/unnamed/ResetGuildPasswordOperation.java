/*
 * Asks the server to reset a guild password and returns the new one. configureRequest sets the
 * path, turns memory caching off and turns data caching on. execute posts only the client
 * parameters on service path 2. parseResponse returns the code and message, plus a nested bundle
 * with "newPassword" when the reply carries one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * 重置密码
 */
public final class ResetGuildPasswordOperation extends BaseRequest {
    @Override
    protected final void configureRequest(Request request) {
        // 请求url
        request.setRequestPath("/api/guild.password.reset");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(true);
    }

    @Override
    public final Bundle execute(Context context, Request requestObj) throws ApiException, ApiRetryException, DataException {
        // 请求参数
        String requestUrl = RequestUrlBuilder.buildServicePath(2, requestObj.getRequestPath());
        final RequestSession session=
                new RequestSession(context, requestUrl, requestObj);
        session.init();
        session.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        // Nothing is added beyond the client parameters; the body carries no guild id or other
        // business data.
        String jsonStr = clientParams.toString();
        session.setBody(jsonStr);
        // 结果返回
        NetworkTask.ResultData resultData = session.execute();
        return handleResponse(requestObj, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // Only an invalid response throws here. A valid one is returned with its code and message
        // in the bundle, and the caller decides what that code means.
        if (!response.isValid()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }

        JSONObject dataJson;
        Bundle resultBundle = new Bundle();
        Bundle dataBundle = new Bundle();

        resultBundle.putLong("code", response.getCode());
        resultBundle.putString("msg", response.getMessage());

        dataJson = (JSONObject) response.data;
        if (dataJson != null) {
            String newPassword = dataJson.optString("newPassword");
            // An empty or missing password leaves the nested bundle empty, though it is still
            // stored under "key_bundle_result".
            if (!TextUtils.isEmpty(newPassword)) {
                dataBundle.putString("newPassword", newPassword);
            }
        }
        resultBundle.putParcelable("key_bundle_result", dataBundle);
        return resultBundle;
    }
}
