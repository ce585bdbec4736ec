/*
 * Sends one action for a list of ucids within a module. execute parses the ucidList string from
 * the Request as a JSON array and posts it with moduleId and actionId. parseResponse returns code
 * and message on success. On failure it throws ApiException carrying the server's message and
 * code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModuleUcidActionProcessor extends BaseOperation
{
    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, DataException
    {
        String requestPath = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, requestPath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        JSONObject jsonBody = new JSONObject();
        try
        {
            // The array is parsed first. Text that is not a JSON array therefore throws before any
            // field is added or setData runs, and the error is only logged.
            JSONArray jsonArray = new JSONArray(request.getString("ucidList"));
            jsonBody.put("moduleId", request.getLong("moduleId"));
            jsonBody.put("ucidList", jsonArray);
            jsonBody.put("actionId", request.getInt("actionId"));
            clientParams.setData(jsonBody);
        }
        catch (Exception e)
        {
            Logger.logRequestError();
        }
        requestSession.setBody(clientParams.toString());
        return handleResponse(request, requestSession.execute().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse r)
            throws ApiException
    {
        Bundle bundle = new Bundle();
        if (r.isSuccess())
        {
            bundle.putLong("code", r.getCode());
            bundle.putString("msg", r.getMessage());
        }
        // Both checks test the same flag, so exactly one path runs: the Bundle is filled or an
        // exception is thrown.
        if (!r.isSuccess())
        {
            throw new ApiException(r.getMessage(), r.getCode());
        }
        return bundle;
    }
}
