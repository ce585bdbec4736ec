/*
 * Posts feedback for a scene, sending sceneId, content, captcha and captchaKey in the data object
 * and imei as a top-level client parameter. The full response JSON is returned as a string under
 * "data" without a success check, which leaves the outcome to be read from that JSON.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitFeedbackOperation extends BaseOperation {

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, DataException {
        String buildPath = RequestUrlBuilder.buildPath(request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, buildPath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JSONObject object = new JSONObject();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        // Fields are read and put in order, and a JSONException at any put stops the rest. For
        // example, a failure on content leaves captcha, captchaKey, the data object and imei all
        // unset.
        try {
            String sceneId = request.getString("sceneId");
            object.put("sceneId", sceneId);
            String content = request.getString("content");
            object.put("content", content);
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
        return handleResponse(request, requestSession.execute().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        bundle.putString("data", apiResponse.json.toString());
        return bundle;
    }
}
