/*
 * Fetches client parameters from service type 1 at version 1, with no query-string suffix, and
 * returns the reply's data object as JSON text under "responseData".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class LoadClientParamOperation extends BaseOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildPathWithVersion(
                request.getRequestPath(),
                1
        );
        RequestSession session = new RequestSession(context, url, request);
        session.init();
        session.applyDefaults();
        JsonParams p = RequestUrlBuilder.getClientParams(context);
        JSONObject subData = new JSONObject();
        try {
            // Only lastTime goes inside data; imei, mac_address, build, api_level and uid sit at
            // the envelope's top level. An exception skips the remaining puts, is logged, and the
            // partial body is still sent.
            subData.put("lastTime", request.getString("lastTime"));
            p.setData(subData);
            p.put("imei", request.getString("imei"));
            p.put("mac_address", request.getString("mac_address"));
            p.put("build", request.getString("build"));
            p.put("api_level", request.getString("api_level"));
            p.put("uid", request.getString("uid"));
        } catch (Exception e) {
            Logger.logError();
        }
        session.setBody(p.toString());
        NetworkTask.ResultData resultData = session.execute();
        Logger.debug("%s LoadClientParamOperation execute result body : " + resultData.body, "Flex#");
        return handleResponse(request, resultData.body);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();

        // A failed reply yields an empty Bundle; on success data must be a JSONObject, since the
        // cast and toString are not guarded.
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            bundle.putString("responseData", data.toString());
        }
        return bundle;
    }

}
