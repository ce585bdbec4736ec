/*
 * Asks the server, through the shared BaseRequest flow, whether the user may apply to be an
 * expert. configureRequest sets the path and turns off caching, and execute sends an empty JSON
 * body. parseResponse turns a successful answer into a result bundle carrying a
 * CheckApplyBiggieInfo. load runs the request asynchronously and reports to the given callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * Asks whether the user may apply to be an expert, and where ("user.biggie.checkApply"); the
 * result is a CheckApplyBiggieInfo.
 */
public final class BiggieApplyRequest extends BaseRequest {

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/user.biggie.checkApply");
        // Both caches are off, so every check reaches the server instead of reusing an earlier
        // answer.
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        return sendRequest(context, request, 1, new JSONObject());
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed response becomes an ApiException carrying the server's message and code, so no
        // partial bundle is returned.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        bundle.putParcelable("key_bundle_result", CheckApplyBiggieInfo.parse(response.json));
        return bundle;
    }

    public final void load(RequestCallback callback) {
        executeAsync(callback);
    }
}
