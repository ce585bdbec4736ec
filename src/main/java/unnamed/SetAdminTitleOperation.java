/*
 * Sets admin titles for a guild. The body has the guild id and a "list" array, parsed from the
 * request's string by ToastUtil3.parseJsonArray, as the data of the client parameters, posted on
 * service path 2. parseResponse checks success and returns an empty bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置群副管头衔
 */
public final class SetAdminTitleOperation extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request requestObj) throws ApiException, DataException {
        // 请求参数
        String path = RequestUrlBuilder.buildServicePath(2, requestObj.getRequestPath());
        final RequestSession session =
                new RequestSession(context, path, requestObj);
        session.init();
        session.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject bizParam = new JSONObject();
            bizParam.put("guildId", requestObj.getLong("guildId"));
            // A JSONException from either put skips setData, so the client parameters are sent
            // without any data.
            bizParam.put("list", ToastUtil3.parseJsonArray(requestObj.getString("list")));
            clientParams.setData(bizParam);
        } catch (JSONException e) {
            // ignore
        }
        String jsonParam = clientParams.toString();
        session.setBody(jsonParam);
        // Logging shares the "adminTitle" tag with the fetch and batch operations.
        Logger.debug("%s GetGuildAdminTitleOperation request: %s", "adminTitle", clientParams.toString());
        // 结果返回
        NetworkTask.ResultData resultData = session.execute();
        Logger.debug("%s GetGuildAdminTitleOperation get result %s", "adminTitle",
                resultData.body);
        return handleResponse(requestObj, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        Bundle result = new Bundle();
        // Success is signalled only by the lack of an exception; nothing is ever put into the
        // returned bundle, and a missing "data" is only logged.
        if (response.isSuccess()) {
            try {
                JSONObject data = response.json.getJSONObject("data");
                // 仅校验 data 可解析
                new JSONObject(data.toString());
            } catch (Exception e) {
                Logger.logError();
            }
        } else {
            // Failure throws an ApiException built from the server's message and code.
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return result;
    }
}
