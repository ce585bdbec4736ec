/*
 * Queries follow-notification messages from service type 1 at version 0, with no query-string
 * suffix, and returns them as a parcelable list of FollowMessage under "list".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.mygame.FollowMessage;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterestedNotifyOperation extends BaseOperation {
    @Override
    public Bundle execute(Context context, Request request) throws ApiException, DataException {
        String requestPath = request.getRequestPath();
        String url = RequestUrlBuilder.buildPath(requestPath);
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JSONObject subBody = new JSONObject();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            // typeId is sent only when the request holds it; isNotify is always true.
            if (request.contains("typeId"))
                subBody.put("typeId", request.getInt("typeId"));
            subBody.put("isNotify", true); // 是否是查询通知消息
            clientParams.setData(subBody);
        } catch (JSONException e) {
            Logger.logError();
        }
        // setBody sits outside the try, so the request still goes out after a JSONException,
        // possibly without its data part.
        requestSession.setBody(clientParams.toString());
        Logger.debug("%s InterestedNotifyOperation execute body : %s", "Interest#", subBody);
        NetworkTask.ResultData resultData = requestSession.execute();
        Logger.debug("%s InterestedNotifyOperation execute result body : %s", "Interest#", resultData.body);
        return handleResponse(request, resultData.body);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) {
        Bundle resultData = new Bundle();
        try {
            // A failed reply yields an empty Bundle without throwing; a null data object or a
            // non-object list element throws inside the try, is logged, and leaves "list" out
            // because the put comes after the loop.
            if (response.isSuccess()) {
                JSONObject data = (JSONObject) response.data;
                JSONArray array = data.optJSONArray("list");
                if (array != null) {
                    int size = array.length();
                    ArrayList<FollowMessage> list = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        list.add(FollowMessage.parse(array.getJSONObject(i)));
                    }
                    resultData.putParcelableArrayList("list", list); // 消息列表
                }
            }
        } catch (Exception e) {
            Logger.logWarn();
        }
        return resultData;
    }
}
