package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the home page (request type 10005) and hands its sections to the home under
 * "homePageData", as IndexData.parse reads them from the answer's data.
 */
public final class HomePageOperation extends BaseOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, DataException {
        return executeWithBody(context, request, new JSONObject());
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
        if (!response.isSuccess() || !(response.data instanceof JSONObject)) {
            throw new DataException("HomePageOperation# " + response.getMessage());
        }
        ArrayList<IndexData> sections = IndexData.parse((JSONObject) response.data);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("homePageData", sections);
        return bundle;
    }
}
