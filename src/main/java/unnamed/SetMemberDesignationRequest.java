/*
 * Sets a member's designation in a guild. execute reads the guild id, ucid and designation from
 * the request, stores the ucid and designation in fields and posts them. parseResponse, reached
 * through handleResponse, echoes those two fields back on success. Because the fields link the two
 * methods, an instance should serve one request at a time.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SetMemberDesignationRequest extends BaseOperation {
    private String designation;
    /**
     * This field and designation are written in execute and read in parseResponse.
     */
    private long ucId;

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        JSONObject params;
        String buildServicePath = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, buildServicePath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            params = new JSONObject();
            params.put("guildId", request.getLong("guildId"));
            this.ucId = request.getLong("ucid");
            params.put("ucid", this.ucId);
            this.designation = request.getString("designation");
            params.put("designation", this.designation);
            clientParams.setData(params);
        } catch (Exception e) {
            Logger.logException();
        }
        // Logs the request body and, after execution, the raw response body.
        Logger.debug(clientParams.toString(), new Object[0]);
        requestSession.setBody(clientParams.toString());
        NetworkTask.ResultData resultData = requestSession.execute();
        Logger.debug(resultData.body, new Object[0]);
        return handleResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        Bundle bundle = new Bundle();
        // On success the bundle returns the ucid and designation that were sent, so the caller can
        // update its member row.
        if (apiResponse.isSuccess()) {
            bundle.putLong("ucid", this.ucId);
            bundle.putString("designation", this.designation);
        }
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        // A failed response throws with the server's message and code, and no bundle is returned.
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
