/*
 * Requests the page modules of a guild. execute copies guildId and isCustom from the Request into
 * the JSON data, attaches it to the client parameters and posts the body through a RequestSession.
 * parseResponse turns a successful reply into a Bundle with code, message, the parsed PageModule
 * list and paging info.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.home.modle.PageModule;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public class GetPageModuleListProcessor extends BaseOperation
{
    private static final String TAG = GetPageModuleListProcessor.class.getSimpleName();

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
            // If reading a field or building the JSON throws, the error is only logged and the
            // body is still sent, possibly without some fields or without data.
            jsonBody.put("guildId", request.getLong("guildId"));
            jsonBody.put("isCustom", request.getInt("isCustom"));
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
        // A failed reply yields an empty Bundle; no exception is thrown.
        if (response.isSuccess())
        {
            JSONObject data = (JSONObject) response.data;
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            if (data != null)
            {
                // PageModule.parse receives null when the data has no list array, because
                // optJSONArray returns null in that case.
                bundle.putParcelableArrayList("pageModuleList", PageModule.parse(data.optJSONArray("list")));
                bundle.putParcelable("page", PageInfo.parse(response.page));
            }
        }
        return bundle;
    }
}
