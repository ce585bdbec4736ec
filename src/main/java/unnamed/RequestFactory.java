package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.guild.biz.management.settings.model.AdminTitle;

/**
 * Builds the requests the screens send: the type (which operation runs it and which case of the
 * listener hears it), the service path and the parameters the operation reads.
 */
public final class RequestFactory {

	private RequestFactory() {
	}

	private static Request request(int type, String path) {
		Request request = new Request(type);
		request.setRequestPath(path);
		return request;
	}

	private static String joinIds(List<Long> ids) {
		return new JSONArray(ids).toString();
	}

	private static String joinIds(int[] ids) {
		JSONArray array = new JSONArray();
		for (int id : ids) {
			array.put(id);
		}
		return array.toString();
	}

	// ---- combined requests

	/** The calls of {@code info} in one request; the listener hears type 70004. */
	public static Request createCombineRequest(CombineRequestInfo info) {
		Request request = request(70004, "/combine");
		request.put("server_request_info", info);
		return request;
	}

	// ---- games and home

	/** The home page's lists. */
	public static Request createHomePageRequest() {
		Request request = request(10005, "/api/layout.index.getHomePage");
		request.setMemoryCacheEnabled(true);
		return request;
	}

	/** The discovery page's entries. */
	public static Request createDiscoveryRequest() {
		return request(10006, "/api/layout.discovery.list");
	}

	/** The user centre's entries. */
	public static Request createDefaultRequest() {
		return request(10007, "/api/layout.userCenter.list");
	}

	/** The categories and the rank tags (a combined body, see CategoryDataLoader). */
	public static Request buildCategoryTagsRequest() {
		return request(6001, "/combine");
	}

	/** The keywords suggested in the category search box. */
	public static Request buildKeywordRequest() {
		return request(2102, "/api/game.search.getRecommendKeywords");
	}

	/** Which of the installed games (a JSON array of package, version, game id, channel) can be updated. */
	public static Request createUpdateCheckRequest(String gameUpdateInfos) {
		Request request = request(1201, "/api/game.basic.getUpdatableApps");
		request.put("gameUpdateInfos", gameUpdateInfos);
		return request;
	}

	/** One game's detail page data. */
	public static Request createRequest(String gameId) {
		Request request = request(10008, "/combine");
		request.put("gid", Integer.parseInt(gameId));
		return request;
	}

	/** One game's info, for a download. */
	public static Request createGameInfoRequest(String gameId) {
		Request request = request(2301, "/api/game.basic.getGameInfo");
		request.put(GameInfoOperation.KEY_GAME_ID, gameId);
		return request;
	}

	// ---- forum

	public static Request myThreadsRequest(int page, int ucid) {
		Request request = request(12020, "/api/forum.client.userThreads");
		request.put("page", page);
		request.put("ucid", ucid);
		return request;
	}

	public static Request myRepliesRequest(int page, int ucid) {
		Request request = request(12021, "/api/forum.client.userReplies");
		request.put("page", page);
		request.put("ucid", ucid);
		return request;
	}

	public static Request myFavoritesRequest(int page) {
		Request request = request(12022, "/api/forum.client.favoriteThreads");
		request.put("page", page);
		return request;
	}

	public static Request getForumInfoRequest(int fid) {
		Request request = request(12023, "/api/forum.client.forumInfo");
		request.put("fid", fid);
		return request;
	}

	/** Boards ({@code type} 1) or suggestions ({@code type} 0) for a keyword. */
	public static Request createSearchRequest(int type, String keyword, int page) {
		Request request = request(12014, "/api/forum.client.searchForum");
		request.put("type", type);
		request.put("kwds", keyword);
		request.put("page", page);
		return request;
	}

	public static Request createSearchPostRequest(int fid, String keyword, int page) {
		Request request = request(12016, "/api/forum.client.searchThread");
		request.put("fid", fid);
		request.put("kwds", keyword);
		request.put("page", page);
		return request;
	}

	public static Request buildCommentRequest(int fid, int gameId, int tid, int pid, String content, int floor,
			String captcha, String captchaKey) {
		Request request = request(12017, "/api/forum.client.newComment");
		request.put("fid", fid);
		request.put("gameId", gameId);
		request.put("tid", tid);
		request.put("pid", pid);
		request.put("content", content);
		request.put("floor", floor);
		request.put("captcha", captcha);
		request.put("captchaKey", captchaKey);
		return request;
	}

	// ---- guild members

	/** Members of a guild of the given type, sorted, one page. */
	public static Request buildMemberListRequest(long guildId, int typeId, boolean includeRoleTypes, String sort, int page) {
		Request request = request(50014, "/api/guild.member.list");
		request.put("guildId", guildId);
		request.put("typeId", typeId);
		request.put("includeRoleTypes", includeRoleTypes);
		request.put("sort", sort);
		request.put("page", page);
		return request;
	}

	/** Members of a guild whose name matches the keyword. */
	public static Request createMemberSearchRequest(long guildId, String keyword, int page, int size) {
		Request request = request(50013, "/api/guild.member.search");
		request.put("guildId", guildId);
		request.put("kwds", keyword);
		request.put("page", page);
		request.put("size", size);
		return request;
	}

	/** Members from {@code start} on, one page of {@code size}. */
	public static Request buildMemberPageRequest(long guildId, int start, int page, int size) {
		Request request = request(50015, "/api/guild.member.listManageable");
		request.put("guildId", guildId);
		request.put("start", start);
		request.put("page", page);
		request.put("size", size);
		return request;
	}

	/** The guild's blacklist, one page. */
	public static Request buildBlacklistRequest(long guildId, int page) {
		Request request = request(50010, "/api/guild.member.mng.listBlacklist");
		request.put("guildId", guildId);
		request.put("page", page);
		return request;
	}

	/** Expels the members; {@code black} also puts them on the blacklist. */
	public static Request buildExpelRequest(long guildId, List<Long> ucids, boolean black) {
		Request request = request(50012, "/api/guild.member.mng.expel");
		request.put("guildId", guildId);
		request.put("ucidList", joinIds(ucids));
		request.put("isBlack", black);
		return request;
	}

	/** The signed-in user's role and privileges in the guild. */
	public static Request createPrivilegeRequest(long guildId) {
		Request request = request(50058, "/combine");
		request.put("guildId", guildId);
		return request;
	}

	/** Who a trumpet message of the given type can be sent to. */
	public static Request createGuildRequest(long guildId, long type) {
		Request request = request(50026, "/api/guild.basic.getTrumpetTargets");
		request.put("guildId", guildId);
		request.put("type", (int) type);
		return request;
	}

	public static Request createPasswordChangeRequest(long guildId, String oldPassword, String newPassword) {
		Request request = request(50040, "/api/guild.password.update");
		request.put("guildId", guildId);
		request.put("oriPassword", oldPassword);
		request.put("newPassword", newPassword);
		return request;
	}

	/** Sends an SMS code to the phone. */
	public static Request createSendCodeRequest(String phone) {
		Request request = request(50043, "/api/user.account.sendSmsCode");
		request.put("mobile", phone);
		request.put("needCheckMoibleExist", 0);
		return request;
	}

	/** Checks the SMS code sent to the phone. */
	public static Request createVerifyRequest(String phone, String code) {
		Request request = request(50042, "/api/user.account.verifySmsCode");
		request.put("mobile", phone);
		request.put("code", code);
		return request;
	}

	/** The titles as the server reads them: [{"level", "title"}]. */
	private static String joinTitles(List<AdminTitle> titles) {
		JSONArray array = new JSONArray();
		for (AdminTitle title : titles) {
			try {
				array.put(new JSONObject().put("level", title.level).put("title", title.name));
			} catch (JSONException e) {
				Logger.logError();
			}
		}
		return array.toString();
	}

	public static Request buildSaveAdminTitlesRequest(long guildId, List<AdminTitle> titles) {
		Request request = request(50033, "/api/guild.basic.updateAdminTitles");
		request.put("guildId", guildId);
		request.put("list", joinTitles(titles));
		return request;
	}

	public static Request updateMemberTitles(long guildId, List<AdminTitle> titles) {
		Request request = request(50035, "/api/guild.basic.updateMemberTitles");
		request.put("guildId", guildId);
		request.put("list", joinTitles(titles));
		return request;
	}

	/** Adds ({@code action} 1) or removes ({@code action} 0) spokesmen. */
	public static Request createAddSpokesmanRequest(int[] ucids, int action) {
		Request request = request(51002, "/api/guild.member.updateSpokesman");
		request.put("ucidList", joinIds(ucids));
		request.put("actionId", action);
		return request;
	}

	/** Adds ({@code action} 1) or removes ({@code action} 0) members shown in a page module. */
	public static Request createAddStarRequest(long moduleId, int[] ucids, int action) {
		Request request = request(51007, "/api/guild.custom.updateExhibitMember");
		request.put("moduleId", moduleId);
		request.put("ucidList", joinIds(ucids));
		request.put("actionId", action);
		return request;
	}

	// ---- groups

	/** The signed-in user's groups. */
	public static Request createGroupListRequest(boolean force) {
		Request request = request(40001, "/api/group.basic.listMyGroups");
		request.setForceRequestEnabled(force);
		return request;
	}

	/** The army groups of a guild, one page. */
	public static Request createGroupListRequest(long guildId, int type, int page, int size) {
		Request request = request(50045, "/api/guild.group.basic.list");
		request.put("guildId", guildId);
		request.put("type", type);
		request.put("page", page);
		request.put("size", size);
		return request;
	}

	/** A group's members, sorted. */
	public static Request createGroupMemberRequest(long groupId, int sort) {
		Request request = request(40002, "/api/group.member.list");
		request.put("id", groupId);
		request.put("sort", sort);
		return request;
	}

	/** A group as the user sees it. */
	public static Request getGroupInfo(long ucid, long groupId, int type) {
		Request request = request(40003, "/api/group.basic.get");
		request.put("ucid", ucid);
		request.put("id", groupId);
		request.put("type", type);
		return request;
	}

	/** A guild's group as the user sees it. */
	public static Request buildGuildGroupRequest(long ucid, long groupId, long guildId, int kind) {
		Request request = request(50044, "/api/guild.group.basic.get");
		request.put("ucid", ucid);
		request.put("groupId", groupId);
		request.put("guildId", guildId);
		request.put("type", kind);
		return request;
	}

	/** A group found by its number. */
	public static Request buildGroupIdRequest(long groupId) {
		Request request = request(40004, "/api/group.basic.search");
		request.put("id", groupId);
		return request;
	}

	/** One member of a group. */
	public static Request createGroupMemberInfoRequest(long groupId, long ucid) {
		Request request = request(50057, "/combine");
		request.put("groupId", groupId);
		request.put("ucid", ucid);
		return request;
	}

	/** Members of a guild's group, sorted, up to {@code size}. */
	public static Request buildMemberListRequest(long guildId, long groupId, int sort, int size) {
		Request request = request(50016, "/api/guild.group.member.list");
		request.put("guildId", guildId);
		request.put("groupId", groupId);
		request.put("sort", sort);
		request.put("size", size);
		return request;
	}

	/** Members of a group that the user is in, sorted. */
	public static Request buildMemberListRequest(long ucid, long groupId, int sort) {
		Request request = createGroupMemberRequest(groupId, sort);
		request.put("ucid", ucid);
		return request;
	}

	/** Creates a group for a game at a place. */
	public static Request createGroupRequest(String name, double lat, double lng, String gameId, String summary) {
		Request request = request(40005, "/api/group.basic.create");
		request.put("name", name);
		request.put("lat", lat);
		request.put("lng", lng);
		request.put("gameId", gameId);
		request.put("summary", summary);
		return request;
	}
}
