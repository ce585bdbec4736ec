/*
 * Takes the Bundle that BundleOperation builds and adds the member list to it. A missing data
 * object or list gives an empty list, so the key is always present.
 */
package unnamed;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group's members (type 40002, "/api/group.member.list"): the answer's "list" as GroupMemberInfo
 * items under "groupMemberInfoList", as GroupMemberListRequestCallback reads them.
 */
public class GroupMemberListOperation extends BundleOperation {

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = super.parseResponse(response);
		ArrayList<GroupMemberInfo> members = new ArrayList<>();
		JSONArray list = response.data instanceof JSONObject ? ((JSONObject) response.data).optJSONArray("list") : null;
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			// Entries that are not JSON objects are skipped, so three items with one null yield
			// two members.
			if (item != null) {
				members.add(GroupMemberInfo.parseGroupMemberInfo(item));
			}
		}
		bundle.putParcelableArrayList("groupMemberInfoList", members);
		return bundle;
	}
}
