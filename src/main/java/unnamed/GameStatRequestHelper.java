/*
 * Builds, sends and reads the request for one game's activity info. fetch passes the callback to
 * executeAsync, execute posts a JSON body that holds only the game id, and parseResponse turns a
 * successful answer into a result bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a game's current activity ("game.basic.data.getActiveInfo"): its title, the page it
 * leads to and its icons; a game without one answers none.
 */
public final class GameStatRequestHelper extends BaseRequest {
    private final int gameId;

    public GameStatRequestHelper(int gameId) {
        this.gameId = gameId;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/game.basic.data.getActiveInfo");
        // Both caches are off, so each fetch asks the server again instead of reusing an earlier
        // answer.
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("gameId", gameId);
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 1, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed answer becomes an ApiException with the server's message and code, so no bundle
        // is returned.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        // The info is attached only when data is a non-empty JSON object. An empty object or any
        // other value leaves the bundle without key_bundle_result, which is how a game with no
        // activity shows up.
        if (response.data instanceof JSONObject && ((JSONObject) response.data).length() > 0) {
            JSONObject json = (JSONObject) response.data;
            ActiveInfo info = new ActiveInfo();
            // Because of the null fallback, a missing field stays null rather than becoming an
            // empty string.
            info.title = json.optString("title", null);
            info.redirectUrl = json.optString("redirectUrl", null);
            info.iconUrl = json.optString("iconUrl", null);
            info.floatIconUrl = json.optString("floatIconUrl", null);
            info.columnIconUrl = json.optString("columnIconUrl", null);
            bundle.putParcelable("key_bundle_result", info);
        }
        return bundle;
    }

    public final void fetch(RequestCallback callback) {
        executeAsync(callback);
    }
}
