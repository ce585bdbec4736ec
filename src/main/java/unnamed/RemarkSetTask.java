/*
 * Request that sets a remark for a target user on the "/api/profile.remarks.set" path, with data
 * and memory caching off. execute builds a JSON body from the target ucid and the remark and sends
 * it. parseResponse turns a success into a bundle with "code" and "msg" and throws
 * ApiRetryException otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemarkSetTask extends BaseRequest
{

    public RemarkSetTask(long l, String s)
    {
        targetUcid = l;
        remark = s;
    }

    @Override
    protected final void configureRequest(Request request)
    {
        request.setRequestPath("/api/profile.remarks.set");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request)
        throws ApiException, ApiRetryException, DataException
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("targetUcid", targetUcid);
            jsonobject.put("remark", remark);
        }
        catch(JSONException jsonexception)
        {
            Logger.logError();
        }
        return sendRequest(context, request, 5, jsonobject);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiresponse)
        throws ApiRetryException
    {
        // A failure throws with the server message and code, so any returned bundle carries a
        // success code.
        if(!apiresponse.isSuccess())
            throw new ApiRetryException(apiresponse.getMessage(), apiresponse.getCode());
        Bundle bundle = new Bundle();
        bundle.putInt("code", apiresponse.getCode());
        bundle.putString("msg", apiresponse.getMessage());
        return bundle;
    }

    private long targetUcid;
    private String remark;
}
