/*
 * Saves an article. execute sends articleId, title, content and, when provided, an image URL list
 * to the service. parseResponse returns code and message on success. On failure it throws
 * ApiException with the server's message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveArticleProcessor extends BaseOperation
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
            jsonBody.put("articleId", request.getInt("articleId"));
            jsonBody.put("title", request.getString("title"));
            jsonBody.put("content", request.getString("content"));
            // imageUrlList arrives as JSON array text, and an empty or missing string leaves the
            // key out of the body. Text that is not a JSON array throws before setData, so the
            // body goes out without data and the error is only logged.
            if (!TextUtils.isEmpty(request.getString("imageUrlList")))
            {
                jsonBody.put("imageUrlList", new JSONArray(request.getString("imageUrlList")));
            }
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
