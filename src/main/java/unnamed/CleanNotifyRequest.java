/*
 * Sends one request to the notify clean endpoint with type 1 and caching turned off. Success
 * returns an empty Bundle, and a failed response becomes an ApiException carrying the server
 * message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清空消息通知请求
 *
 */
public final class CleanNotifyRequest extends BaseRequest {
    private int type = 1;// 通知类型

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/notify.basic.clean");
        // Both caches are turned off so the clear call is not answered from an earlier cached
        // result.
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException,
            ApiRetryException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (JSONException e) {
            // unexpected
            Logger.logException();
        }

        return sendRequest(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // The success Bundle holds no keys, so callers learn only that the clear succeeded.
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }

        return bundle;
    }

}
