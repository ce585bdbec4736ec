/*
 * Posts caller-supplied JSON to service type 1 at version 1, without the query-string suffix, and
 * returns an empty Bundle or throws DataException on a failed reply.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitDataOperation extends BaseOperation {
    @Override
    protected Bundle parseResponse(ApiResponse response) throws DataException {
        Bundle bundle = new Bundle();
        // The message is fixed; the server's own code and message reach only the request, set by
        // handleResponse.
        if(!response.isSuccess()){
            throw new DataException("check result return false");
        }
        return bundle;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildServicePathWithVersion(1,
                request.getRequestPath(), 1);
        RequestSession requestSession = new RequestSession(context,url,request);
        requestSession.init();
        requestSession.applyDefaults();
        try {
            // The request's "data" string must hold a JSON object; if parsing fails the body is
            // never set, yet the request is still executed.
            String data = request.getString("data");
            JSONObject jsonObject = new JSONObject(data);
            JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
            clientParams.setData(jsonObject);
            requestSession.setBody(clientParams.toString());
        }catch (JSONException e){
            //ignore
        }
        NetworkTask.ResultData resultData = requestSession.execute();
        return handleResponse(request,resultData.body);
    }
}
