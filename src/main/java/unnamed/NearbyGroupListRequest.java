/*
 * Requests the nearby and recommended groups for a game name and adds coordinates only when a
 * position is known. Both lists come back under separate keys. parseResponse does not check
 * success, so a failed call yields only code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.ArroundGroupInfo;
import cn.brivovia.im.biz.group.pojo.RecommendGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NearbyGroupListRequest extends BaseOperation {

    /**
     * 附近的微群和推荐的微群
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
            params.put("gameName", request.getString("gameName"));
            double lng = request.getDouble("lng");
            double lat = request.getDouble("lat");
            // Both values must differ from 99999 for either one to be sent. Example: lng 120.1
            // with lat 99999 sends neither, so the server gets only gameName.
            if (lng != 99999 && lat != 99999) {  // 默认经纬度
                params.put("lng", lng);
                params.put("lat", lat);
            }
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

            // Both lists are parsed from the same data object; when data is absent neither key is
            // put, so readers get null lists rather than empty ones.
            ArrayList<ArroundGroupInfo> aroundGroupInfo = ArroundGroupInfo.praseArroundGroupInfoList(object);
            ArrayList<RecommendGroupInfo> recommendGroupInfo = RecommendGroupInfo.praseRecommendGroupInfoList(object);
            bundle.putParcelableArrayList("aroundList", aroundGroupInfo);
            bundle.putParcelableArrayList("recommendedList", recommendGroupInfo);
        }
        return bundle;
    }
}
