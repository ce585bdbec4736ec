/*
 * Batches two member lookups into one request. execute builds a session on the service path, adds
 * the client parameters, and puts two call bodies with distinct callback names into the data array
 * before posting it. handleResponse then leads to parseResponse, which splits the combined answer
 * by those callback names. The names used in execute must match the keys read in parseResponse, or
 * those results are silently left out.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One member of a group as the signed-in user sees them (type 50057, "/combine"): two
 * "group.member.get" calls, for the user and for the member, handed back as GroupMemberInfo under
 * "my_group_info" and "member_group_info" (GroupMemberInfoLoadCallback); a failed call leaves its
 * key out.
 */
public final class GroupMemberInfoOperation extends BaseOperation {

	@Override
	public Bundle execute(Context context, Request request) throws ApiException, DataException {
		RequestSession session = new RequestSession(context, RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
		session.init();
		session.applyDefaults();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		try {
			long groupId = request.getLong("groupId");
			// The first call asks for the signed-in user's own membership through AccountUtil's
			// ucid. The second asks for the requested ucid, both in the same groupId.
			JSONArray calls = new JSONArray();
			calls.put(RequestUrlBuilder.buildRequestBody("call_back_my_group_info", "group.member.get",
					new JSONObject().put("groupId", groupId).put("ucid", AccountUtil.getUcid()), null));
			calls.put(RequestUrlBuilder.buildRequestBody("call_back_member_group_info", "group.member.get",
					new JSONObject().put("groupId", groupId).put("ucid", request.getLong("ucid")), null));
			params.setData(calls);
		} catch (JSONException e) {
			throw new DataException(e);
		}
		session.setBody(params.toString());
		return handleResponse(request, session.execute().body);
	}

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException {
		Bundle bundle = checkResult(response);
		// code and msg come from the outer answer; each inner call's own status is checked in put.
		bundle.putLong("code", response.getCode());
		bundle.putString("msg", response.getMessage());
		JSONObject data = (JSONObject) response.data;
		if (data != null) {
			put(bundle, "my_group_info", data.optJSONObject("call_back_my_group_info"));
			put(bundle, "member_group_info", data.optJSONObject("call_back_member_group_info"));
		}
		return bundle;
	}

	/**
	 * Wraps one inner answer in an ApiResponse to read its own success flag. An absent answer, a
	 * failed one, or one whose data is not a JSON object adds nothing, so callers must check each
	 * key.
	 */
	private static void put(Bundle bundle, String key, JSONObject answer) {
		if (answer == null) {
			return;
		}
		ApiResponse call = new ApiResponse(answer.toString());
		if (call.isSuccess() && call.data instanceof JSONObject) {
			bundle.putParcelable(key, GroupMemberInfo.parseGroupMemberInfo((JSONObject) call.data));
		}
	}
}
