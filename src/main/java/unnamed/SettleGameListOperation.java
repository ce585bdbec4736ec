package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The games the guild settled (request 50023): each as a GuildGameInfo under "settleGameList",
 * with the answer's code and msg.
 */
public final class SettleGameListOperation extends BundleOperation {

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = super.parseResponse(response);
		JSONArray list = response.data instanceof JSONObject ? ((JSONObject) response.data).optJSONArray("settleGameList") : null;
		bundle.putParcelableArrayList("settleGameList", GuildGameInfo.parseList(list != null ? list : new JSONArray()));
		return bundle;
	}
}
