/*
 * Loads one notice. The guild id and notice id from the request are sent as the body through the
 * base operation, and the response is checked by the shared checkResult.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeDetailRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        JSONObject params = new JSONObject();
        try {
            // getLong reads request parameters, so the caller must put guildId and noticeId on the
            // request.
            params.put("guildId", request.getLong("guildId"));
            params.put("noticeId", request.getLong("noticeId"));
        } catch (JSONException e) {
        }
        return super.executeWithBody(context, request, params);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        return checkResult(apiResponse);
    }
}
