/*
 * Posts a query for several scenes at once, passing the request's sceneIds string unchanged in the
 * data object and imei as a top-level client parameter. The full response JSON is returned as a
 * string under "data" without a success check.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetScenesOperation extends BaseOperation {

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
            String sceneIds = request.getString("sceneIds");
            // sceneIds is sent as one string and is not split into an array, so any separator
            // format is whatever the caller put in the request.
            object.put("sceneIds", sceneIds);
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
