/*
 * Loads the spokesperson list of a guild. execute sends guildId together with page parameters
 * built from the fixed values 1 and 50. parseResponse throws DataException on failure. Otherwise
 * it returns code and message, plus the Spoke list and paging info when data is present.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.home.modle.Spoke;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public class GetSpokeListProcessor extends BaseOperation
{
    private static final String TAG = GetSpokeListProcessor.class.getSimpleName();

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
            jsonBody.put("guildId", request.getLong("guildId"));
            clientParams.setData(jsonBody);
            // The page arguments are constants, so every call asks for the same page.
            clientParams.setPage(RequestUrlBuilder.buildPageParams(1, 50, ""));
        }
        catch (Exception e)
        {
            Logger.logRequestError();
        }
        requestSession.setBody(clientParams.toString());
        // 发送服务请求
        return handleResponse(request, requestSession.execute().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response)
            throws DataException
    {
        Bundle bundle = new Bundle();
        if (!response.isSuccess())
        {
            // A failure here is signalled with DataException rather than an empty Bundle.
            throw new DataException();
        }
        JSONObject data = (JSONObject)response.data;
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        if (data != null)
        {
            // Spoke.parse receives null when the data has no list array.
            bundle.putParcelableArrayList("spokeList", Spoke.parse(data.optJSONArray("list")));
            bundle.putParcelable("page", PageInfo.parse(response.page));
        }
        return bundle;
    }
}
