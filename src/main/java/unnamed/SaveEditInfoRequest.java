/*
 * Holds the JSON to save, and execute(listener) hands it to the base class's send.
 * configureRequest fixes the path and turns caching off, and parseResponse turns the server's
 * reply into a result Bundle or throws an exception.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

/**
 * Saves the games the signed-in user shows on the home page ("/api/user.home.updatePlayGame"):
 * the data is {"list": [{gameId, isVisible}, ...]}.
 */
public final class SaveEditInfoRequest extends BaseRequest {
    private final JSONObject data;

    public SaveEditInfoRequest(JSONObject data) {
        this.data = data;
    }

    public void execute(RequestManager.RequestListener listener) {
        send(listener);
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.home.updatePlayGame");
        // Both caches are off so that each save reaches the server and no earlier reply is served
        // back.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed reply throws an ApiException carrying the server's message and code instead of
        // returning a Bundle.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return buildResultBundle(response);
    }
}
