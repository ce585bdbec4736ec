package backend.routes;

import backend.BackendServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IM server of the backend stand-in. "/im/message/send" keeps a message from the user of the
 * request's session (the client's "sid", see AccountRoutes) and, for each of its receivers (the
 * peer of a single chat, the other members of a group), an inbox entry;
 * "/im/message/pull" hands a user the entries kept for them, once, with the conversation each
 * belongs to on their side (the sender for a single chat, the group for a group chat);
 * "/im/message/wait" is the user's connection, answering once the inbox keeps something for them.
 * Groups ("/api/group.*"): create (the creator becomes its owner), search by number or name, a
 * request to join (kept in im_group_applies; its managers get it in their inbox as an
 * "im-group-notification" to pull) and letting the applicant in, the
 * user's groups, a group as the user sees it (with the user's role), its members (one or all,
 * named as sns_users names them), removing or silencing a member, quitting (the owner's quitting dissolves
 * the group), and the editable texts and settings (name, announcement, summary, who may join,
 * hidden number, the member level names, where the group is). Collections: im_messages (what was sent), im_inbox (per
 * receiver), im_groups, im_group_members ({groupId, ucid, roleType}); complaints
 * ("/api/im.complain.submit") in im_complaints; how the user receives a chat
 * ("im.setting.updateReceiveType": a group's in the member record, others in im_receive_types);
 * a user's friends ("relation.friend.list": those they follow who follow them back, from
 * sns_follows).
 */
public final class ImRoutes {

    static final int SINGLE_CHAT = 1;
    static final int GROUP_CHAT = 2;

    private ImRoutes() {
    }

    public static void register(BackendServer server) {
        server.route("/im/message/send", call -> send(server, AccountRoutes.session(server.store(), call.client().optString("sid")), call.data()));
        server.route("/im/message/pull", call -> pull(server, call.data().optLong("uid")));
        server.route("/im/message/wait", call -> waitForEntries(server, call.data().optLong("uid")));
        server.service("group.basic.create", call -> createGroup(server, call.ucid(), call.data()));
        server.service("group.basic.search", call -> searchById(server, call.ucid(), groupId(call.data())));
        server.service("group.search.getHintWords", call -> hintWords(server));
        server.service("group.search.list", call -> searchByName(server, call.ucid(), call.data().optString("keyword", "").trim()));
        server.service("group.member.apply", call -> apply(server, call.ucid(), call.data()));
        server.service("group.member.handleApplyJoin", call -> handleApply(server, call.ucid(), call.data()));
        server.service("group.member.invite", call -> invite(server, call.ucid(), call.data()));
        server.service("group.basic.checkCanCreate", call -> call.ucid() > 0 ? BackendServer.ok(null)
                : BackendServer.error(5004001, "not signed in"));
        server.service("group.basic.listMyGroups", call -> myGroups(server, call.ucid()));
        server.service("group.basic.get", call -> group(server, call.ucid(), groupId(call.data())));
        server.service("group.basic.getDetail", call -> group(server, call.ucid(), groupId(call.data())));
        server.service("group.member.list", call -> members(server, groupId(call.data())));
        server.service("group.member.get", call -> member(server, groupId(call.data()), call.data().optLong("ucid")));
        server.service("group.member.delete", call -> removeMember(server, call.ucid(), groupId(call.data()),
                call.data().optLong("ucid", call.data().optLong("targetUcid"))));
        server.service("group.member.setGaged", call -> gag(server, call.ucid(), call.data(), call.data().optLong("timeInSeconds")));
        server.service("group.member.cancelGaged", call -> gag(server, call.ucid(), call.data(), 0));
        server.service("group.member.quit", call -> quit(server, call.ucid(), groupId(call.data())));
        server.service("group.basic.updateAnnouncement", call -> updateGroup(server, call.ucid(), call.data(), "announcement", "announcement"));
        server.service("group.basic.updateSummary", call -> updateGroup(server, call.ucid(), call.data(), "summary", "summary"));
        server.service("group.basic.updateName", call -> updateGroup(server, call.ucid(), call.data(), "name", "groupName"));
        server.service("group.basic.getLevelNames", call -> levelNames(server, groupId(call.data())));
        server.service("group.basic.updateLevelName", call -> updateLevelName(server, call.ucid(), call.data()));
        server.service("group.basic.updateLocation", call -> {
            JSONObject data = call.data();
            int role = roleOf(server, groupId(data), call.ucid());
            if (role != 1 && role != 2) {
                return BackendServer.error(5004003, "not a manager of the group");
            }
            server.store().update("im_groups", "id", groupId(data), new JSONObject().put("lat", data.optDouble("lat"))
                    .put("lng", data.optDouble("lng")));
            return BackendServer.ok(null);
        });
        server.service("group.basic.updateHidden", call -> setGroupValue(server, call.ucid(), call.data(), "isHiddenGroupId",
                call.data().optBoolean("hidden")));
        server.service("group.basic.updateJoinPermission", call -> {
            int permission = call.data().optInt("joinPermission");
            return permission < 1 || permission > 3 ? BackendServer.error(5004008, "bad join permission")
                    : setGroupValue(server, call.ucid(), call.data(), "joinPermission", permission);
        });
        server.service("group.basic.unbindGame", call -> unbindGame(server, call.ucid(), call.data()));
        server.service("group.recommend.listByGame", call -> gameGroups(server, call.ucid(), call.data().optLong("gameId")));
        server.service("group.recommend.list", call -> recommended(server, call.ucid()));
        server.service("im.setting.updateReceiveType", call -> updateReceiveType(server, call.ucid(), call.data()));
        server.service("im.complain.submit", call -> complain(server, call.ucid(), call.data()));
        server.service("relation.friend.list", call -> friends(server, call));
        PublicAccountRoutes.register(server);
        UserHomeRoutes.register(server);
    }

    static long groupId(JSONObject data) {
        return data.optLong("groupId", data.optLong("id", data.optLong("group_id")));
    }

    static JSONObject createGroup(BackendServer server, long ucid, JSONObject data) throws Exception {
        String name = data.optString("name", "").trim();
        if (ucid <= 0) {
            return BackendServer.error(5004001, "not signed in");
        }
        if (name.length() == 0) {
            return BackendServer.error(5004002, "group name missing");
        }
        JSONObject group = new JSONObject()
                .put("groupName", name)
                .put("groupType", 1)
                .put("summary", data.isNull("summary") ? "" : data.optString("summary"))
                .put("gameId", data.optLong("gameId"))
                .put("lat", data.optDouble("lat", 0))
                .put("lng", data.optDouble("lng", 0))
                .put("ownerId", ucid)
                .put("createTime", System.currentTimeMillis())
                .put("joinPermission", 1)
                .put("memberLimit", 500);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        group.put("groupId", groupId);
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", ucid)
                .put("roleType", 1).put("joinTime", System.currentTimeMillis()));
        return BackendServer.ok(view(server, group, ucid));
    }

    /** A group found by its number; 5000014 when there is none. */
    static JSONObject searchById(BackendServer server, long ucid, long groupId) throws Exception {
        JSONObject group = server.store().find("im_groups", "id", groupId);
        if (group == null) {
            return BackendServer.error(5000014, "no such group");
        }
        return BackendServer.ok(view(server, group, ucid));
    }

    /** The groups whose name holds the keyword, as the user sees them (joined or not). */
    static JSONObject searchByName(BackendServer server, long ucid, String keyword) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject group : server.store().all("im_groups")) {
            if (keyword.length() > 0 && group.optString("groupName").contains(keyword)) {
                JSONObject view = view(server, group, ucid);
                list.put(view.put("joined", view.optInt("roleType") > 0));
            }
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /** The search box's hint words: the names of the groups kept. */
    static JSONObject hintWords(BackendServer server) throws Exception {
        JSONArray words = new JSONArray();
        for (JSONObject group : server.store().all("im_groups")) {
            words.put(group.optString("groupName"));
        }
        return BackendServer.ok(new JSONObject().put("list", words));
    }

    /**
     * A user asks to join: a group that lets anyone in (joinPermission 2) takes them at once
     * (state 1); one that checks requests keeps the request for its managers (state 0).
     */
    static JSONObject apply(BackendServer server, long ucid, JSONObject data) throws Exception {
        long groupId = groupId(data);
        JSONObject group = server.store().find("im_groups", "id", groupId);
        if (ucid <= 0) {
            return BackendServer.error(5004001, "not signed in");
        }
        if (group == null) {
            return BackendServer.error(5000014, "no such group");
        }
        if (roleOf(server, groupId, ucid) != 0) {
            return BackendServer.ok(new JSONObject().put("state", 1));
        }
        if (group.optInt("joinPermission", 1) == 2) {
            server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", ucid)
                    .put("roleType", 3).put("joinTime", System.currentTimeMillis()));
            return BackendServer.ok(new JSONObject().put("state", 1));
        }
        JSONObject apply = server.store().add("im_group_applies", new JSONObject().put("groupId", groupId).put("ucid", ucid)
                .put("reason", data.optString("reason", "")).put("time", System.currentTimeMillis()));
        String userName = SnsRoutes.user(server, ucid).optString("userName", String.valueOf(ucid));
        String groupName = group.optString("groupName");
        JSONObject notification = new JSONObject().put("groupId", groupId).put("groupName", groupName)
                .put("groupType", group.optInt("groupType", 1)).put("userId", ucid).put("userName", userName)
                .put("type", 3).put("subType", 1).put("title", userName).put("text", userName + " 申请加入 " + groupName)
                .put("extraText", apply.optString("reason")).put("applyMsgId", String.valueOf(apply.optLong("id")))
                .put("notificationTime", String.valueOf(apply.optLong("time")));
        for (JSONObject member : server.store().findAll("im_group_members", "groupId", groupId)) {
            int role = member.optInt("roleType", 3);
            if (role == 1 || role == 2) {
                server.store().add("im_inbox", new JSONObject().put("to", member.optLong("ucid"))
                        .put("commonType", "im-group-notification").put("data", notification));
            }
        }
        return BackendServer.ok(new JSONObject().put("state", 0));
    }

    /**
     * A manager lets an applicant in (param ucid, groupId, applyMsgId): state 1 when they join
     * now, 2 when the request was handled before.
     */
    static JSONObject handleApply(BackendServer server, long ucid, JSONObject data) throws Exception {
        long groupId = groupId(data);
        long applicant = data.optLong("ucid");
        int role = roleOf(server, groupId, ucid);
        if (role != 1 && role != 2) {
            return BackendServer.error(5004003, "not a manager of the group");
        }
        JSONObject apply = server.store().find("im_group_applies", "id", data.optLong("applyMsgId"));
        if (apply == null || apply.optLong("groupId") != groupId || apply.optLong("ucid") != applicant) {
            return BackendServer.error(5004007, "no such request");
        }
        if (apply.has("handlerId") || roleOf(server, groupId, applicant) != 0) {
            return BackendServer.ok(new JSONObject().put("state", 2));
        }
        apply.put("handlerId", ucid);
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", applicant)
                .put("roleType", 3).put("joinTime", System.currentTimeMillis()));
        return BackendServer.ok(new JSONObject().put("state", 1));
    }

    /** A member invites users into the group (ucidList: a JSON array of ucids); those already in are skipped. */
    static JSONObject invite(BackendServer server, long ucid, JSONObject data) throws Exception {
        long groupId = groupId(data);
        if (roleOf(server, groupId, ucid) == 0) {
            return BackendServer.error(5004003, "not a member of the group");
        }
        JSONArray invited = new JSONArray(data.optString("ucidList", "[]"));
        for (int i = 0; i < invited.length(); i++) {
            long target = invited.optLong(i);
            if (target > 0 && roleOf(server, groupId, target) == 0) {
                server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", target)
                        .put("roleType", 3).put("joinTime", System.currentTimeMillis()));
            }
        }
        return BackendServer.ok(null);
    }

    /** A group as the user sees it: with member count, the user's role (0: not a member) and the owner's name. */
    static JSONObject view(BackendServer server, JSONObject group, long ucid) throws Exception {
        JSONObject view = new JSONObject(group.toString());
        long groupId = group.optLong("id");
        view.put("groupId", groupId);
        List<JSONObject> members = server.store().findAll("im_group_members", "groupId", groupId);
        view.put("totalMember", members.size());
        int role = 0;
        for (JSONObject member : members) {
            if (member.optLong("ucid") == ucid) {
                role = member.optInt("roleType", 3);
                view.put("receiveType", member.optInt("receiveType", 1));
            }
        }
        view.put("roleType", role);
        JSONObject owner = server.store().find("sns_users", "ucid", group.optLong("ownerId"));
        view.put("ownerName", owner != null ? owner.optString("userName") : "");
        return view;
    }

    /**
     * How the user receives a chat (1 normal, 2 no reminder): a group's in the user's member record,
     * any other chat's in im_receive_types ({ucid, bizType, targetId, receiveType}).
     */
    static JSONObject updateReceiveType(BackendServer server, long ucid, JSONObject data) throws Exception {
        int bizType = data.optInt("bizType");
        long targetId = data.optLong("targetId");
        int receiveType = data.optInt("receiveType");
        if (ucid <= 0) {
            return BackendServer.error(5004001, "not signed in");
        }
        if (receiveType != 1 && receiveType != 2) {
            return BackendServer.error(5004006, "bad receive type");
        }
        if (bizType == GROUP_CHAT) {
            for (JSONObject member : server.store().findAll("im_group_members", "groupId", targetId)) {
                if (member.optLong("ucid") == ucid) {
                    member.put("receiveType", receiveType);
                    return BackendServer.ok(null);
                }
            }
            return BackendServer.error(5004005, "no such member");
        }
        for (JSONObject setting : server.store().findAll("im_receive_types", "ucid", ucid)) {
            if (setting.optInt("bizType") == bizType && setting.optLong("targetId") == targetId) {
                setting.put("receiveType", receiveType);
                return BackendServer.ok(null);
            }
        }
        server.store().add("im_receive_types", new JSONObject().put("ucid", ucid).put("bizType", bizType)
                .put("targetId", targetId).put("receiveType", receiveType));
        return BackendServer.ok(null);
    }

    static JSONObject myGroups(BackendServer server, long ucid) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject member : server.store().findAll("im_group_members", "ucid", ucid)) {
            JSONObject group = server.store().find("im_groups", "id", member.optLong("groupId"));
            if (group != null) {
                list.put(view(server, group, ucid));
            }
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /** Up to ten groups that the user is not in, those with the most members first. */
    static JSONObject recommended(BackendServer server, long ucid) throws Exception {
        List<JSONObject> groups = new java.util.ArrayList<>();
        for (JSONObject group : server.store().all("im_groups")) {
            if (roleOf(server, group.optLong("id"), ucid) == 0) {
                groups.add(group);
            }
        }
        groups.sort((a, b) -> server.store().findAll("im_group_members", "groupId", b.optLong("id")).size()
                - server.store().findAll("im_group_members", "groupId", a.optLong("id")).size());
        JSONArray list = new JSONArray();
        for (int i = 0; i < groups.size() && i < 10; i++) {
            JSONObject view = view(server, groups.get(i), ucid);
            list.put(view.put("name", view.optString("groupName")));
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /** The groups made for a game (GroupListRequest), as the user sees them. */
    static JSONObject gameGroups(BackendServer server, long ucid, long gameId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject group : server.store().findAll("im_groups", "gameId", gameId)) {
            list.put(view(server, group, ucid));
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    static JSONObject group(BackendServer server, long ucid, long groupId) throws Exception {
        JSONObject group = server.store().find("im_groups", "id", groupId);
        if (group == null) {
            return BackendServer.error(5004004, "no such group");
        }
        return BackendServer.ok(view(server, group, ucid));
    }

    static JSONObject members(BackendServer server, long groupId) throws Exception {
        if (server.store().find("im_groups", "id", groupId) == null) {
            return BackendServer.error(5004004, "no such group");
        }
        JSONArray list = new JSONArray();
        for (JSONObject member : server.store().findAll("im_group_members", "groupId", groupId)) {
            list.put(withUser(server, member));
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /** One member of a group; 5004005 when the user is not in it. */
    static JSONObject member(BackendServer server, long groupId, long ucid) throws Exception {
        for (JSONObject member : server.store().findAll("im_group_members", "groupId", groupId)) {
            if (member.optLong("ucid") == ucid) {
                return BackendServer.ok(withUser(server, member));
            }
        }
        return BackendServer.error(5004005, "no such member");
    }

    /** A member record with the user's name and gender as sns_users keeps them. */
    static JSONObject withUser(BackendServer server, JSONObject member) throws Exception {
        JSONObject item = new JSONObject(member.toString());
        JSONObject user = server.store().find("sns_users", "ucid", member.optLong("ucid"));
        if (user != null) {
            item.put("userName", user.optString("userName")).put("gender", user.optInt("gender", 2));
        }
        return item;
    }

    static int roleOf(BackendServer server, long groupId, long ucid) {
        for (JSONObject member : server.store().findAll("im_group_members", "groupId", groupId)) {
            if (member.optLong("ucid") == ucid) {
                return member.optInt("roleType", 3);
            }
        }
        return 0;
    }

    /** The owner or a manager removes another member. */
    static JSONObject removeMember(BackendServer server, long ucid, long groupId, long target) throws Exception {
        int role = roleOf(server, groupId, ucid);
        if (role != 1 && role != 2) {
            return BackendServer.error(5004003, "not a manager of the group");
        }
        if (target == ucid || roleOf(server, groupId, target) == 0) {
            return BackendServer.error(5004005, "no such member");
        }
        for (JSONObject member : server.store().findAll("im_group_members", "groupId", groupId)) {
            if (member.optLong("ucid") == target) {
                removeRecord(server, member);
            }
        }
        return BackendServer.ok(null);
    }

    /**
     * The owner or a manager silences a member of a lower role for seconds (0 lifts it): the
     * member record keeps gagedState and the time it ends.
     */
    static JSONObject gag(BackendServer server, long ucid, JSONObject data, long seconds) throws Exception {
        long groupId = groupId(data);
        long target = data.optLong("ucid");
        int role = roleOf(server, groupId, ucid);
        if (role != 1 && role != 2) {
            return BackendServer.error(5004003, "not a manager of the group");
        }
        int targetRole = roleOf(server, groupId, target);
        if (targetRole == 0 || target == ucid) {
            return BackendServer.error(5004005, "no such member");
        }
        if (targetRole <= role) {
            return BackendServer.error(5004003, "not a manager of the member");
        }
        for (JSONObject member : server.store().findAll("im_group_members", "groupId", groupId)) {
            if (member.optLong("ucid") == target) {
                member.put("gagedState", seconds > 0 ? 1 : 0)
                        .put("gagedEndTime", seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0);
            }
        }
        return BackendServer.ok(null);
    }

    static void removeRecord(BackendServer server, JSONObject member) throws Exception {
        String key = "member_key";
        member.put(key, member.optLong("groupId") + ":" + member.optLong("ucid"));
        server.store().remove("im_group_members", key, member.optString(key));
    }

    /** A member leaves the group; the owner leaving dissolves it. */
    static JSONObject quit(BackendServer server, long ucid, long groupId) throws Exception {
        int role = roleOf(server, groupId, ucid);
        if (role == 0) {
            return BackendServer.error(5004005, "not a member");
        }
        for (JSONObject member : server.store().findAll("im_group_members", "groupId", groupId)) {
            if (role == 1 || member.optLong("ucid") == ucid) {
                removeRecord(server, member);
            }
        }
        if (role == 1) {
            server.store().remove("im_groups", "id", groupId);
        }
        return BackendServer.ok(null);
    }

    static JSONObject updateGroup(BackendServer server, long ucid, JSONObject data, String param, String field) throws Exception {
        long groupId = groupId(data);
        int role = roleOf(server, groupId, ucid);
        if (role != 1 && role != 2) {
            return BackendServer.error(5004003, "not a manager of the group");
        }
        server.store().update("im_groups", "id", groupId, new JSONObject().put(field, data.optString(param, "")));
        return BackendServer.ok(new JSONObject());
    }

    /** The names the group gives its six member levels ({levelId, levelName}; unnamed ones empty). */
    static JSONObject levelNames(BackendServer server, long groupId) throws Exception {
        JSONObject group = server.store().find("im_groups", "id", groupId);
        if (group == null) {
            return BackendServer.error(5004004, "no such group");
        }
        JSONObject names = group.optJSONObject("levelNames");
        JSONArray list = new JSONArray();
        for (int level = 1; level <= 6; level++) {
            list.put(new JSONObject().put("levelId", level)
                    .put("levelName", names != null ? names.optString(String.valueOf(level)) : ""));
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /** The owner or a manager names one member level (1 to 6). */
    static JSONObject updateLevelName(BackendServer server, long ucid, JSONObject data) throws Exception {
        long groupId = groupId(data);
        int level = data.optInt("level");
        String name = data.optString("levelName", "").trim();
        int role = roleOf(server, groupId, ucid);
        if (role != 1 && role != 2) {
            return BackendServer.error(5004003, "not a manager of the group");
        }
        if (level < 1 || level > 6 || name.length() == 0) {
            return BackendServer.error(5004009, "等级称号不能为空");
        }
        JSONObject group = server.store().find("im_groups", "id", groupId);
        JSONObject names = group.optJSONObject("levelNames");
        group.put("levelNames", (names != null ? names : new JSONObject()).put(String.valueOf(level), name));
        return BackendServer.ok(new JSONObject());
    }

    /** A manager sets who may join (1 after verification, 2 anyone, 3 nobody) or hides the number. */
    static JSONObject setGroupValue(BackendServer server, long ucid, JSONObject data, String field, Object value) throws Exception {
        long groupId = groupId(data);
        int role = roleOf(server, groupId, ucid);
        if (role != 1 && role != 2) {
            return BackendServer.error(5004003, "not a manager of the group");
        }
        server.store().update("im_groups", "id", groupId, new JSONObject().put(field, value));
        return BackendServer.ok(new JSONObject());
    }

    /** A manager drops the game the group is bound to (its gameId becomes 0). */
    static JSONObject unbindGame(BackendServer server, long ucid, JSONObject data) throws Exception {
        long groupId = groupId(data);
        int role = roleOf(server, groupId, ucid);
        if (role != 1 && role != 2) {
            return BackendServer.error(5004003, "not a manager of the group");
        }
        server.store().update("im_groups", "id", groupId, new JSONObject().put("gameId", 0));
        return BackendServer.ok(null);
    }

    /** The friends of targetUcid (the signed-in user when none): the users they follow who follow them back. */
    static JSONObject friends(BackendServer server, BackendServer.Call call) throws Exception {
        long target = call.data().optLong("targetUcid", call.ucid());
        List<JSONObject> users = new java.util.ArrayList<>();
        for (JSONObject follow : server.store().findAll("sns_follows", "ucid", target)) {
            long other = follow.optLong("targetUcid");
            if (SnsRoutes.following(server, other, target)) {
                JSONObject user = SnsRoutes.user(server, other);
                users.add(new JSONObject().put("ucid", other).put("userName", user.optString("userName"))
                        .put("logoUrl", user.optString("customAvatar")).put("followStatus", 1));
            }
        }
        return BackendServer.page(call, users);
    }

    /** A complaint (about a user or a group) is kept with who made it; one without a reason is refused. */
    static JSONObject complain(BackendServer server, long ucid, JSONObject data) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(5004001, "not signed in");
        }
        if (data.optString("reason", "").length() == 0) {
            return BackendServer.error(5000002, "reason missing");
        }
        server.store().add("im_complaints", new JSONObject(data.toString()).put("ucid", ucid)
                .put("time", System.currentTimeMillis()));
        return BackendServer.ok(null);
    }

    static JSONObject send(BackendServer server, JSONObject session, JSONObject message) throws Exception {
        if (session == null) {
            return BackendServer.error(5004001, "not signed in");
        }
        long uid = session.optLong("ucid");
        int bizType = message.optInt("bizType");
        long targetId = message.optLong("targetId");
        String content = message.optString("content", "");
        if (uid <= 0 || targetId <= 0) {
            return BackendServer.error(5000001, "sender or target missing");
        }
        if (content.length() == 0) {
            return BackendServer.error(5000002, "empty message");
        }
        long now = System.currentTimeMillis();
        JSONObject stored = new JSONObject()
                .put("uid", uid)
                .put("bizType", bizType)
                .put("targetId", targetId)
                .put("fromId", message.optInt("fromId"))
                .put("contentType", message.optInt("contentType", 1))
                .put("content", content)
                .put("timestamp", now);
        server.store().add("im_messages", stored);
        long msgId = stored.optLong("id");
        if (bizType == SINGLE_CHAT) {
            deliver(server, stored, targetId, uid);
        } else if (bizType == GROUP_CHAT) {
            List<JSONObject> members = server.store().findAll("im_group_members", "groupId", targetId);
            for (JSONObject member : members) {
                long ucid = member.optLong("ucid");
                if (ucid != uid) {
                    deliver(server, stored, ucid, targetId);
                }
            }
        }
        return BackendServer.ok(new JSONObject().put("msgId", msgId).put("timestamp", now));
    }

    static void deliver(BackendServer server, JSONObject message, long to, long conversationId) throws Exception {
        JSONObject entry = new JSONObject(message.toString());
        entry.remove("id");
        entry.put("msgId", message.optLong("id"));
        entry.put("to", to);
        entry.put("conversationId", conversationId);
        entry.put("delivered", false);
        server.store().add("im_inbox", entry);
    }

    /**
     * The user's IM connection: held until the inbox keeps an entry not yet pulled by the user
     * (or 8 s passed); "pending" counts them.
     */
    static JSONObject waitForEntries(BackendServer server, long uid) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        synchronized (server.store()) {
            int pending;
            while ((pending = pending(server, uid)) == 0 && System.currentTimeMillis() < end) {
                try {
                    server.store().wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break; // the server stops
                }
            }
            return BackendServer.ok(new JSONObject().put("pending", pending));
        }
    }

    static int pending(BackendServer server, long uid) {
        int pending = 0;
        for (JSONObject entry : server.store().findAll("im_inbox", "to", uid)) {
            pending += entry.optBoolean("delivered") ? 0 : 1;
        }
        return pending;
    }

    static JSONObject pull(BackendServer server, long uid) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject entry : server.store().findAll("im_inbox", "to", uid)) {
            if (!entry.optBoolean("delivered")) {
                entry.put("delivered", true);
                JSONObject item = new JSONObject(entry.toString());
                item.remove("delivered");
                item.remove("to");
                list.put(item);
            }
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }
}
