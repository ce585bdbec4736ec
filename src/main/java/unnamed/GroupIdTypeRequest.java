/*
 * Posts an id and a type to the service path built from the Request's own path, and returns the id
 * and type found in the response data along with code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupIdTypeRequest extends BaseOperation {

    /**
     * 群Id和群类型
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
            // Read under these keys, so the caller must put id as a long and type as an int on the
            // Request.
            params.put("id", request.getLong("id"));
            params.put("type", request.getInt("type"));
            clientParams.setData(params);
        } catch (Exception e) {
            Logger.logError();
        }
        session.setBody(clientParams.toString());
        NetworkTask.ResultData response = session.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        JSONObject object = (JSONObject) response.data;
        if (object != null) {
            bundle.putLong("id", object.optLong("id"));
            bundle.putInt("type", object.optInt("type"));
        }
        return bundle;
    }
}
