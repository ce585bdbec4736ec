/*
 * Sets whether a guild member is vice president and with which privileges, and returns an empty
 * bundle on success. execute turns the request fields into the data object, and parseResponse
 * throws ApiException on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SetVicePresidentRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            data.put("ucid", request.getLong("ucid"));
            // isVicePresident is sent as the int read from the request, unchanged.
            data.put("isVicePresident", request.getInt("isVicePresident"));
            // The privilege ids arrive as one string and ToastUtil3.toIdList converts them before
            // they are put under privilegeIdList.
            data.put("privilegeIdList", ToastUtil3.toIdList(request.getString("privilegeIdList")));
            params.setData(data);
        } catch (Exception e) {
            Logger.error();
        }
        Logger.debug(params.toString(), new Object[0]);
        requestSession.setBody(params.toString());
        NetworkTask.ResultData result = requestSession.execute();
        Logger.debug(result.body, new Object[0]);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        Bundle bundle = new Bundle();
        // Success is signalled only by returning; the bundle carries no data.
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
