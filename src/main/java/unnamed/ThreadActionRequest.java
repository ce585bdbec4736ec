package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A board manager's action on a thread: close it (action 0), ban its author for a number of days
 * (2), pin it to the top (3) or mark it as digest (4). state 1 undoes the action, any other state
 * applies it. The answer's "result" tells whether it was done.
 */
public final class ThreadActionRequest extends BaseRequest {
    public static final int ACTION_CLOSE = 0;
    public static final int ACTION_BAN = 2;
    public static final int ACTION_TOP = 3;
    public static final int ACTION_DIGEST = 4;

    private final int tid;
    private final int operatorUcid;
    private final int action;
    private final int state;
    private int fid;
    private int duration;
    private int targetUcid;
    private int postType;

    /** Closes (state other than 1) or reopens (state 1) the thread; kind is the close action's code. */
    public ThreadActionRequest(int tid, int operatorUcid, int state, int kind) {
        this.tid = tid;
        this.operatorUcid = operatorUcid;
        this.state = state;
        this.action = ACTION_CLOSE;
        this.duration = kind;
    }

    /** Bans (or unbans) the user targetUcid in the board fid for duration days. */
    public ThreadActionRequest(int tid, int operatorUcid, int fid, int state, int duration, int targetUcid, int postType) {
        this.tid = tid;
        this.operatorUcid = operatorUcid;
        this.fid = fid;
        this.state = state;
        this.duration = duration;
        this.targetUcid = targetUcid;
        this.postType = postType;
        this.action = ACTION_BAN;
    }

    /** Pins (digest 0) or marks as digest (digest 1) the thread for duration days. */
    public ThreadActionRequest(int tid, int operatorUcid, int state, int duration, int digest) {
        this.tid = tid;
        this.operatorUcid = operatorUcid;
        this.state = state;
        this.duration = duration;
        this.action = digest == 1 ? ACTION_DIGEST : ACTION_TOP;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/forum.client.manageThread");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("tid", tid);
            data.put("ucid", operatorUcid);
            data.put("action", action);
            data.put("state", state);
            data.put("fid", fid);
            data.put("duration", duration);
            data.put("targetUcid", targetUcid);
            data.put("postType", postType);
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
        JSONObject data = response.data instanceof JSONObject ? (JSONObject) response.data : new JSONObject();
        bundle.putBoolean("result", data.optBoolean("result"));
        return bundle;
    }
}
