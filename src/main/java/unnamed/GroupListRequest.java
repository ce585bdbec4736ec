/*
 * Builds and runs the request for a game's player groups. The setters fix caching and forcing and
 * return the request for chaining. The callback execute hands the callback to executeAsync.
 * configureRequest writes the path, the cache settings and both ids into the Request. The other
 * execute reads those ids back out of the Request to form the JSON body sent through sendRequest,
 * so configureRequest must have put them first. parseResponse turns a successful answer into the
 * result Bundle, which onResultBundle passes on through deliverResult.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The groups of a game's players ("group.recommend.listByGame", by game id and group type): the
 * result Bundle holds them, as RecommendGameGroupInfo, under "list". The result may come from the
 * cache (setCacheEnabled) unless a refresh is forced (setForceRefresh).
 */
public final class GroupListRequest extends BaseRequest {
    final int gameId;
    final int type;
    /**
     * False until setCacheEnabled is called, so by default neither the memory cache nor the data
     * cache is used.
     */
    private boolean cacheEnabled;

    public GroupListRequest(int gameId, int type) {
        this.gameId = gameId;
        this.type = type;
    }

    public final GroupListRequest setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    public final GroupListRequest setForceRefresh(boolean force) {
        setForce(force);
        return this;
    }

    /** The whole result Bundle (the groups under "list") goes to the callback. */
    public final void execute(RequestCallback<Bundle> callback) {
        executeAsync(callback);
    }

    @Override
    protected final void onResultBundle(Bundle data) {
        deliverResult(data);
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/group.recommend.listByGame");
        request.setMemoryCacheEnabled(cacheEnabled);
        request.setDataCacheEnabled(cacheEnabled);
        // The cache time of 300 only matters when cacheEnabled has turned the caches on.
        request.setCacheTime(300);
        request.put("gameId", gameId);
        request.put("type", type);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            // The values come from the Request, not the fields, so the body matches what
            // configureRequest stored; a JSONException while building the body becomes a
            // DataException.
            data.put("gameId", request.getInt("gameId"));
            data.put("type", request.getInt("type"));
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed answer throws with the server's message and code, so no Bundle is built.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        JSONObject object = (JSONObject) response.data;
        // A null data object still yields an empty list under "list", so readers always find the
        // key.
        bundle.putParcelableArrayList("list", object != null ? RecommendGameGroupInfo.parseList(object, "list")
                : new java.util.ArrayList<RecommendGameGroupInfo>());
        return bundle;
    }
}
