/*
 * Sends one name field. configureRequest stores "userName", execute reads it back into the JSON
 * body for sendRequest, and parseResponse reports the code for the caller to check.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a new nickname for the signed-in user ("/api/user.basic.updateUserName"). The answer's
 * code comes back as "response_code" (5000420: the name is taken) and, when accepted, the name
 * with its audit status as "user_name".
 */
public final class UserNameCheckRequest extends BaseRequest {
    private final String userName;

    public UserNameCheckRequest(String userName) {
        this.userName = userName;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateUserName");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("userName", userName);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("userName", request.getString("userName"));
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        // "response_code" and "msg" are always set. A refused name, such as code 5000420, is
        // returned as a Bundle instead of being thrown.
        bundle.putInt("response_code", response.getCode());
        bundle.putString("msg", response.getMessage());
        // "user_name" is present only when the call succeeded and its data is a JSON object, so
        // callers must allow for it being absent.
        if (response.isSuccess() && response.data instanceof JSONObject) {
            bundle.putParcelable("user_name", NickNameResult.parse((JSONObject) response.data));
        }
        return bundle;
    }
}
