package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.packagemanager.Packet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data packs found on the device (request type 2601, PacketManagerFragment): the server is
 * sent their "dir:name;" entries and answers which games' data packs they are; each object of its
 * "list" as a Packet, under "list".
 */
public final class DataPacketInfoOperation extends BundleOperation {

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = checkResult(response);
		JSONArray list = response.data instanceof JSONObject ? ((JSONObject) response.data).optJSONArray("list") : null;
		ArrayList<Packet> packets = new ArrayList<Packet>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			if (json != null) {
				packets.add(new Packet(json.optInt("apkpkgId"), json.optInt("gameId"), json.optString("apkpkgName"),
						json.optString("gameName"), json.optString("datapkgRootEntries"), json.optString("datapkgInstallPath"),
						json.optString("logoImagePath"), json.optLong("datapkgFileSize")));
			}
		}
		bundle.putParcelableArrayList("list", packets);
		return bundle;
	}
}
