/*
 * Builds the task-summary call for one ucid. configureRequest sets the path and turns off both
 * caches, and execute sends the ucid in a JSON body. parseResponse turns the reply into a TaskInfo
 * stored under "key_bundle_result", and load starts the call asynchronously with the given
 * callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how many of the user's tasks are not done yet ("user.task.getTaskSummary"), with the
 * addresses of the user's copper page and of the coin mall; the result is a UserCenterInfo.TaskInfo.
 */
public final class UserTasksRequest extends BaseRequest {
    private final long ucid;

    public UserTasksRequest(long ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/user.task.getTaskSummary");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("ucid", ucid);
        } catch (JSONException e) {
            // On Android, put with a long throws only for a null name, which this literal never
            // is. The checked exception is wrapped in DataException to fit execute's throws
            // clause.
            throw new DataException(e);
        }
        return sendRequest(context, request, 1, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            // A failed reply becomes an ApiException with the server's message and code, so no
            // TaskInfo is built.
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        UserCenterInfo.TaskInfo info = new UserCenterInfo.TaskInfo();
        // When data is not a JSON object, the TaskInfo keeps its defaults. A missing count reads
        // as 0 and missing addresses as "". UserTaskCallback reads a count of 0 as no tasks left
        // and shows the apply block.
        if (response.data instanceof JSONObject) {
            info.incompleteCount = ((JSONObject) response.data).optInt("incompleteCount");
            info.copperUrl = ((JSONObject) response.data).optString("copperUrl");
            info.coinMallUrl = ((JSONObject) response.data).optString("coinMallUrl");
        }
        bundle.putParcelable("key_bundle_result", info);
        return bundle;
    }

    public final void load(RequestCallback callback) {
        executeAsync(callback);
    }
}
