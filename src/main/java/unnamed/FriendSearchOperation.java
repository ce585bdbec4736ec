/*
 * Looks up one user by ucid: the body is the client parameters with only ucid as data, sent to the
 * request's service path. parseResponse rejects an invalid response with ApiException, then parses
 * the response data into a BaseUserInfo stored as the "search_result" parcelable.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过ucid在线网络搜索朋友操作
 */
public final class FriendSearchOperation extends BaseOperation {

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

        try {
            JSONObject data = new JSONObject();
            // If building this object fails, the exception is dropped and the body goes out
            // without data.
            data.put("ucid", request.getLong("ucid"));
            params.setData(data);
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
        // Validity is checked before parsing, so an invalid response never reaches
        // BaseUserInfo.parse.
        if (!response.isValid()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }

        // Any parse failure, such as data that is not a JSONObject, is logged, and the Bundle is
        // returned without "search_result", so callers must check for it.
        try {
            JSONObject json = (JSONObject) response.data;
            BaseUserInfo friendInfo = BaseUserInfo.parse(json);

            resultData.putParcelable("search_result", friendInfo);
        } catch (Exception e) {
            Logger.logException();
        }

        return resultData;
    }
}
