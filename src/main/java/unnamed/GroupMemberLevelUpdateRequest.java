/*
 * Sends a member id with a new level number and level name to the Request's service path, and
 * turns an invalid response into an ApiException; a valid response yields only code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupMemberLevelUpdateRequest extends GroupSingleRequest {

    /**
     * 更新群成员等级
     */
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String servicePath = RequestUrlBuilder.buildServicePath(3, request.getRequestPath());
        RequestSession session = new RequestSession(context, servicePath, request);
        session.init();
        session.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject params = new JSONObject();
            params.put("id", request.getLong("id"));
            // The caller must have put id as a long, level as an int and levelName as a string on
            // the Request under these keys.
            params.put("level", request.getInt("level"));
            params.put("levelName", request.getString("levelName"));
            clientParams.setData(params);
            Logger.debug(params.toString());
        } catch (Exception e) {
            Logger.logError();
        }
        session.setBody(clientParams.toString());
        NetworkTask.ResultData response = session.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // Checks isValid rather than isSuccess; the response's own message and code become those
        // of the exception.
        if (!response.isValid()) {
            throw new ApiException(
                    response.getMessage(), response.getCode());
        }

        Bundle bundle = new Bundle();
        bundle.putString("msg", response.getMessage());
        bundle.putLong("code", response.getCode());
        return bundle;
    }
}
