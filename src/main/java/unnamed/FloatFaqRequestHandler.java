/*
 * Fetches the floating-window FAQ list and turns the reply into a Bundle. configureRequest sets
 * the API path and turns on caching. execute builds a session for that path, sends the client
 * parameters as the body and passes the response body to handleResponse. parseResponse reads a
 * successful ApiResponse into its code, its message and a list of FloatFaq objects.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.floating.model.FloatFaq;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FloatFaqRequestHandler extends BaseRequest
{
  @Override
  protected final Bundle parseResponse(ApiResponse paramApiResponse)
    throws ApiException
  {
    // A failed response throws ApiException with the server's message and code instead of
    // returning a bundle.
    if (!paramApiResponse.isSuccess())
      throw new ApiException(paramApiResponse.getMessage(), paramApiResponse.getCode());

    Bundle localBundle = new Bundle();
    localBundle.putLong("code", paramApiResponse.getCode());
    localBundle.putString("msg", paramApiResponse.getMessage());
    JSONObject localJSONObject = (JSONObject)paramApiResponse.data;
    // The list stays empty rather than null when data or its "list" array is missing. Entries for
    // which FloatFaq.parse returns null are dropped, so the result can be shorter than the JSON
    // array.
    ArrayList localArrayList = new ArrayList();
    if (localJSONObject != null)
    {
      JSONArray localJSONArray = localJSONObject.optJSONArray("list");
      if ((localJSONArray != null) && (localJSONArray.length() > 0))
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          FloatFaq localFloatFaq = FloatFaq.parse(localJSONArray.optJSONObject(i));
          if (localFloatFaq != null)
            localArrayList.add(localFloatFaq);
        }
    }
    localBundle.putParcelableArrayList("key_bundle_result", localArrayList);
    return localBundle;
  }

  @Override
  protected final void configureRequest(Request paramRequest)
  {
    paramRequest.setRequestPath("/api/layout.floatWindow.getFAQList");
    // Both memory and data caching are enabled for this request path.
    paramRequest.setMemoryCacheEnabled(true);
    paramRequest.setDataCacheEnabled(true);
  }

  @Override
  public final Bundle execute(Context paramContext, Request paramRequest)
    throws ApiException, ApiRetryException, DataException
  {
    // The session is built, initialised and given its defaults before the body is set; only then
    // is the request executed.
    RequestSession localRequestSession = new RequestSession(paramContext, RequestUrlBuilder.buildPath(paramRequest.getRequestPath()), paramRequest);
    localRequestSession.init();
    localRequestSession.applyDefaults();
    localRequestSession.setBody(RequestUrlBuilder.getClientParams(paramContext).toString());
    return handleResponse(paramRequest, localRequestSession.execute().body);
  }
}
