/*
 * Sends a poll vote for one thread: configureRequest stores the thread id and option ids on the
 * Request, execute reads them back into the JSON body, and parseResponse turns a successful answer
 * into a bundle. Failed answers are thrown as ApiException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A vote in a thread's poll: the options chosen ("4|7"). The answer carries the poll as it stands
 * after the vote ("vote_detail"), the thread's id ("tid") and the server's message
 * ("bundle_state_info").
 */
public final class VoteRequest extends BaseRequest {
    private final int tid;
    private final String optionIds;

    public VoteRequest(int tid, String optionIds) {
        this.tid = tid;
        this.optionIds = optionIds;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/forum.client.vote");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // Kept on the request so that execute reads them back from it rather than from the fields.
        request.put("tid", tid);
        request.put("optionIds", optionIds);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("tid", request.getInt("tid"));
            data.put("optionIds", request.getString("optionIds"));
        } catch (JSONException e) {
            // Body-building errors reach the caller as DataException, one of the checked types
            // execute declares.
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
        ResultState state = new ResultState();
        state.code = response.getCode();
        state.msg = response.getMessage();
        bundle.putParcelable("bundle_state_info", state);
        // The tid comes from this object, not from the response, so callers can match the answer
        // to the thread they voted in.
        bundle.putInt("tid", tid);
        // vote_detail is only added when the response data is a JSON object; otherwise the bundle
        // lacks that key.
        if (response.data instanceof JSONObject) {
            bundle.putParcelable("vote_detail", VoteDetail.parse(((JSONObject) response.data).optJSONObject("voteDetail")));
        }
        return bundle;
    }
}
