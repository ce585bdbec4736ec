/*
 * Fetches the friend list by building a request session, sending the client parameters with the
 * request's "param_json" as data, and handing the body to the inherited handleResponse.
 * parseResponse turns a successful ApiResponse into a Bundle with "code", "msg" and "friendList",
 * the keys FriendListRequestListener reads, and throws ApiException otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class FriendListOperation extends BaseOperation {

    /*
     * (non-Javadoc)
     * @see BaseOperation#execute(Context, Request)
     */
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        // 1, 建立连接
        String url = RequestUrlBuilder.buildServicePath(3, request.getRequestPath());
        RequestSession session = new RequestSession(context, url, request);
        session.init();
        // 2, 请求数据组装
        session.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        try {
            // If "param_json" is missing or not valid JSON, the error is only logged and the
            // request still goes out without that data.
            String paramJson = request.getString("param_json");
            JSONObject data = new JSONObject(paramJson);
            params.setData(data);
            Logger.log(data.toString());
        } catch (Exception e) {
            Logger.logError();
        }
        session.setBody(params.toString());
        // 3, 开始请求
        NetworkTask.ResultData result = session.execute();
        // 4, 转化结果
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        Bundle resultData = new Bundle();
        JSONObject json;
        if (response.isSuccess()) {
            json = (JSONObject) response.data;
            resultData.putLong("code", response.getCode());
            resultData.putString("msg", response.getMessage());
            // With no data object the Bundle holds only code and msg, so readers must accept a
            // missing "friendList".
            if (json != null) {
                resultData.putParcelableArrayList("friendList", FriendInfo.parseArray(json));
            }
        }
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return resultData;
    }
}
