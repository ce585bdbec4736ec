package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The names a group gives its member levels (request 40023, "group.basic.getLevelNames"): the
 * answer as BundleOperation reads it, with its list ({levelId, levelName}) as GroupMemberLevel
 * entries under "level_names".
 */
public class MemberLevelNamesOperation extends BundleOperation {

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = super.parseResponse(response);
		JSONArray list = response.data instanceof JSONObject ? ((JSONObject) response.data).optJSONArray("list") : null;
		Parcelable[] levels = new Parcelable[list != null ? list.length() : 0];
		for (int i = 0; i < levels.length; i++) {
			JSONObject item = list.optJSONObject(i);
			GroupMemberLevel level = new GroupMemberLevel();
			level.levelId = item != null ? item.optInt("levelId") : 0;
			level.levelName = item != null ? item.optString("levelName") : "";
			levels[i] = level;
		}
		bundle.putParcelableArray("level_names", levels);
		return bundle;
	}
}
