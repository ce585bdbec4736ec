/*
 * Asks the notify getNew endpoint for type-1 notifications, with caching off. It returns the new
 * count and the most recent notifying user in a Bundle, and a failed response throws ApiException
 * instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新通知数量及最近通知用户的请求
 * 
 */
public final class GetNewNotifyRequest extends BaseRequest {
    private int type = 1;// 通知类型

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/notify.basic.getNew");
        // Caching is off so each call gets the server's current count.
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
        Bundle data = new Bundle();
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        // The cast assumes the success payload is a JSON object. Any other type throws
        // ClassCastException here.
        JSONObject jResult = (JSONObject) response.data;

        // optInt returns 0 when count is missing, so an absent field reads as zero new
        // notifications.
        int count = jResult.optInt("count");
        GuildUserInfo lastUser = GuildUserInfo.parseJson(jResult.optJSONObject("lastUser"));
        // 添加数据到数据段
        data.putInt("count", count);
        // optJSONObject yields null when lastUser is missing, and whatever GuildUserInfo.parseJson
        // returns for that is stored as-is.
        data.putParcelable("lastUser", lastUser);

        return data;
    }
}
