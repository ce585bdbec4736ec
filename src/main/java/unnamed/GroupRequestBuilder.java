/*
 * A static factory for group requests. Most builders start from request, which fixes the type
 * number, the path and the groupId, then add their own parameters. Some builders also pass the
 * result through asParamJson, which copies every parameter put so far into one JSON string. Those
 * builders must add all their parameters before that call, since later puts are not copied. The
 * search hint and guild list requests carry no groupId and build their Request directly.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the requests of the group screens: the type, the service path and the parameters.
 */
public final class GroupRequestBuilder {

	/**
	 * The constructor is private, so the class is only used through its static methods.
	 */
	private GroupRequestBuilder() {
	}

	/**
	 * Each request built here carries groupId under that key, and asParamJson copies it as well.
	 */
	private static Request request(int type, String path, long groupId) {
		Request request = new Request(type);
		request.setRequestPath(path);
		request.put("groupId", groupId);
		return request;
	}

	/**
	 * The manage pages read their answers as ParamJsonRequestHandler gives them
	 * (result_state_code): the request's parameters go as its param_json.
	 */
	private static Request asParamJson(Request request) {
		// A JSONException is logged and ends the copy, so param_json then holds only the keys
		// copied before the failure, and it is still put.
		JSONObject json = new JSONObject();
		try {
			for (String key : request.keys()) {
				json.put(key, request.get(key));
			}
		} catch (JSONException e) {
			Logger.logError();
		}
		// param_json is added after the loop, so it is not copied into itself; the original keys
		// also stay on the Request.
		request.put("param_json", json.toString());
		return request;
	}

	public static Request buildGroupDetailRequest(long groupId) {
		return request(40040, "/api/group.basic.getDetail", groupId);
	}

	public static Request buildQuitGroupRequest(long groupId) {
		return request(40041, "/api/group.member.quit", groupId);
	}

	/** Leaves a guild's group. */
	public static Request buildGuildGroupRequest(long groupId, long guildId) {
		Request request = request(40042, "/api/guild.group.member.quit", groupId);
		request.put("guildId", guildId);
		return request;
	}

	public static Request buildUpdateNameRequest(long groupId, String name) {
		Request request = request(40043, "/api/group.basic.updateName", groupId);
		request.put("name", name);
		// The name goes both as its own key and inside param_json.
		return asParamJson(request);
	}

	public static Request buildUpdateSummaryRequest(long groupId, String summary) {
		Request request = request(40044, "/api/group.basic.updateSummary", groupId);
		request.put("summary", summary);
		// Unlike the name, the summary is not wrapped in param_json.
		return request;
	}

	public static Request buildUpdateHiddenRequest(long groupId, boolean hidden) {
		Request request = request(40045, "/api/group.basic.updateHidden", groupId);
		request.put("hidden", hidden);
		// Wrapped like the name, so "hidden" appears both on its own and inside param_json.
		return asParamJson(request);
	}

	public static Request buildUpdateJoinPermissionRequest(long groupId, int permission) {
		Request request = request(40046, "/api/group.basic.updateJoinPermission", groupId);
		request.put("joinPermission", permission);
		return asParamJson(request);
	}

	/** Names an army group of a guild. */
	public static Request buildGroupNameRequest(long groupId, long guildId, String name) {
		Request request = request(40047, "/api/guild.group.basic.updateName", groupId);
		request.put("guildId", guildId);
		request.put("name", name);
		return asParamJson(request);
	}

	/** Who may join an army group of a guild. */
	public static Request buildJoinPermissionRequest(long groupId, long guildId, int permission) {
		Request request = request(40048, "/api/guild.group.basic.updateJoinPermission", groupId);
		request.put("guildId", guildId);
		request.put("joinPermission", permission);
		return asParamJson(request);
	}

	public static Request updateGroupAnnouncement(long groupId, String content) {
		Request request = request(40049, "/api/group.basic.updateAnnouncement", groupId);
		request.put("announcement", content);
		// The announcement request is not wrapped in param_json.
		return request;
	}

	/** The announcement of a guild's group. */
	public static Request updateAnnouncement(long groupId, long guildGroupId, String content) {
		Request request = request(40050, "/api/guild.group.basic.updateAnnouncement", groupId);
		request.put("guildGroupId", guildGroupId);
		request.put("announcement", content);
		return request;
	}

	/** The user's name card in a group. */
	public static Request updateCardName(long groupId, String cardName) {
		Request request = request(40051, "/api/group.member.updateCardName", groupId);
		request.put("cardName", cardName);
		return request;
	}

	public static Request createInviteRequest(long groupId, List<Long> ucids) {
		Request request = request(40052, "/api/group.member.invite", groupId);
		// The ucids go as a JSON array string, so a list of 1 and 2 becomes "[1,2]".
		request.put("ucidList", new JSONArray(ucids).toString());
		return request;
	}

	/** The words suggested in the group search box. */
	public static Request buildSearchHintRequest() {
		// Has no groupId, so the Request is built directly and not through request.
		Request request = new Request(40053);
		request.setRequestPath("/api/group.search.getHintWords");
		return request;
	}

	/** A guild's groups of the given type. */
	public static Request createGuildRequest(long guildId, int type) {
		// Also built directly: the key here is guildId, not groupId.
		Request request = new Request(40054);
		request.setRequestPath("/api/guild.group.basic.listByType");
		request.put("guildId", guildId);
		request.put("type", type);
		return request;
	}
}
