/*
 * Posts a booked-gift list query keyed by one integer from the request under BookedGiftParams.KEY,
 * and logs the request and result under a "Gift#" tag. On success, the response's "list" array is
 * returned as a string under "giftDetail". A failed response, or an empty or missing list, throws
 * DataException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GiftListBookedOperation extends BaseOperation {

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, DataException {
        String buildPath = RequestUrlBuilder.buildPath(request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, buildPath, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        JSONObject params = new JSONObject();
        try {
            // Any exception here, not only a JSON one, is logged, and the body then goes out
            // without the data object.
            params.put(BookedGiftParams.KEY, request.getInt(BookedGiftParams.KEY));
            clientParams.setData(params);
        } catch (Exception e) {
            Logger.e();
        }
        String body = clientParams.toString();
        requestSession.setBody(body);
        Logger.d("%s GiftListBookedOperation execute body: %s", "Gift#", clientParams);
        NetworkTask.ResultData result = requestSession.execute();
        Logger.d("%s GiftListBookedOperation execute result: %s", "Gift#", result.body);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws DataException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject data = (JSONObject) apiResponse.data;
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                // An empty list counts as failure. For example, {"list": []} throws, and so does
                // data without a "list" array. Only a null data object returns an empty bundle.
                if (list == null || list.length() <= 0) {
                    throw new DataException();
                }
                bundle.putString("giftDetail", list.toString());
            }
        } else {
            throw new DataException();
        }
        return bundle;
    }
}
