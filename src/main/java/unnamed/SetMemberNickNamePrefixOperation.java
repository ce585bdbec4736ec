/*
 * Sets the nickname prefix for a guild's members. The guild id and prefix come from the
 * constructor, not from the Request. configureRequest fixes the path and cache flags, execute
 * posts both values as the data of the client parameters on service path 2, and parseResponse
 * hands the reply to buildResultBundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置群头衔
 */
public final class SetMemberNickNamePrefixOperation extends BaseRequest {
    private long guildId;
    private String prefix;

    public SetMemberNickNamePrefixOperation(long guildId, String prefix) {
        this.guildId = guildId;
        this.prefix = prefix;
    }

    @Override
    protected final void configureRequest(Request request) {
        // 请求url
        request.setRequestPath("/api/guild.basic.setMemberNickNamePrefix");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(true);
    }

    @Override
    public final Bundle execute(Context context, Request requestObj) throws ApiException, ApiRetryException, DataException {
        // 请求参数
        String requestUrl = RequestUrlBuilder.buildServicePath(2, requestObj.getRequestPath());
        final RequestSession session =
                new RequestSession(context, requestUrl, requestObj);
        session.init();
        session.applyDefaults();
        // 组装JSON
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("guildId", guildId);
            // With org.json, putting a null prefix removes the key, so "prefix" is then absent
            // from the body.
            paramsJson.put("prefix", prefix);
            JsonParams paramObj = RequestUrlBuilder.getClientParams(context);
            paramObj.setData(paramsJson);
            String jsonStr = paramObj.toString();
            session.setBody(jsonStr);
        } catch (JSONException ex) {
            // ignore
        }
        // 结果返回
        NetworkTask.ResultData resultData = session.execute();
        return handleResponse(requestObj, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse paramApiResponse) {
        // The result is whatever buildResultBundle makes of the reply; no success check is done
        // here.
        return buildResultBundle(paramApiResponse);
    }
}
