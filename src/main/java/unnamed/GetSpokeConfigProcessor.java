/*
 * Asks the service for two configuration values by sending their names in configNameList: the
 * spokesman maximum and the custom member maximum. A failed reply raises DataException. A
 * successful one comes back as a Bundle with code, message and both limits.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetSpokeConfigProcessor extends BaseOperation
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
            JSONArray jsonArray = new JSONArray();
            // These names must match the keys that parseResponse reads back.
            jsonArray.put("spokesmanMax");
            jsonArray.put("customMemberMax");
            jsonBody.put("configNameList", jsonArray);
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
    protected final Bundle parseResponse(ApiResponse response)
            throws DataException
    {
        Bundle bundle = new Bundle();
        if (!response.isSuccess())
        {
            throw new DataException();
        }
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        // optInt falls back to 20 when a key is absent or not a number, so each limit defaults to
        // 20. The spokesmanMax value is stored under spokeNumber.
        bundle.putInt("spokeNumber", ((JSONObject)response.data).optInt("spokesmanMax", 20));
        bundle.putInt("customMemberMax", ((JSONObject)response.data).optInt("customMemberMax", 20));
        return bundle;
    }
}
