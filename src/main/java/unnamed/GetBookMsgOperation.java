/*
 * Posts a booking message query whose data is an empty JSON object plus the default client
 * parameters, and logs the request and response bodies under a "BookGift#" tag. On success, the
 * response data is returned as a string only when it has no "list" key. A failed response throws
 * DataException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetBookMsgOperation extends BaseOperation {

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
            // setData is the only call in this block, so a failure here is logged and the body is
            // sent without data.
            clientParams.setData(object);
        } catch (JSONException e) {
            Logger.e();
        }
        String body = clientParams.toString();
        requestSession.setBody(body);
        Logger.d("%s GetBookMsgOperation execute body : %s", "BookGift#", clientParams);
        NetworkTask.ResultData result = requestSession.execute();
        Logger.d("%s GetBookMsgOperation execute result body : %s", "BookGift#", result.body);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws DataException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject data = (JSONObject) apiResponse.data;
            // A null data object, or one that contains "list", returns an empty bundle. A missing
            // "data" key is therefore also a successful outcome.
            if (data != null && !data.has("list")) {
                bundle.putString("data", data.toString());
            }
        } else {
            throw new DataException();
        }
        return bundle;
    }
}
