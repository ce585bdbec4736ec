/*
 * Posts a scene info query with sceneId in the data object and imei as a top-level client
 * parameter. The response's full JSON is returned as a string under "data" without checking
 * whether the call succeeded.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetSceneInfoOperation extends BaseOperation {

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, DataException {
        String buildPath = RequestUrlBuilder.buildPath(request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, buildPath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JSONObject object = new JSONObject();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        // If building the JSON throws, the error is logged and the request is still sent with
        // whatever parameters were set before the failure.
        try {
            String sceneId = request.getString("sceneId");
            object.put("sceneId", sceneId);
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
