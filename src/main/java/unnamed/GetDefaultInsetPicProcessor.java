/*
 * Fetches a list of default inset picture strings from the service. execute builds the service
 * path and prepares a RequestSession, then wraps an empty JSON data object in the client
 * parameters. It posts that body and passes the reply to the inherited handleResponse.
 * parseResponse turns a successful reply into a Bundle with code, message, the string list and
 * paging info.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultInsetPicProcessor extends BaseOperation
{
    private static final String TAG = GetDefaultInsetPicProcessor.class.getSimpleName();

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
            // The request carries no fields of its own; only the client parameters and an empty
            // data object are sent.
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
    {
        Bundle bundle = new Bundle();
        // A failed reply yields an empty Bundle rather than an exception.
        if (response.isSuccess())
        {
            JSONObject data = (JSONObject) response.data;
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            if (data != null)
            {
                JSONArray list = data.optJSONArray("list");
                java.util.ArrayList<String> arraylistSummary = new ArrayList<String>();
                // The null check sits in the loop condition, so a missing list still produces an
                // empty ArrayList under the key. Any entry that throws on getString is skipped, so
                // the result can be shorter than the JSON array.
                for (int i = 0; list != null && i < list.length(); i++)
                {
                    try
                    {
                        arraylistSummary.add(list.getString(i));
                    } catch (JSONException e){
                    }
                }
                bundle.putStringArrayList("getDefaultInsetPicList", arraylistSummary);
                // Paging info is added only inside the data check, so a reply without data gives
                // no page entry.
                bundle.putParcelable("page", PageInfo.parse(response.page));
            }
        }
        return bundle;
    }
}
