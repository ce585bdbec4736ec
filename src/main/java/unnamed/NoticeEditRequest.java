/*
 * Saves edited notice text. The guild id, notice id and new content from the request are sent as
 * the JSON body, and the shared checkResult handles the response.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeEditRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("guildId", request.getLong("guildId"));
            params.put("noticeId", request.getLong("noticeId"));
            // The content is taken as a string from the request, so the caller supplies it with
            // the two ids.
            params.put("content", request.getString("content"));
        } catch (JSONException e) {
        }
        return super.executeWithBody(context, request, params);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        return checkResult(apiResponse);
    }
}
