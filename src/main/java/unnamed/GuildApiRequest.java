package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A guild service call whose data is built by the subclass: posts it to the path and hands the
 * parsed answer to the callback (executeAsync) under "key_bundle_result".
 */
public abstract class GuildApiRequest extends BaseRequest {
    private final String path;

    protected GuildApiRequest(String path) {
        this.path = path;
    }

    /** The data sent. */
    protected abstract JSONObject buildData() throws JSONException;

    /** Puts the answer's data into the result. */
    protected abstract void parseData(Object data, Bundle result);

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath(path);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        try {
            return sendRequest(context, request, 2, buildData());
        } catch (JSONException e) {
            throw new DataException(e);
        }
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        parseData(response.data, bundle);
        return bundle;
    }
}
