/*
 * Sends a manager's delete for a thread or a reply with caching off, then returns the server's
 * result flag along with the ids it acted on. The server's path and the "pid" parameter are chosen
 * by the same test, pid > 0.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a thread (no pid) or one of its replies (a pid) as a board's manager, for the user
 * ucid. The answer's "result" tells whether it was deleted.
 */
public final class ForumDeleteRequest extends BaseRequest {
    private final int ucid;
    private final int tid;
    private final int fid;
    private final int pid;

    public ForumDeleteRequest(int ucid, int tid, int fid) {
        this(ucid, tid, fid, 0);
    }

    public ForumDeleteRequest(int ucid, int tid, int fid, int pid) {
        this.ucid = ucid;
        this.tid = tid;
        this.fid = fid;
        this.pid = pid;
    }

    @Override
    protected final void configureRequest(Request request) {
        // A pid of 0 or below picks the thread path. The three-argument constructor passes 0, so
        // it always deletes the whole thread.
        request.setRequestPath(pid > 0 ? "/api/forum.client.deleteReply" : "/api/forum.client.deleteThread");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("ucid", ucid);
            data.put("tid", tid);
            data.put("fid", fid);
            // pid is sent only for a reply delete, which matches the path chosen in
            // configureRequest.
            if (pid > 0) {
                data.put("pid", pid);
            }
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        // When data is missing or is not an object, an empty object stands in, so optBoolean gives
        // false and "result" is false.
        JSONObject data = response.data instanceof JSONObject ? (JSONObject) response.data : new JSONObject();
        bundle.putBoolean("result", data.optBoolean("result"));
        // tid and pid are echoed back so the receiver can match the result to the item. pid is 0
        // for a thread delete.
        bundle.putInt("tid", tid);
        bundle.putInt("pid", pid);
        return bundle;
    }
}
