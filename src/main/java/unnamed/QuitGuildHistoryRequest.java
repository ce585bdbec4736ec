/*
 * Fetches one page of a guild's quit history. The API path is fixed and caching is turned off, so
 * results are always fresh. execute posts the guild id and the page settings, and handleResponse
 * passes the response to parseResponse. parseResponse throws ApiException on failure and otherwise
 * nests the parsed records in a result bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuitGuildHistoryRequest extends BaseRequest {
    private long guildId;
    private int pageIndex;
    /**
     * The page size is always 20, and the caller chooses only the page index.
     */
    private int pageSize;

    public QuitGuildHistoryRequest(long guildId, int pageIndex) {
        this.guildId = guildId;
        this.pageIndex = pageIndex;
        this.pageSize = 20;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/guild.member.quitGuildHistory");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        RequestSession requestSession = new RequestSession(context, RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
        requestSession.init();
        // init and applyDefaults run before the body is set.
        requestSession.applyDefaults();
        JSONObject params = new JSONObject();
        try {
            params.put("guildId", this.guildId);
            JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
            clientParams.setData(params);
            // The page index and size travel in the client parameters next to the data, with an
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
        JSONObject data = (JSONObject) apiResponse.data;
        // If the response has no data, the result bundle is still attached, but it is empty.
        if (data != null) {
            // optInt gives 0 when todayCount is missing.
            result.putInt("todayCount", data.optInt("todayCount"));
            result.putParcelableArrayList("list", OutRecordInfo.parseList(data.optJSONArray("list")));
            result.putParcelable("page", PageInfo.parse(apiResponse.page));
        }
        // The result sits under key_bundle_result. The response code is added on every successful
        // path.
        bundle.putParcelable("key_bundle_result", result);
        bundle.putLong("code", apiResponse.getCode());
        return bundle;
    }
}
