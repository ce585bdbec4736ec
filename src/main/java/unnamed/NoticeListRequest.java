/*
 * Fetches the notice list for one guild. The guild id is wrapped in the client parameters and
 * posted to the request's own path. A failed response becomes an ApiException, and a successful
 * one gives the parsed notices under dataList.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeListRequest extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        RequestSession requestSession = new RequestSession(context, RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        JSONObject params = new JSONObject();
        try {
            params.put("guildId", request.getLong("guildId"));
            // setData is inside the try block, so the data is attached only after the guild id has
            // been put without error.
            clientParams.setData(params);
        } catch (JSONException e) {
        }
        requestSession.setBody(clientParams.toString());
        return handleResponse(request, requestSession.execute().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
        }
        // The list array is read from the response data and parsed into NoticeListInfo items.
        ArrayList parse = NoticeListInfo.parse(ToastUtil3.getJsonArray((JSONObject) apiResponse.data, "list"));
        // When parsing gives null, the bundle is returned without a dataList key. Readers must
        // allow for it being missing.
        if (parse != null) {
            bundle.putParcelableArrayList("dataList", parse);
        }
        return bundle;
    }
}
