/*
 * Fetches user home page info through a combined request built for the given ucid. A success
 * stores the raw data JSON as a string under "user_home_page_info_string"; any other result throws
 * DataException carrying the code.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * User info data request for CS
 */
public final class UserInfoCSTask extends ServiceRequest
{
    public UserInfoCSTask(long l)
    {
        super(CombineRequestFactory.buildCsUserInfoRequest(l), 1);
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
            throw new DataException((new StringBuilder("getUserInfoCSTask get error:")).append(apiresponse.getCode()).toString());
        }
        return bundle;
    }
}
