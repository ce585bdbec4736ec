/*
 * Pages through the visitor list on "/api/user.home.getVisitorList" with caching off. execute
 * sends a body with needBiggieFlag set to true, together with paging params built from the offset
 * and length given at construction. parseResponse turns the "list" array into UserGuest objects
 * under "result_list" and puts the page info under "result_page".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserGuest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitorListTask extends BaseRequest
{

    public VisitorListTask(int offset, int len)
    {
        requestTask = new PagingParams(offset, len, "");
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiresponse)
    {
        Bundle bundle = new Bundle();
        if(apiresponse.isSuccess())
        {
            try
            {
                // data is parsed again from its string form. A missing "list" still stores an
                // empty guest list.
                JSONArray jsonarray = (new JSONObject(apiresponse.data.toString())).optJSONArray("list");
                ArrayList arraylist = new ArrayList();
                if(jsonarray != null)
                {
                    for(int i = 0; i < jsonarray.length(); i++)
                    {
                        UserGuest userguest = UserGuest.parseUserGuest(jsonarray.getJSONObject(i));
                        // Entries for which parseUserGuest returns null are skipped.
                        if(userguest != null)
                            arraylist.add(userguest);
                    }

                }
                PageInfo pageinfo = PageInfo.parse(apiresponse.page);
                bundle.putParcelableArrayList("result_list", arraylist);
                bundle.putParcelable("result_page", pageinfo);
            }
            catch(JSONException jsonexception) { }
        }
        // A failed response, or a JSON error before the puts, returns a bundle with neither key.
        return bundle;
    }

    @Override
    protected final void configureRequest(Request request)
    {
        request.setRequestPath("/api/user.home.getVisitorList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request)
        throws ApiException, ApiRetryException, DataException
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("needBiggieFlag", true);
        }
        catch(JSONException jsonexception) { }
        return sendPagedRequest(context, request, jsonobject, requestTask);
    }

    public static int pageSize = 10;
    private PagingParams requestTask;
}
