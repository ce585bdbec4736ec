package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's groups (request 40001): the answer as BundleOperation gives it, and each group of its
 * list as a GroupInfo under "groupList", where GroupDataManager's listeners read them.
 */
public final class GroupListOperation extends BundleOperation {

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = super.parseResponse(response);
		JSONArray list = response.data instanceof JSONObject ? ((JSONObject) response.data).optJSONArray("list") : null;
		ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
		for (int i = 0; list != null && i < list.length(); i++) {
			groups.add(GroupInfo.parseGroupInfo(list.optJSONObject(i)));
		}
		bundle.putParcelableArrayList("groupList", groups);
		return bundle;
	}
}
