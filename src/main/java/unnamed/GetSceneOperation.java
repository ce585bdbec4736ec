/*
 * Posts a scene query that carries only sceneId in the data object, with no imei, and returns the
 * full response JSON as a string under "data". No success check is made, so error responses come
 * back the same way as successful ones.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetSceneOperation extends BaseOperation {

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, DataException {
        String buildPath = RequestUrlBuilder.buildPath(request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, buildPath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JSONObject object = new JSONObject();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            // The scene id is read from the request as a string and sent as a string.
            String sceneId = request.getString("sceneId");
            object.put("sceneId", sceneId);
            clientParams.setData(object);
        } catch (JSONException e) {
            Logger.e();
        }
        String body = clientParams.toString();
        requestSession.setBody(body);
        NetworkTask.ResultData result = requestSession.execute();
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        String data;
        Bundle bundle = new Bundle();
        // A null json yields "{}" rather than a missing key.
        if (apiResponse.json == null) {
            data = "{}";
        } else {
            data = apiResponse.json.toString();
        }
        bundle.putString("data", data);
        return bundle;
    }
}
