/*
 * Posts a gift claim for a scene, sending sceneId, captcha and captchaKey in the data object and
 * imei as a top-level client parameter. It logs the body and the result under a "Gift#" tag. The
 * whole response JSON is returned as a string under "data" whatever its success state, so the
 * caller has to inspect the outcome itself.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetGiftOperation extends BaseOperation {

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, DataException {
        String buildPath = RequestUrlBuilder.buildPath(request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, buildPath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JSONObject object = new JSONObject();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        // A JSONException part way through stops the block. For example, a failure while putting
        // captcha leaves setData and imei unset, and the body holds only the default client
        // parameters.
        try {
            String sceneId = request.getString("sceneId");
            object.put("sceneId", sceneId);
            String captcha = request.getString("captcha");
            object.put("captcha", captcha);
            String captchaKey = request.getString("captchaKey");
            object.put("captchaKey", captchaKey);
            clientParams.setData(object);
            String imei = request.getString("imei");
            clientParams.put("imei", imei);
        } catch (JSONException e) {
            Logger.e();
        }
        String body = clientParams.toString();
        requestSession.setBody(body);
        Logger.d("%s GetGiftOperation execute body : %s", "Gift#", clientParams);
        NetworkTask.ResultData result = requestSession.execute();
        Logger.d("%s GetGiftOperation execute result body : " + result.body, "Gift#");
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        String data;
        Bundle bundle = new Bundle();
        // A null json becomes "{}", so the bundle always holds a "data" string.
        if (apiResponse.json == null) {
            data = "{}";
        } else {
            data = apiResponse.json.toString();
        }
        bundle.putString("data", data);
        return bundle;
    }
}
