/*
 * Posts a ucid, a message and an origin string to the request's service path and checks that the
 * response is valid. The body is the client parameters with these three fields as data, and both
 * the body and the raw response are logged. parseResponse returns an empty Bundle for a valid
 * response, so callers learn only success or failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过ucid或者在线网络搜索朋友操作
 */
public final class FriendSearchNewOperation extends BaseOperation {

    /*
     * (non-Javadoc)
     * @see BaseOperation#execute(android.content.Context, cn.brivovia.library.network.datadroid.requestmanager.Request)
     */
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {

        // 建立连接
        String url = RequestUrlBuilder.buildServicePath(3, request.getRequestPath());
        RequestSession rs = new RequestSession(context, url, request);
        rs.init();
        // 请求数据组装
        rs.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);

        JSONObject json;
        try {
            json = new JSONObject();
            // A JSONException here is swallowed before setData runs, so the body is sent without
            // these data fields.
            json.put("ucid", request.getLong("ucid"));
            json.put("msg",
                    request.getString("msg"));
            json.put("origin", request.getString("origin"));
            params.setData(json);
        } catch (JSONException e) {

        }

        rs.setBody(params.toString());
        Logger.log("FriendSearchNewOperation request: %s", params.toString());

        // 开始请求
        NetworkTask.ResultData data = rs.execute(); // 开始发送请求
        Logger.log("FriendSearchNewOperation get result %s", data.body);
        // 转化结果
        return handleResponse(request, data.body);
    }

    /*
     * (non-Javadoc)
     * @see BaseOperation#parseResponse(ApiResponse)
     */
    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        Bundle resultData = new Bundle();
        // Here the check is isValid, not isSuccess; an invalid response becomes an ApiException
        // carrying its message and code.
        if (!response.isValid()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return resultData;
    }
}
