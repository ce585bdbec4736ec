/*
 * Executes a request whose parameters arrive as a JSON string. It picks the service path by server
 * type, wraps the JSON in the client parameters, sends them as the body and parses the reply. A
 * successful reply becomes a Bundle with result_msg, result_state_code and result_data, the keys
 * JoinResultHandler reads for type 3 notifications.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ParamJsonRequestHandler extends GroupSingleRequest {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String buildServicePath;
        // Server type 2 selects path type 2, and any other value selects type 3.
        if (request.getInt("server_type") == 2) {
            buildServicePath = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        } else {
            buildServicePath = RequestUrlBuilder.buildServicePath(3, request.getRequestPath());
        }
        RequestSession requestSession = new RequestSession(context, buildServicePath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            // If "param_json" cannot be parsed, the error is logged and the body is sent without
            // that data.
            JSONObject jSONObject = new JSONObject(request.getString("param_json"));
            clientParams.setData(jSONObject);
            Logger.debug(jSONObject.toString(), new Object[0]);
        } catch (Exception e) {
            Logger.logError();
        }
        requestSession.setBody(clientParams.toString());
        return parseResult(request, requestSession.execute().body);
    }

    @Override
    protected final Bundle handleResponse(ApiResponse apiResponse) throws ApiException {
        // A failed reply throws ApiException with its message and code instead of returning a
        // Bundle.
        if (!apiResponse.isSuccess()) {
            throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
        }
        Bundle bundle = new Bundle();
        bundle.putString("result_msg", apiResponse.getMessage());
        bundle.putInt("result_state_code", apiResponse.getCode());
        bundle.putString("result_data", apiResponse.data.toString());
        return bundle;
    }
}
