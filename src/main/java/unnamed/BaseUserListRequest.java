/*
 * Base for paged requests that fetch a user list for one target user; subclasses supply only the
 * path. configureRequest stores that path on the Request, and execute reads it back, so
 * configureRequest must run before execute. execute posts targetUcid together with the page number
 * and page size. The reply body goes to the inherited handleResponse, and on success parseResponse
 * turns each list entry into a BaseUserInfo inside a Bundle with the page info, code and message.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUserListRequest extends BaseRequest {
    private boolean initialized = false;
    private int pageNum = 0;
    /**
     * The default of 18 applies only until the constructor overwrites it with i2.
     */
    private int pageSize = 18;
    private long targetUcid;

    protected abstract String getRequestPath();

    /**
     * j is the target user's ucid, i the page number and i2 the page size; none of them is
     * range-checked.
     */
    public BaseUserListRequest(long j, int i, int i2) {
        this.targetUcid = j;
        initialized = false;
        this.pageNum = i;
        this.pageSize = i2;
    }

    @Override 
    protected final void configureRequest(Request request) {
        request.setRequestPath(getRequestPath());
        // Both cache layers are off, so each page load goes to the server instead of reusing an
        // earlier answer.
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override 
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        // The path used here is the one configureRequest set, which is why that call must come
        // first.
        String buildServicePath = RequestUrlBuilder.buildServicePath(5, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, buildServicePath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("targetUcid", this.targetUcid);
            JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
            clientParams.setData(jSONObject);
            // The page values travel in the client params beside the data object, not inside it;
            // the third argument is passed empty.
            clientParams.setPage(this.pageNum, this.pageSize, "");
            requestSession.setBody(clientParams.toString());
        } catch (JSONException e) {
        }
        // The raw response body goes to the inherited handleResponse, whose Bundle is returned
        // unchanged.
        return handleResponse(request, requestSession.execute().body);
    }

    @Override 
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiRetryException {
        // A non-success reply yields no Bundle; the server's message and code are thrown as an
        // ApiRetryException.
        if (apiResponse.isSuccess()) {
            JSONObject jSONObject = (JSONObject) apiResponse.data;
            ArrayList arrayList = new ArrayList();
            JSONArray optJSONArray = jSONObject.optJSONArray("list");
            // A missing list gives an empty result, and entries that are not objects are skipped.
            // For example, [obj, 5, obj] gives two users.
            for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    BaseUserInfo baseUserInfo = new BaseUserInfo();
                    // Absent fields take the opt defaults: 0 for ucid and followStatus, an empty
                    // string for userName and logoUrl.
                    baseUserInfo.ucid = optJSONObject.optLong("ucid");
                    baseUserInfo.name = optJSONObject.optString("userName");
                    baseUserInfo.logoUrl = optJSONObject.optString("logoUrl");
                    baseUserInfo.followStatus = optJSONObject.optInt("followStatus");
                    arrayList.add(baseUserInfo);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_bundle_result", arrayList);
            bundle.putParcelable("key_page_info", PageInfo.parse(apiResponse.page));
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            return bundle;
        }
        throw new ApiRetryException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
