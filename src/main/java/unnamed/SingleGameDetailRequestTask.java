/*
 * A network request for the single-game page. It is built from a combined request with the
 * argument 1, enables both data and memory caching with a cache time of 300, and turns a
 * successful response into a list of SingleGameData placed in a Bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SingleGameDetailRequestTask extends ServiceRequest {
    public SingleGameDetailRequestTask() {
        super(CombineRequestFactory.create(), 1);
    }

    @Override
    protected final void configureRequest(Request request) {
    	super.configureRequest(request);
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);
        request.setCacheTime(300);
    }
    
    @Override
    protected final Bundle parseResponse(ApiResponse response) throws DataException {
        Bundle info = new Bundle();

        // A failed response throws DataException carrying the server message, so callers get an
        // error rather than an empty bundle.
        if (response.isSuccess()) {
        	// 去解析数据
            info.putParcelableArrayList("bundle_single_game_data", SingleGameData.parse((JSONObject) response.data));
        } else {
            throw new DataException("GameDetailDataRequestTask get error:" + response.getMessage());
        }

        return info;
    }
}
