/*
 * Posts a book list query. The request's "list" string is parsed as a JSON array and sent inside
 * the data object, with imei and systemversion added as top-level client parameters. A successful
 * response returns its data object as a string under "data", and a failed one throws
 * DataException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetBookListOperation extends BaseOperation {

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
            // If the list string is not a valid JSON array, the exception is logged and none of
            // this block's fields are set. The body then carries only the default client
            // parameters.
            JSONArray list = new JSONArray(request.getString("list"));
            object.put("list", list);
            clientParams.setData(object);
            String imei = request.getString("imei");
            clientParams.put("imei", imei);
            String systemversion = request.getIntAsString("systemversion");
            clientParams.put("systemversion", systemversion);
        } catch (JSONException e) {
            Logger.e();
        }
        String body = clientParams.toString();
        requestSession.setBody(body);
        NetworkTask.ResultData result = requestSession.execute();
        Logger.d(result.body, new Object[0]);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws DataException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            bundle.putString("data", ((JSONObject) apiResponse.data).toString());
        } else {
            throw new DataException();
        }
        return bundle;
    }
}
