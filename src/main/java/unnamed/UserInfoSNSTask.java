/*
 * Fetches user home page info by ucid and type. Data and memory caching are switched off after the
 * parent's request setup, and the raw data JSON is returned as a string.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UserInfoSNSTask extends ServiceRequest
{
    public UserInfoSNSTask(long ucid, int type)
    {
        super(CombineRequestFactory.buildSnsUserInfoRequest(ucid, type), 5);
    }

    @Override
    protected final void configureRequest(Request request)
    {
        // The parent configures the request first, so the two cache settings after it take effect
        // over whatever it set.
        super.configureRequest(request);
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiresponse)
        throws DataException
    {
        Bundle bundle = new Bundle();
        if(apiresponse.isSuccess())
        {
            bundle.putString("user_home_page_info_string", ((JSONObject)apiresponse.data).toString());
        } else
        {
            // The message is the prefix followed directly by the code, for example
            // "getUserInfoSNSTask get error:" then the numeric code.
            throw new DataException((new StringBuilder("getUserInfoSNSTask get error:")).append(apiresponse.getCode()).toString());
        }
        return bundle;
    }
}
