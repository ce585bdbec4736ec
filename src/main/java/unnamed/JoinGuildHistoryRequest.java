/*
 * Fetches one page of a guild's join history. configureRequest fixes the API path and turns off
 * memory and data caching, so every call goes to the server. execute builds a JSON body from the
 * guild id and the page settings and passes the raw response to handleResponse. parseResponse then
 * turns a successful response into nested bundles and throws ApiException on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class JoinGuildHistoryRequest extends BaseRequest {
    private long guildId;
    private int pageIndex;
    /**
     * The page size is always 20, set in the constructor.
     */
    private int pageSize;

    public JoinGuildHistoryRequest(long guildId, int pageIndex) {
        this.guildId = guildId;
        this.pageIndex = pageIndex;
        this.pageSize = 20;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/guild.member.joinGuildHistory");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        RequestSession requestSession = new RequestSession(context, RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
        requestSession.init();
        // The session is initialised and given its defaults before the body is set.
        requestSession.applyDefaults();
        JSONObject params = new JSONObject();
        try {
            params.put("guildId", this.guildId);
            JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
            clientParams.setData(params);
            // The page index and page size go into the client parameters next to the data, with an
            // empty string as the third argument.
            clientParams.setPage(this.pageIndex, this.pageSize, "");
            requestSession.setBody(clientParams.toString());
        } catch (JSONException e) {
        }
        return handleResponse(request, requestSession.execute().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        if (!apiResponse.isSuccess()) {
            throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
        }
        Bundle bundle = new Bundle();
        Bundle result = new Bundle();
        // A successful response may carry no data. In that case the result bundle stays empty but
        // is still attached.
        JSONObject data = (JSONObject) apiResponse.data;
        if (data != null) {
            // optInt returns 0 when the key is missing, so todayCount is 0 rather than absent.
            result.putInt("todayCount", data.optInt("todayCount"));
            result.putParcelableArrayList("list", InRecordInfo.parseList(data.optJSONArray("list")));
            result.putParcelable("page", PageInfo.parse(apiResponse.page));
        }
        // Callers read the result under key_bundle_result. The response code is added on every
        // successful path.
        bundle.putParcelable("key_bundle_result", result);
        bundle.putLong("code", apiResponse.getCode());
        return bundle;
    }
}
