/*
 * Builds the JSON body for the voice update from the action id and url held since construction,
 * sends it through the base request's sendRequest, and turns the answer into a result bundle that
 * also carries the response code. A failed answer is thrown as an ApiException instead of being
 * returned.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets (action 1, with the uploaded voice's url) or removes (action 2) the voice introduction of
 * the signed-in user's home page ("/api/user.home.updateVoice").
 */
public final class VoiceUploadRequest extends BaseRequest {
    private final int actionId;
    private final String url;

    public VoiceUploadRequest(int actionId, String url) {
        this.actionId = actionId;
        this.url = url;
    }

    public void execute(RequestManager.RequestListener listener) {
        send(listener);
    }

    /**
     * Both caches are off, so every call goes to the server rather than reusing a stored answer.
     */
    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/user.home.updateVoice");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("actionId", actionId);
            // A null url, as when the voice is removed, is sent as an empty string, so the key is
            // always present in the body.
            data.put("url", url != null ? url : "");
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        // The thrown exception carries the server's message and code.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        // Its reader (UserInfoEditFragment.isUpdateSuccessful) takes the code as an int.
        Bundle bundle = buildResultBundle(response);
        bundle.putInt("code", response.getCode());
        return bundle;
    }
}
