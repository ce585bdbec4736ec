/*
 * Checks a guild password with the server. execute puts the guild id, and the password after
 * ToastUtil3.encodePassword, into the data of the client parameters and posts them on service path
 * 2. parseResponse returns the server's message on success and throws an ApiException otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码校验
 */
public final class GuildPasswordVerifyOperation extends BaseOperation {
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
            // The request's password is passed through encodePassword before it goes into the JSON
            // body.
            bizParam.put("password", ToastUtil3.encodePassword(requestObj.getString("password")));
            clientParams.setData(bizParam);
        } catch (JSONException e) {
            // ignore
        }
        // The body is the whole client parameter object, with the guild id and the password nested
        // as its data.
        String jsonParam = clientParams.toString();
        session.setBody(jsonParam);
        // 结果返回
        NetworkTask.ResultData resultData = session.execute();
        return handleResponse(requestObj, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        Bundle result = new Bundle();
        // Success yields a bundle that holds only "message"; the reply's data is not read.
        if (response.isSuccess()) {
            try {
                String message = response.getMessage();
                result.putString("message", message);
            } catch (Exception e) {
                Logger.logError();
            }
        } else {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return result;
    }
}
