/*
 * Sends one page of a keyword search for groups near a latitude and longitude, and turns the reply
 * into a list. Callers set the public fields and then call search; configureRequest copies the
 * fields into the Request, execute reads them back into a JSON body and sends it, and
 * parseResponse checks for success and pulls out the list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches groups by keyword near a position, one page at a time ("group.search.list"); the result
 * is the list of SearchGroupInfo under "key_bundle_result".
 */
public final class SearchGroupRequest extends BaseRequest {
    /**
     * Sent unchanged as "page", starting at 1, so the caller sets it for each later page.
     */
    public int page = 1;
    public String keyword = "";
    public double latitude;
    public double longitude;

    public void search(GroupDataListCallback<SearchGroupInfo> callback) {
        executeAsync(callback);
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/group.search.list");
        // Both caches are off, so every search goes to the server rather than reusing an earlier
        // reply.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("page", page);
        request.put("keyword", keyword);
        request.put("lat", latitude);
        request.put("lng", longitude);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("page", request.getInt("page"));
            data.put("keyword", request.getString("keyword"));
            data.put("lat", request.getDouble("lat"));
            data.put("lng", request.getDouble("lng"));
        } catch (JSONException e) {
            // A failure while building the body surfaces as a DataException, and nothing is sent.
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            // An unsuccessful reply becomes an ApiException that carries the server's message and
            // code.
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        JSONObject object = (JSONObject) response.data;
        // When the reply has no data object, the bundle comes back without "key_bundle_result", so
        // readers must allow for it being absent.
        if (object != null) {
            bundle.putParcelableArrayList("key_bundle_result", SearchGroupInfo.parseList(object, "list"));
        }
        return bundle;
    }
}
