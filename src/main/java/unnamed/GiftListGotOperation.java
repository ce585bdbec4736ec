/*
 * Sends one batched call holding two sub-requests, the got-gift list filtered to unexpired gifts
 * and a server time query, then splits the combined response into a bundle. The gift list goes
 * under "data" as a JSON string and the server time under "serverTime" as epoch milliseconds;
 * either may be absent. Error code 5000014 returns its code and message instead of throwing, and
 * any other failure throws DataException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftListGotOperation extends BaseOperation {

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, DataException {
        String buildPath = RequestUrlBuilder.buildPath(request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, buildPath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            JSONArray requests = new JSONArray();
            JSONObject params = new JSONObject();
            params.put("isFilterExpired", true);
            // The ids "gotGift" and "getServerTime" are the keys that parseResponse reads back
            // from the combined data object, so both places must use the same strings.
            requests.put(RequestUrlBuilder.buildRequestBody("gotGift", "op.ka.basic.listGot", params, null));
            requests.put(RequestUrlBuilder.buildRequestBody("getServerTime", "client.basic.getServerInfo", new JSONObject(), null));
            clientParams.setData(requests);
        } catch (JSONException e) {
        }
        // If building the batch threw, the exception was swallowed, setData was skipped, and the
        // logged body has no data.
        Logger.d("%s GiftListGotOperation execute body: %s", "Gift#", clientParams);
        String body = clientParams.toString();
        requestSession.setBody(body);
        NetworkTask.ResultData result = requestSession.execute();
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws DataException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject data = (JSONObject) apiResponse.data;
            if (data != null) {
                JSONObject gotGift = data.optJSONObject("gotGift");
                if (gotGift != null && gotGift.optJSONObject("data") != null) {
                    JSONArray list = gotGift.optJSONObject("data").optJSONArray("list");
                    // An empty list adds no "data" key, the same as a missing list.
                    if (list != null && list.length() > 0) {
                        bundle.putString("data", list.toString());
                    }
                }
                JSONObject serverTime = data.optJSONObject("getServerTime");
                if (serverTime != null && serverTime.optJSONObject("data") != null) {
                    String currTime = serverTime.optJSONObject("data").optString("currTime");
                    if (!TextUtils.isEmpty(currTime)) {
                        try {
                            // currTime is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default
                            // time zone. A value that fails to parse falls back to the device
                            // clock, while an empty currTime leaves "serverTime" unset.
                            bundle.putLong("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currTime).getTime());
                        } catch (Exception e) {
                            bundle.putLong("serverTime", System.currentTimeMillis());
                        }
                    }
                }
            }
        } else if (5000014 == apiResponse.getCode()) {
            // For this code the bundle holds only "code" and "msg", with no gift list or server
            // time.
            bundle.putInt("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
        } else {
            throw new DataException();
        }
        return bundle;
    }
}
