package backend.routes;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guild services of the backend stand-in (stands in for the guild server's /api/guild.*
 * calls). Collections: guild_guilds (GuildInfo records), guild_members ({guildId, ucid, userName,
 * roleTypes, titles, contribution, level, isActivated}), guild_notices ({guildId, content,
 * modifyTime}), guild_join_requests ({guildId, ucid, userName, content, status}), guild_gifts
 * ({guildId, sceneId, name, totalCount, remainCount, giftStatus, assignType}) and guild_gift_assigns
 * ({guildId, sceneId, ucid}). The signed-in user is the client's ucid; "my guild" is the guild that
 * has that user as a member.
 */
public final class GuildRoutes {

    /** Role types: 1 an ordinary member, 9 the president, 8 a vice president. */
    static final int ROLE_MEMBER = 1;
    static final int ROLE_PRESIDENT = 9;
    static final int ROLE_VICE_PRESIDENT = 8;

    /** Privilege codes (the app's node_type_* strings). */
    static final String[] ALL_PRIVILEGES = {"manage_notice", "decoration", "dismiss_guild", "group",
            "member", "manage_setting", "settle", "storage", "manage_prepaid_card", "manage_todo",
            "trumpet"};
    /** Their names, in the order of ALL_PRIVILEGES. */
    static final String[] PRIVILEGE_NAMES = {"公会公告", "装扮公会", "解散公会", "军团管理", "成员管理", "公会设置", "入驻游戏",
            "礼包仓库", "充值卡管理", "待办事项", "小喇叭"};

    static final int NOT_A_MEMBER = 5001001;
    static final int NO_PRIVILEGE = 5001002;
    static final int EMPTY_CONTENT = 5001003;
    static final int NOT_FOUND = 5001004;

    private GuildRoutes() {
    }

    public static void register(BackendServer server) {
        server.service("guild.basic.get", call -> basicGet(server, call));
        server.service("guild.member.listMyPrivilege", call -> myPrivilege(server, call));
        server.service("guild.member.listRoleTypes", call -> myRoleTypes(server, call));
        server.service("guild.notice.list", call -> noticeList(server, call));
        server.service("guild.notice.publish", call -> noticePublish(server, call));
        server.service("guild.notice.update", call -> noticeUpdate(server, call));
        server.service("guild.notice.delete", call -> noticeDelete(server, call));
        server.service("guild.member.list", call -> memberList(server, call));
        server.service("guild.member.listManageable", call -> memberList(server, call));
        server.service("guild.member.search", call -> memberSearch(server, call));
        server.service("guild.member.mng.setVicePresident", call -> setRole(server, call,
                call.data().optInt("isVicePresident", 1) == 1 ? ROLE_VICE_PRESIDENT : ROLE_MEMBER));
        server.service("guild.member.mng.deprivePosition", call -> setRole(server, call, ROLE_MEMBER));
        server.service("guild.position.listOptional", call -> optionalPositions(server, call));
        server.service("guild.member.mng.setPosition", call -> setPosition(server, call));
        server.service("guild.todo.getTodoCount", call -> todoCount(server, call));
        server.service("guild.todo.joinGuildList", call -> joinList(server, call));
        server.service("guild.todo.joinGuildApproval", call -> joinApproval(server, call));
        server.service("guild.todo.applyGiftApproval", call -> giftApproval(server, call));
        server.service("guild.gift.list", call -> giftList(server, call));
        server.service("guild.gift.search", call -> giftList(server, call));
        server.service("guild.gift.recycle", call -> giftRecycle(server, call));
        server.service("guild.gift.apply", call -> giftApply(server, call));
        server.service("guild.gift.setCondition", call -> giftCondition(server, call));
        server.service("guild.todo.applyGiftList", call -> giftRequestList(server, call));
        server.service("guild.prize.list", call -> prizeList(server, call));
        server.service("guild.gift.assign", call -> giftAssign(server, call));
        server.service("guild.gift.memberGifts", call -> memberGifts(server, call));
        server.service("guild.gift.updateStatus", call -> giftStatus(server, call));
        server.service("guild.game.getArmyGroupGameList", call -> BackendServer.page(call,
                server.store().findAll("guild_games", "guildId", call.data().optLong("guildId"))));
        server.service("guild.game.searchArmyGroupGame", call -> gameSearch(server, call));
        server.service("guild.group.basic.updateBindGame", call -> bindGame(server, call));
        server.service("guild.privilege.list", call -> allPrivileges());
        server.service("guild.member.inRecords", call -> inRecords(server, call));
        server.service("guild.member.outRecords", call -> BackendServer.page(call,
                server.store().findAll("guild_out_records", "guildId", guildOf(server, call))));
        server.service("guild.position.list", call -> positionList(server, call));
        server.service("guild.position.createPosition", call -> savePosition(server, call, true));
        server.service("guild.position.updatePosition", call -> savePosition(server, call, false));
        server.service("guild.group.basic.dismiss", call -> groupDismiss(server, call));
        server.service("guild.group.basic.list", call -> BackendServer.page(call,
                server.store().findAll("guild_army_groups", "guildId", guildOf(server, call))));
        server.service("guild.group.basic.transferOwner", call -> groupTransfer(server, call));
        // The discovery tab's entries (DiscoveryDataManager), its guild entry among them, group by group.
        server.service("layout.discovery.list", call -> {
            List<JSONObject> items = server.store().all("discovery_items");
            items.sort(java.util.Comparator.comparing(item -> item.optString("groupCode")));
            return BackendServer.ok(new JSONObject().put("discovery_list", new JSONArray(items)));
        });
        server.route("/guild/home.html", call -> guildHome(server, call));
        GuildManageRoutes.register(server);
        GuildHallRoutes.register(server);
    }

    /** The guild home page (GuildHomeFragment's web page): the guild of ?guildId=, its name, summary and latest notice. */
    static Object guildHome(BackendServer server, BackendServer.Call call) throws Exception {
        String id = call.query.get("guildId");
        JSONObject guild = server.store().find("guild_guilds", "guildId", id == null ? 0L : Long.parseLong(id));
        if (guild == null) {
            return BackendServer.raw("text/html; charset=utf-8", "<!DOCTYPE html><html><body><p id=\"error\">公会不存在</p></body></html>"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        List<JSONObject> notices = server.store().findAll("guild_notices", "guildId", guild.optLong("guildId"));
        String notice = notices.isEmpty() ? "" : notices.get(notices.size() - 1).optString("content");
        return BackendServer.raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + guild.optString("name") + "</title></head><body><h1 id=\"name\">" + guild.optString("name") + "</h1><p id=\"summary\">"
                + guild.optString("summary") + "</p><p id=\"notice\">" + notice + "</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** data {guildId, type}: the guild's prizes of that tab (guild_prizes {guildId, type, prizeId, prizeName, ...}). */
    static Object prizeList(BackendServer server, BackendServer.Call call) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject prize : server.store().findAll("guild_prizes", "guildId", guildOf(server, call))) {
            if (prize.optInt("type") == call.data().optInt("type")) {
                found.add(prize);
            }
        }
        return BackendServer.page(call, found);
    }

    static JSONObject member(BackendServer server, long guildId, long ucid) {
        for (JSONObject m : server.store().findAll("guild_members", "ucid", ucid)) {
            if (guildId <= 0 || m.optLong("guildId") == guildId) {
                return m;
            }
        }
        return null;
    }

    static int role(JSONObject member) {
        JSONArray roles = member.optJSONArray("roleTypes");
        return roles != null && roles.length() > 0 ? roles.optInt(0) : ROLE_MEMBER;
    }

    static List<String> privileges(JSONObject member) {
        List<String> codes = new ArrayList<>();
        int role = role(member);
        for (String code : ALL_PRIVILEGES) {
            if (role == ROLE_PRESIDENT || (role == ROLE_VICE_PRESIDENT && !"dismiss_guild".equals(code)
                    && !"decoration".equals(code))) {
                codes.add(code);
            }
        }
        return codes;
    }

    /** The caller's member record in the guild, or null when the caller lacks the privilege. */
    static JSONObject privileged(BackendServer server, BackendServer.Call call, String code) {
        JSONObject me = member(server, call.data().optLong("guildId"), call.ucid());
        return me != null && privileges(me).contains(code) ? me : null;
    }

    static Object basicGet(BackendServer server, BackendServer.Call call) throws Exception {
        long guildId = call.data().optLong("guildId");
        if (guildId <= 0) {
            JSONObject me = member(server, 0, call.ucid());
            if (me == null) {
                return BackendServer.error(NOT_A_MEMBER, "你还没有加入公会");
            }
            guildId = me.optLong("guildId");
        }
        JSONObject guild = server.store().find("guild_guilds", "guildId", guildId);
        if (guild == null) {
            return BackendServer.error(NOT_FOUND, "公会不存在");
        }
        JSONObject info = new JSONObject(guild.toString());
        List<JSONObject> members = server.store().findAll("guild_members", "guildId", guildId);
        int activated = 0;
        for (JSONObject m : members) {
            if (m.optInt("isActivated", 1) == 1) {
                activated++;
            }
        }
        info.put("totalUsers", members.size());
        info.put("activatedUsers", activated);
        // the contribution the guild can still spend (on gifts, on games settled)
        info.put("remainContribution", guild.optInt("contribution"));
        return BackendServer.ok(info);
    }

    static Object myPrivilege(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject me = member(server, call.data().optLong("guildId"), call.ucid());
        if (me == null) {
            return BackendServer.error(NOT_A_MEMBER, "你不是该公会成员");
        }
        JSONArray list = new JSONArray();
        List<String> held = privileges(me);
        for (int i = 0; i < ALL_PRIVILEGES.length; i++) {
            if (held.contains(ALL_PRIVILEGES[i])) {
                list.put(privilege(i, true));
            }
        }
        return BackendServer.ok(new JSONObject().put("privileges", list).put("roleTypes", me.optJSONArray("roleTypes")));
    }

    static Object myRoleTypes(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject me = member(server, call.data().optLong("guildId"), call.ucid());
        if (me == null) {
            return BackendServer.error(NOT_A_MEMBER, "你不是该公会成员");
        }
        return BackendServer.ok(new JSONObject().put("list", me.optJSONArray("roleTypes")));
    }

    static Object noticeList(BackendServer server, BackendServer.Call call) throws Exception {
        long guildId = call.data().optLong("guildId");
        List<JSONObject> notices = server.store().findAll("guild_notices", "guildId", guildId);
        JSONArray list = new JSONArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            list.put(notices.get(i));
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    static Object noticePublish(BackendServer server, BackendServer.Call call) throws Exception {
        if (privileged(server, call, "manage_notice") == null) {
            return BackendServer.error(NO_PRIVILEGE, "没有管理公告的权限");
        }
        String content = call.data().optString("content").trim();
        if (content.isEmpty()) {
            return BackendServer.error(EMPTY_CONTENT, "公告内容不能为空");
        }
        JSONObject notice = new JSONObject().put("guildId", call.data().optLong("guildId")).put("content", content)
                .put("modifyTime", System.currentTimeMillis());
        server.store().add("guild_notices", notice);
        return BackendServer.ok(notice);
    }

    static Object noticeUpdate(BackendServer server, BackendServer.Call call) throws Exception {
        if (privileged(server, call, "manage_notice") == null) {
            return BackendServer.error(NO_PRIVILEGE, "没有管理公告的权限");
        }
        String content = call.data().optString("content").trim();
        if (content.isEmpty()) {
            return BackendServer.error(EMPTY_CONTENT, "公告内容不能为空");
        }
        JSONObject notice = server.store().update("guild_notices", "id", call.data().optLong("noticeId"),
                new JSONObject().put("content", content).put("modifyTime", System.currentTimeMillis()));
        if (notice == null) {
            return BackendServer.error(NOT_FOUND, "公告不存在");
        }
        return BackendServer.ok(notice);
    }

    static Object noticeDelete(BackendServer server, BackendServer.Call call) throws Exception {
        if (privileged(server, call, "manage_notice") == null) {
            return BackendServer.error(NO_PRIVILEGE, "没有管理公告的权限");
        }
        int removed = server.store().remove("guild_notices", "id", call.data().optLong("noticeId"));
        return removed == 0 ? BackendServer.error(NOT_FOUND, "公告不存在") : BackendServer.ok(new JSONObject());
    }

    /**
     * data {guildId, typeId (0 both lists, 1 managers, 2 ordinary members), includeRoleTypes}: the
     * managers (president and vice presidents) and, paged, the ordinary members.
     */
    static Object memberList(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject data = call.data();
        long guildId = data.optLong("guildId");
        List<JSONObject> managers = new ArrayList<>();
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject m : server.store().findAll("guild_members", "guildId", guildId)) {
            (role(m) == ROLE_MEMBER ? members : managers).add(m);
        }
        JSONObject page = BackendServer.page(call, members);
        JSONObject answer = page.getJSONObject("data");
        answer.put("managementList", new JSONArray(managers));
        answer.put("commonUserList", answer.getJSONArray("list"));
        answer.put("typeId", data.optInt("typeId"));
        JSONObject me = member(server, guildId, call.ucid());
        if (data.optBoolean("includeRoleTypes") && me != null) {
            answer.put("myRoleTypes", me.optJSONArray("roleTypes"));
        }
        return page;
    }

    static Object setRole(BackendServer server, BackendServer.Call call, int role) throws Exception {
        JSONObject me = privileged(server, call, "member");
        if (me == null || role(me) != ROLE_PRESIDENT) {
            return BackendServer.error(NO_PRIVILEGE, "只有会长可以任免职务");
        }
        long guildId = call.data().optLong("guildId");
        String ucids = call.data().has("targetUcids") ? call.data().optString("targetUcids")
                : call.data().optString("ucid");
        JSONArray changed = new JSONArray();
        for (String id : ucids.replaceAll("[\\[\\]\" ]", "").split(",")) {
            JSONObject target = id.isEmpty() ? null : member(server, guildId, Long.parseLong(id));
            if (target == null) {
                return BackendServer.error(NOT_A_MEMBER, "该用户不是公会成员");
            }
            target.put("roleTypes", new JSONArray().put(role));
            target.put("titles", new JSONArray().put(role == ROLE_VICE_PRESIDENT ? "副会长" : "成员"));
            changed.put(target);
        }
        return BackendServer.ok(new JSONObject().put("list", changed));
    }

    /** The guild's positions, each enabled: what a member can be given. */
    static Object optionalPositions(BackendServer server, BackendServer.Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject position : server.store().findAll("guild_positions", "guildId", call.data().optLong("guildId"))) {
            list.put(new JSONObject(position.toString()).put("isEnabled", 1));
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /**
     * data {guildId, titleLevel, targetUcids "1,2"}: the members take the position of that level
     * (kept in guild_positions {guildId, titleLevel, positionName}) as their title and become
     * managers; level 0 makes them ordinary members again.
     */
    static Object setPosition(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject me = privileged(server, call, "member");
        if (me == null || role(me) != ROLE_PRESIDENT) {
            return BackendServer.error(NO_PRIVILEGE, "只有会长可以任免职务");
        }
        JSONObject data = call.data();
        long guildId = data.optLong("guildId");
        int level = data.optInt("titleLevel");
        String name = null;
        for (JSONObject position : server.store().findAll("guild_positions", "guildId", guildId)) {
            if (position.optInt("titleLevel") == level) {
                name = position.optString("positionName");
            }
        }
        if (level > 0 && name == null) {
            return BackendServer.error(NOT_FOUND, "职务不存在");
        }
        JSONArray changed = new JSONArray();
        for (String id : data.optString("targetUcids").replaceAll("[\\[\\]\" ]", "").split(",")) {
            JSONObject target = id.isEmpty() ? null : member(server, guildId, Long.parseLong(id));
            if (target == null) {
                return BackendServer.error(NOT_A_MEMBER, "该用户不是公会成员");
            }
            target.put("titleLevel", level);
            target.put("titles", level > 0 ? new JSONArray().put(name) : new JSONArray());
            target.put("roleTypes", new JSONArray().put(level > 0 ? ROLE_VICE_PRESIDENT : ROLE_MEMBER));
            changed.put(target);
        }
        return BackendServer.ok(new JSONObject().put("list", changed));
    }

    static Object todoCount(BackendServer server, BackendServer.Call call) throws Exception {
        long guildId = call.data().optLong("guildId");
        int join = 0;
        for (JSONObject r : server.store().findAll("guild_join_requests", "guildId", guildId)) {
            join += r.optInt("status") == 0 ? 1 : 0;
        }
        int gift = 0;
        for (JSONObject r : server.store().findAll("guild_gift_requests", "guildId", guildId)) {
            gift += r.optInt("status") == 0 ? 1 : 0;
        }
        return BackendServer.ok(new JSONObject().put("joinGuildApplyCount", join).put("giftApplyCount", gift)
                .put("todoCount", join + gift));
    }

    /** data {guildId, kwds?}: the pending join requests, those whose applicant's name holds the words when given. */
    static Object joinList(BackendServer server, BackendServer.Call call) throws Exception {
        long guildId = call.data().optLong("guildId");
        String words = call.data().optString("kwds");
        List<JSONObject> pending = new ArrayList<>();
        for (JSONObject r : server.store().findAll("guild_join_requests", "guildId", guildId)) {
            if (r.optInt("status") == 0 && r.optString("userName").contains(words)) {
                pending.add(r);
            }
        }
        return BackendServer.page(call, pending);
    }

    /** data {guildId, ids: "1,2" or "[1,2]", result: 1 agree / 2 refuse (the approval rows' approveSign), isBlack}. */
    static Object joinApproval(BackendServer server, BackendServer.Call call) throws Exception {
        if (privileged(server, call, "manage_todo") == null) {
            return BackendServer.error(NO_PRIVILEGE, "没有审批的权限");
        }
        JSONObject data = call.data();
        long guildId = data.optLong("guildId");
        int result = data.optInt("result");
        JSONArray handled = new JSONArray();
        for (String id : data.optString("ids").replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject request = server.store().find("guild_join_requests", "id", id.trim());
            if (request == null || request.optLong("guildId") != guildId || request.optInt("status") != 0) {
                continue;
            }
            request.put("status", result == 1 ? 1 : 2);
            if (result == 1 && member(server, guildId, request.optLong("ucid")) == null) {
                server.store().add("guild_members", new JSONObject().put("guildId", guildId)
                        .put("ucid", request.optLong("ucid")).put("userName", request.optString("userName"))
                        .put("roleTypes", new JSONArray().put(ROLE_MEMBER)).put("titles", new JSONArray())
                        .put("isActivated", 1).put("joinTime", System.currentTimeMillis()));
            }
            handled.put(request);
        }
        if (handled.length() == 0) {
            return BackendServer.error(NOT_FOUND, "申请已处理或不存在");
        }
        return BackendServer.ok(new JSONObject().put("list", handled));
    }

    /**
     * data {guildId, ids, result: 1 agree / 2 refuse}: gift requests kept in guild_gift_requests
     * ({guildId, sceneId, ucid, userName, content, status}); an agreed one hands the member the gift.
     */
    static Object giftApproval(BackendServer server, BackendServer.Call call) throws Exception {
        if (privileged(server, call, "storage") == null) {
            return BackendServer.error(NO_PRIVILEGE, "没有审批礼包的权限");
        }
        JSONObject data = call.data();
        JSONArray handled = new JSONArray();
        for (String id : data.optString("ids").replaceAll("[\\[\\]\" ]", "").split(",")) {
            JSONObject request = id.isEmpty() ? null : server.store().find("guild_gift_requests", "id", id);
            if (request != null && request.optInt("status") == 0) {
                JSONObject gift = gift(server, request.optLong("guildId"), request.optString("sceneId"));
                boolean agreed = data.optInt("result") == 1 && gift != null && gift.optInt("remainCount") > 0;
                request.put("status", agreed ? 1 : 2);
                if (agreed) {
                    gift.put("remainCount", gift.optInt("remainCount") - 1);
                    server.store().add("guild_gift_assigns", new JSONObject().put("guildId", request.optLong("guildId"))
                            .put("sceneId", gift.optString("sceneId")).put("name", gift.optString("name")).put("ucid", request.optLong("ucid")));
                }
                handled.put(request);
            }
        }
        if (handled.length() == 0) {
            return BackendServer.error(NOT_FOUND, "申请已处理或不存在");
        }
        return BackendServer.ok(new JSONObject().put("list", handled));
    }

    /** The guild the call names, or else the caller's guild. */
    static long guildOf(BackendServer server, BackendServer.Call call) {
        long guildId = call.data().optLong("guildId");
        JSONObject me = guildId > 0 ? null : member(server, 0, call.ucid());
        return me != null ? me.optLong("guildId") : guildId;
    }

    /** data {guildId?, type?, kwds?}: the guild's gifts of that type, those whose name holds the words when given. */
    static Object giftList(BackendServer server, BackendServer.Call call) throws Exception {
        String words = call.data().optString("kwds");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : server.store().findAll("guild_gifts", "guildId", guildOf(server, call))) {
            // type 1: the gifts in storage; 2: the activation codes uploaded (a gift's "type", 1 when absent).
            if (g.optString("name").contains(words) && g.optInt("type", 1) == call.data().optInt("type", 1)) {
                found.add(g);
            }
        }
        return BackendServer.page(call, found);
    }

    static JSONObject gift(BackendServer server, long guildId, String sceneId) {
        for (JSONObject g : server.store().findAll("guild_gifts", "sceneId", sceneId)) {
            if (g.optLong("guildId") == guildId) {
                return g;
            }
        }
        return null;
    }

    /** data {sceneId, ucids: [..]}: takes the gift back from the members; the storage grows again. */
    static Object giftRecycle(BackendServer server, BackendServer.Call call) throws Exception {
        long guildId = guildOf(server, call);
        JSONObject me = member(server, guildId, call.ucid());
        if (me == null || !privileges(me).contains("storage")) {
            return BackendServer.error(NO_PRIVILEGE, "没有回收礼包的权限");
        }
        JSONObject gift = gift(server, guildId, call.data().optString("sceneId"));
        if (gift == null) {
            return BackendServer.error(NOT_FOUND, "礼包不存在");
        }
        JSONArray ucids = call.data().optJSONArray("ucids");
        for (int i = 0; ucids != null && i < ucids.length(); i++) {
            for (JSONObject a : server.store().findAll("guild_gift_assigns", "ucid", ucids.optLong(i))) {
                if (a.optString("sceneId").equals(gift.optString("sceneId")) && a.optLong("guildId") == guildId) {
                    server.store().remove("guild_gift_assigns", "id", a.opt("id"));
                    gift.put("remainCount", gift.optInt("remainCount") + 1);
                    break;
                }
            }
        }
        return BackendServer.ok(new JSONObject().put("remainCount", gift.optInt("remainCount")).put("gift", gift));
    }

    /**
     * data {sceneId, amount}: the guild applies for that many of the gift (one of its own, or one of
     * the apply hall's, guild_hall_gifts, for a game the guild settled, while the hall has them),
     * paid from its contribution; they are added to the storage.
     */
    static Object giftApply(BackendServer server, BackendServer.Call call) throws Exception {
        long guildId = guildOf(server, call);
        JSONObject me = member(server, guildId, call.ucid());
        if (me == null || !privileges(me).contains("storage")) {
            return BackendServer.error(NO_PRIVILEGE, "没有申请礼包的权限");
        }
        int amount = call.data().optInt("amount");
        if (amount <= 0) {
            return BackendServer.error(EMPTY_CONTENT, "请输入申请数量");
        }
        JSONObject gift = gift(server, guildId, call.data().optString("sceneId"));
        JSONObject hall = server.store().find("guild_hall_gifts", "sceneId", call.data().optString("sceneId"));
        if (gift == null && hall == null) {
            return BackendServer.error(NOT_FOUND, "礼包不存在");
        }
        if (hall != null && !GuildManageRoutes.settled(server, guildId, hall.optLong("gameId"))) {
            return BackendServer.error(5002805, "公会还没有入驻" + hall.optString("gameName"));
        }
        if (hall != null && amount > hall.optInt("surplusAmount")) {
            return BackendServer.error(5002407, "礼包只剩" + hall.optInt("surplusAmount") + "个");
        }
        JSONObject guild = server.store().find("guild_guilds", "guildId", guildId);
        int unitPrice = (hall != null ? hall : gift).optInt("consumePrice");
        int price = unitPrice * amount;
        int contribution = guild != null ? guild.optInt("contribution") : 0;
        if (price > contribution) {
            return BackendServer.error(5002406, "公会贡献不足");
        }
        if (guild != null) {
            guild.put("contribution", contribution - price);
        }
        if (hall != null) {
            hall.put("surplusAmount", hall.optInt("surplusAmount") - amount);
        }
        if (gift == null) {
            gift = server.store().add("guild_gifts", new JSONObject().put("guildId", guildId).put("sceneId", hall.optString("sceneId"))
                    .put("name", hall.optString("name")).put("iconUrl", "").put("gameId", hall.optLong("gameId"))
                    .put("totalCount", 0).put("remainCount", 0).put("giftStatus", 1).put("assignType", 2).put("platformId", 2)
                    .put("consumePrice", unitPrice));
        }
        gift.put("totalCount", gift.optInt("totalCount") + amount).put("remainCount", gift.optInt("remainCount") + amount);
        return BackendServer.ok(new JSONObject().put("consumeType", gift.optInt("consumeType"))
                .put("consumePrice", gift.optInt("consumePrice")).put("assignType", gift.optInt("assignType")));
    }

    /** data {sceneId, assignType, condition {contribution}}: how members get the gift, the value kept as its consumePrice. */
    static Object giftCondition(BackendServer server, BackendServer.Call call) throws Exception {
        long guildId = guildOf(server, call);
        JSONObject me = member(server, guildId, call.ucid());
        if (me == null || !privileges(me).contains("storage")) {
            return BackendServer.error(NO_PRIVILEGE, "没有设置礼包的权限");
        }
        JSONObject gift = gift(server, guildId, call.data().optString("sceneId"));
        if (gift == null) {
            return BackendServer.error(NOT_FOUND, "礼包不存在");
        }
        JSONObject condition = call.data().optJSONObject("condition");
        gift.put("assignType", call.data().optInt("assignType"))
                .put("consumePrice", condition != null ? condition.optInt("contribution") : 0);
        return BackendServer.ok(gift);
    }

    /** data {guildId, kwds}: the members' pending gift requests whose content (what is asked for) holds the words. */
    static Object giftRequestList(BackendServer server, BackendServer.Call call) throws Exception {
        String words = call.data().optString("kwds");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : server.store().findAll("guild_gift_requests", "guildId", guildOf(server, call))) {
            if (r.optInt("status") == 0 && r.optString("content").contains(words)) {
                found.add(r);
            }
        }
        return BackendServer.page(call, found);
    }

    /** data {guildId, sceneId, ucids: [..]}: one gift to each member while the storage lasts. */
    static Object giftAssign(BackendServer server, BackendServer.Call call) throws Exception {
        if (privileged(server, call, "storage") == null) {
            return BackendServer.error(NO_PRIVILEGE, "没有分配礼包的权限");
        }
        JSONObject data = call.data();
        long guildId = guildOf(server, call);
        JSONObject gift = gift(server, guildId, data.optString("sceneId"));
        if (gift == null) {
            return BackendServer.error(NOT_FOUND, "礼包不存在");
        }
        JSONArray ucids = data.optJSONArray("ucids");
        JSONArray failures = new JSONArray();
        for (int i = 0; ucids != null && i < ucids.length(); i++) {
            long ucid = ucids.optLong(i);
            JSONObject target = member(server, guildId, ucid);
            if (target == null || gift.optInt("remainCount") <= 0) {
                failures.put(new JSONObject().put("ucid", ucid)
                        .put("name", target != null ? target.optString("userName") : String.valueOf(ucid))
                        .put("reason", target == null ? "不是公会成员" : "礼包已分配完"));
                continue;
            }
            gift.put("remainCount", gift.optInt("remainCount") - 1);
            server.store().add("guild_gift_assigns", new JSONObject().put("guildId", guildId)
                    .put("sceneId", gift.optString("sceneId")).put("name", gift.optString("name")).put("ucid", ucid));
        }
        return BackendServer.ok(new JSONObject().put("remainCount", gift.optInt("remainCount"))
                .put("failureTotalCount", failures.length()).put("failureList", failures).put("gift", gift));
    }

    /** data {sceneId, status}: puts a gift up (1) or takes it down (2); answers the changed gift. */
    static Object giftStatus(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject gift = server.store().update("guild_gifts", "sceneId", call.data().optString("sceneId"),
                new JSONObject().put("giftStatus", call.data().optInt("status")));
        if (gift == null) {
            return BackendServer.error(NOT_FOUND, "礼包不存在");
        }
        return BackendServer.ok(gift);
    }

    /** data {guildId, kwds}: the guild's games whose name holds the words. */
    static Object gameSearch(BackendServer server, BackendServer.Call call) throws Exception {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (JSONObject g : server.store().findAll("guild_games", "guildId", call.data().optLong("guildId"))) {
            if (g.optString("name").contains(call.data().optString("kwds"))) {
                found.add(g);
            }
        }
        return BackendServer.page(call, found);
    }

    /** data {guildId, groupId, gameId}: binds the army group to the game, kept in guild_army_groups. */
    static Object bindGame(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject data = call.data();
        JSONObject changes = new JSONObject().put("guildId", data.optLong("guildId"))
                .put("groupId", data.optLong("groupId")).put("gameId", data.optLong("gameId"));
        if (server.store().update("guild_army_groups", "groupId", data.optLong("groupId"), changes) == null) {
            server.store().add("guild_army_groups", changes);
        }
        return BackendServer.ok(changes);
    }

    static Object memberGifts(BackendServer server, BackendServer.Call call) throws Exception {
        return BackendServer.page(call, server.store().findAll("guild_gift_assigns", "ucid", call.data().optLong("ucid")));
    }

    /** Every privilege a position can hold: {privileges: [{privilegeId, code, name, isEnabled 0}]}. */
    static Object allPrivileges() throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < ALL_PRIVILEGES.length; i++) {
            list.put(privilege(i, false));
        }
        return BackendServer.ok(new JSONObject().put("privileges", list));
    }

    /** Privilege i as the server sends it: {privilegeId, code, name, isEnabled}. */
    static JSONObject privilege(int i, boolean enabled) throws Exception {
        return new JSONObject().put("privilegeId", i + 1).put("code", ALL_PRIVILEGES[i]).put("name", PRIVILEGE_NAMES[i])
                .put("isEnabled", enabled ? 1 : 0);
    }

    /** The privilege ids of a posted list, given as ids or as {privilegeId} objects (the position page's). */
    static JSONArray privilegeIds(JSONArray posted) {
        JSONArray ids = new JSONArray();
        for (int i = 0; posted != null && i < posted.length(); i++) {
            JSONObject item = posted.optJSONObject(i);
            ids.put(item != null ? item.optLong("privilegeId") : posted.optLong(i));
        }
        return ids;
    }

    /** The guild's positions, each with the privileges it holds (by privilegeIdList). */
    static Object positionList(BackendServer server, BackendServer.Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject position : server.store().findAll("guild_positions", "guildId", guildOf(server, call))) {
            JSONArray held = position.optJSONArray("privilegeIdList");
            JSONArray privileges = new JSONArray();
            for (int i = 0; i < ALL_PRIVILEGES.length; i++) {
                boolean on = false;
                for (int j = 0; held != null && j < held.length(); j++) {
                    on |= held.optLong(j) == i + 1;
                }
                privileges.put(privilege(i, on));
            }
            list.put(new JSONObject(position.toString()).put("privileges", privileges));
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /**
     * data {guildId, positionName, privilegeIdList (ids or {privilegeId}), titleLevel (update only)}: a
     * new position takes the next level; an existing one gets the new name and privileges. Only the president may.
     */
    static Object savePosition(BackendServer server, BackendServer.Call call, boolean create) throws Exception {
        JSONObject data = call.data();
        long guildId = guildOf(server, call);
        JSONObject me = member(server, guildId, call.ucid());
        if (me == null || role(me) != ROLE_PRESIDENT) {
            return BackendServer.error(NO_PRIVILEGE, "只有会长可以设置职务");
        }
        String name = data.optString("positionName").trim();
        if (name.isEmpty()) {
            return BackendServer.error(EMPTY_CONTENT, "职务名称不能为空");
        }
        JSONObject changes = new JSONObject().put("positionName", name)
                .put("privilegeIdList", privilegeIds(data.optJSONArray("privilegeIdList")));
        if (create) {
            // levels 1 (cannot be set) and 3 (held by default) are the fixed ones: a new position comes after them
            int level = 4;
            for (JSONObject position : server.store().findAll("guild_positions", "guildId", guildId)) {
                level = Math.max(level, position.optInt("titleLevel") + 1);
            }
            return BackendServer.ok(server.store().add("guild_positions", changes.put("guildId", guildId).put("titleLevel", level)));
        }
        for (JSONObject position : server.store().findAll("guild_positions", "guildId", guildId)) {
            if (position.optInt("titleLevel") == data.optInt("titleLevel")) {
                for (String key : new String[] {"positionName", "privilegeIdList"}) {
                    position.put(key, changes.get(key));
                }
                return BackendServer.ok(position);
            }
        }
        return BackendServer.error(NOT_FOUND, "职务不存在");
    }

    /** data {guildId, groupId}: the army group is dismissed. */
    static Object groupDismiss(BackendServer server, BackendServer.Call call) throws Exception {
        if (privileged(server, call, "group") == null) {
            return BackendServer.error(NO_PRIVILEGE, "没有管理军团的权限");
        }
        int removed = server.store().remove("guild_army_groups", "groupId", call.data().optLong("groupId"));
        return removed == 0 ? BackendServer.error(NOT_FOUND, "军团不存在") : BackendServer.ok(new JSONObject());
    }

    /** data {groupId, ucid}: the member becomes the army group's chief. */
    static Object groupTransfer(BackendServer server, BackendServer.Call call) throws Exception {
        if (privileged(server, call, "group") == null) {
            return BackendServer.error(NO_PRIVILEGE, "没有管理军团的权限");
        }
        JSONObject target = member(server, 0, call.data().optLong("ucid"));
        if (target == null) {
            return BackendServer.error(NOT_A_MEMBER, "该用户不是公会成员");
        }
        JSONObject group = server.store().update("guild_army_groups", "groupId", call.data().optLong("groupId"),
                new JSONObject().put("ownerUcid", target.optLong("ucid")).put("ownerName", target.optString("userName")));
        return group == null ? BackendServer.error(NOT_FOUND, "军团不存在") : BackendServer.ok(group);
    }

    /** Who joined the guild, newest first: {ucid, userName, createTime (the join time)}. */
    static Object inRecords(BackendServer server, BackendServer.Call call) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject m : server.store().findAll("guild_members", "guildId", guildOf(server, call))) {
            records.add(new JSONObject().put("ucid", m.optLong("ucid")).put("userName", m.optString("userName"))
                    .put("createTime", m.optLong("joinTime")));
        }
        records.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        return BackendServer.page(call, records);
    }

    /** data {guildId, kwds}: the guild's members whose name holds the words. */
    static Object memberSearch(BackendServer server, BackendServer.Call call) throws Exception {
        String words = call.data().optString("kwds");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : server.store().findAll("guild_members", "guildId", guildOf(server, call))) {
            if (m.optString("userName").contains(words)) {
                found.add(m);
            }
        }
        return BackendServer.page(call, found);
    }
}
