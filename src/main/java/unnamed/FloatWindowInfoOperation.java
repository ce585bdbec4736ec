package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The float config of the game in front (request 10020, "/api/layout.floatWindow.list" with its
 * gameId and pkgName): the first config of the answer's list as "data" (FloatWindowInfo) and its
 * JSON text as "json"; neither when the list is empty.
 */
public final class FloatWindowInfoOperation extends BundleOperation {

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
        Bundle bundle = checkResult(response);
        if (response.data instanceof JSONObject) {
            JSONArray list = ((JSONObject) response.data).optJSONArray("list");
            JSONObject config = list == null ? null : list.optJSONObject(0);
            if (config != null) {
                bundle.putParcelable("data", FloatWindowInfo.parse(config));
                bundle.putString("json", config.toString());
            }
        }
        return bundle;
    }
}
