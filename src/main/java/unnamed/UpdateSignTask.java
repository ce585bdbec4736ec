/*
 * Sends one text field and reports the outcome. execute(listener) hands the task to the inherited
 * send, and the overrides below supply the path, body and parsing. configureRequest stores "sign"
 * before execute reads it back.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the signed-in user's signature ("/api/user.basic.updateSign"); the answer's code is
 * handed back as "code".
 */
public final class UpdateSignTask extends BaseRequest {
    private final String sign;

    public UpdateSignTask(String sign) {
        this.sign = sign;
    }

    public void execute(RequestManager.RequestListener listener) {
        send(listener);
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateSign");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("sign", sign);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("sign", request.getString("sign"));
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed answer is thrown as ApiException with its message and code. A returned Bundle
        // therefore always comes from a successful answer and carries "msg" beside "code".
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        return bundle;
    }
}
