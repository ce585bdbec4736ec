/*
 * Sends a request to change a guild's name: the new name and the password are copied from the
 * request into a JSON body, which the base class's executeWithBody sends. The reply only goes
 * through checkResult, so success yields that bundle and nothing is added to it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置群名称
 */
public final class ChangeGuildNameOperation extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        JSONObject bizParam = new JSONObject();
        try {
            bizParam.put("newName", request.getString("newName"));
            bizParam.put("password", request.getString("password"));
        } catch (JSONException e) {
            // ignore
        }
        return super.executeWithBody(context, request, bizParam);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        return checkResult(response);
    }
}
