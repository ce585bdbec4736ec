/*
 * Sends a group id with a new latitude and longitude to the Request's service path, reports code
 * and msg, and throws ApiException when the response is not valid.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class LocationUpdateRequest extends BaseOperation {

    /**
     * 更新微群坐标
     */
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String servicePath = RequestUrlBuilder.buildServicePath(3, request.getRequestPath());
        RequestSession session = new RequestSession(context, servicePath, request);
        session.init();
        session.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        JSONObject params = new JSONObject();
        try {
            // The caller must put id as a long and lat and lng as doubles on the Request under
            // these keys.
            params.put("id", request.getLong("id"));
            params.put("lat", request.getDouble("lat"));
            params.put("lng", request.getDouble("lng"));
            clientParams.setData(params);
        } catch (Exception e) {
            Logger.logError();
        }
        session.setBody(clientParams.toString());
        NetworkTask.ResultData proxyResponse = session.execute();
        return handleResponse(request, proxyResponse.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // The bundle is filled before the validity check, but an invalid response throws and the
        // bundle is then dropped.
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        if (!response.isValid()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
