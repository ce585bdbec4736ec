package backend.routes;

import backend.BackendServer;

import java.security.MessageDigest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guild server's settings, password, title, trumpet and army group calls (stands in for the
 * guild server's /api/guild.* calls that the management pages send); registered by GuildRoutes.
 * Kept on the guild_guilds record: joinPermission, prefix, name, summary, adminTitles and
 * memberTitles ([{level, title}]), passwordMd5 (the MD5 hex of the management password),
 * trumpetCount (trumpets left to send) and trumpetCostContribution (the contribution a trumpet
 * costs). Sent trumpets go to guild_trumpets {guildId, content, targetIds}; army groups are
 * guild_army_groups {guildId, groupId, type, name, gameId, ownerUcid, ownerName, totalMember,
 * maxMemberLimit}. The games the guild settled are guild_games {guildId, gameId,
 * name, logoUrl}, picked from the catalogue (games); settleGameCount counts them up to settleGameLimit.
 */
public final class GuildManageRoutes {

    static final int WRONG_PASSWORD = 5002650;
    static final int NO_TRUMPET_LEFT = 5002660;
    static final int NO_RENAME_LEFT = 5002670;
    static final int BAD_NAME = 5002601;
    static final int BAD_SMS_CODE = 5002640;

    private GuildManageRoutes() {
    }

    static void register(BackendServer server) {
        server.service("guild.basic.updateGuild", call -> updateGuild(server, call));
        server.service("guild.basic.setMemberNickNamePrefix", call -> setPrefix(server, call));
        server.service("guild.basic.getAdminTitles", call -> titles(server, call, "adminTitles", "管理员", 3));
        server.service("guild.basic.updateAdminTitles", call -> saveTitles(server, call, "adminTitles"));
        server.service("guild.basic.getMemberTitles", call -> titles(server, call, "memberTitles", "成员", 6));
        server.service("guild.basic.updateMemberTitles", call -> saveTitles(server, call, "memberTitles"));
        server.service("guild.password.hasSetPassword", call -> BackendServer.ok(new JSONObject()
                .put("hasSetPassword", guild(server, call).has("passwordMd5") ? 1 : 0)));
        server.service("guild.password.update", call -> updatePassword(server, call));
        // The prepaid page sends the password's MD5 hex (VerifyGuildPasswordRequest).
        server.service("guild.password.validate", call -> checkPassword(server, call, call.data().optString("password")));
        server.service("guild.basic.getTrumpetInfo", call -> BackendServer.ok(new JSONObject()
                .put("remainSendCount", guild(server, call).optInt("trumpetCount"))
                .put("costContribution", guild(server, call).optInt("trumpetCostContribution"))));
        server.service("guild.basic.getTrumpetTargets", call -> BackendServer.ok(new JSONObject()
                .put("list", new JSONArray(server.store().findAll("guild_army_groups", "guildId", GuildRoutes.guildOf(server, call))))));
        server.service("guild.basic.sendTrumpet", call -> sendTrumpet(server, call));
        server.service("guild.group.basic.create", call -> createGroup(server, call));
        server.service("guild.game.mng.settleGameList", call -> BackendServer.ok(new JSONObject().put("settleGameList",
                new JSONArray(server.store().findAll("guild_games", "guildId", call.data().optLong("guildId"))))));
        server.service("guild.game.mng.recommendSettleGameList", call -> BackendServer.page(call, unsettled(server, call, "")));
        server.service("guild.game.mng.searchSettleGame", call -> BackendServer.page(call,
                unsettled(server, call, call.data().optString("kwds"))));
        server.service("guild.game.mng.settleGame", call -> settleGames(server, call));
        server.service("guild.game.getContribution", call -> BackendServer.ok(new JSONObject().put("canCancel", 1)
                .put("consumeContributionCount", threshold(server, "cancelSettleGameCost"))
                .put("remainContributionCount", guild(server, call).optInt("contribution"))));
        server.service("guild.game.mng.cancelSettleGame", call -> cancelSettledGame(server, call));
        server.service("guild.common.getThresholdConfig", call -> thresholds(server, call));
        server.service("guild.basic.rename", call -> rename(server, call));
        server.service("guild.basic.dismiss", call -> dismiss(server, call));
        server.service("user.account.getMobileInfo", call -> BackendServer.ok(new JSONObject().put("mobile",
                account(server, call).optString("phone"))));
        server.service("user.account.sendSmsCode", call -> sendSmsCode(server, call));
        server.service("user.account.verifySmsCode", call -> verifySmsCode(server, call));
        server.service("guild.password.reset", call -> resetPassword(server, call));
        server.service("guild.member.mng.expel", call -> expel(server, call));
    }

    static JSONObject guild(BackendServer server, BackendServer.Call call) {
        JSONObject guild = server.store().find("guild_guilds", "guildId", GuildRoutes.guildOf(server, call));
        return guild != null ? guild : new JSONObject();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** data {guildId, and any of joinPermission, name, summary, slogan, imageUrl}: the changed guild. */
    static Object updateGuild(BackendServer server, BackendServer.Call call) throws Exception {
        if (GuildRoutes.privileged(server, call, "manage_setting") == null) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "没有修改公会设置的权限");
        }
        JSONObject changes = new JSONObject();
        for (String key : new String[]{"joinPermission", "name", "summary", "slogan", "imageUrl", "backgroundImageUrl"}) {
            if (call.data().has(key)) {
                changes.put(key, call.data().get(key));
            }
        }
        return BackendServer.ok(server.store().update("guild_guilds", "guildId", call.data().optLong("guildId"), changes));
    }

    /** data {guildId, prefix}: the prefix the members' nicknames carry in the guild. */
    static Object setPrefix(BackendServer server, BackendServer.Call call) throws Exception {
        if (GuildRoutes.privileged(server, call, "manage_setting") == null) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "没有修改公会设置的权限");
        }
        String prefix = call.data().optString("prefix").trim();
        if (prefix.length() > 5) {
            return BackendServer.error(GuildRoutes.EMPTY_CONTENT, "简称不能超过5个字");
        }
        return BackendServer.ok(server.store().update("guild_guilds", "guildId", call.data().optLong("guildId"),
                new JSONObject().put("prefix", prefix)));
    }

    /** {list: [{level, title}]}: the guild's titles of that kind; levels 1 to count named after the default until set. */
    static Object titles(BackendServer server, BackendServer.Call call, String kind, String name, int count) throws Exception {
        JSONArray list = guild(server, call).optJSONArray(kind);
        if (list == null) {
            list = new JSONArray();
            for (int level = 1; level <= count; level++) {
                list.put(new JSONObject().put("level", level).put("title", name + level));
            }
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /** data {guildId, list: [{level, title}]}: each title must be named. */
    static Object saveTitles(BackendServer server, BackendServer.Call call, String kind) throws Exception {
        if (GuildRoutes.privileged(server, call, "manage_setting") == null) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "没有修改公会设置的权限");
        }
        JSONArray list = call.data().optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).optString("title").trim().isEmpty()) {
                return BackendServer.error(GuildRoutes.EMPTY_CONTENT, "头衔不能为空");
            }
        }
        server.store().update("guild_guilds", "guildId", call.data().optLong("guildId"),
                new JSONObject().put(kind, list != null ? list : new JSONArray()));
        return BackendServer.ok(new JSONObject());
    }

    /** data {guildId, oriPassword (when one is set), newPassword}: only the president may. */
    static Object updatePassword(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject me = GuildRoutes.member(server, call.data().optLong("guildId"), call.ucid());
        if (me == null || GuildRoutes.role(me) != GuildRoutes.ROLE_PRESIDENT) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "只有会长可以设置管理密码");
        }
        JSONObject guild = guild(server, call);
        if (guild.has("passwordMd5") && !guild.optString("passwordMd5").equals(md5(call.data().optString("oriPassword")))) {
            return BackendServer.error(WRONG_PASSWORD, "原密码错误");
        }
        server.store().update("guild_guilds", "guildId", guild.optLong("guildId"),
                new JSONObject().put("passwordMd5", md5(call.data().optString("newPassword"))));
        return BackendServer.ok(new JSONObject());
    }

    static Object checkPassword(BackendServer server, BackendServer.Call call, String passwordMd5) throws Exception {
        if (!guild(server, call).optString("passwordMd5").equals(passwordMd5)) {
            return BackendServer.error(WRONG_PASSWORD, "管理密码错误");
        }
        return BackendServer.ok(new JSONObject());
    }

    /** data {guildId, content, targetIds [groupId..]}: uses one of the guild's trumpets. */
    static Object sendTrumpet(BackendServer server, BackendServer.Call call) throws Exception {
        if (GuildRoutes.privileged(server, call, "trumpet") == null) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "没有发送小喇叭的权限");
        }
        JSONObject guild = guild(server, call);
        int left = guild.optInt("trumpetCount");
        if (left <= 0) {
            return BackendServer.error(NO_TRUMPET_LEFT, "小喇叭已用完");
        }
        server.store().update("guild_guilds", "guildId", guild.optLong("guildId"), new JSONObject().put("trumpetCount", left - 1));
        server.store().add("guild_trumpets", new JSONObject().put("guildId", guild.optLong("guildId"))
                .put("content", call.data().optString("content")).put("targetIds", call.data().optJSONArray("targetIds")));
        return BackendServer.ok(new JSONObject().put("remainSendCount", left - 1));
    }

    /** data {guildId, name, logoUrl, gameId, ownerUcid}: a new army group of the guild, led by that member. */
    static Object createGroup(BackendServer server, BackendServer.Call call) throws Exception {
        if (GuildRoutes.privileged(server, call, "group") == null) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "没有管理军团的权限");
        }
        JSONObject data = call.data();
        long guildId = data.optLong("guildId");
        JSONObject owner = GuildRoutes.member(server, guildId, data.optLong("ownerUcid"));
        if (owner == null) {
            return BackendServer.error(GuildRoutes.NOT_A_MEMBER, "军团长不是公会成员");
        }
        JSONObject game = null;
        for (JSONObject g : server.store().findAll("guild_games", "guildId", guildId)) {
            game = g.optLong("gameId") == data.optLong("gameId") ? g : game;
        }
        List<JSONObject> groups = server.store().all("guild_army_groups");
        long groupId = 2001;
        for (JSONObject g : groups) {
            groupId = Math.max(groupId, g.optLong("groupId") + 1);
        }
        JSONObject group = new JSONObject().put("guildId", guildId).put("groupId", groupId).put("type", 3)
                .put("name", data.optString("name")).put("logoUrl", data.optString("logoUrl"))
                .put("gameId", data.optLong("gameId")).put("gameName", game != null ? game.optString("name") : "")
                .put("ownerUcid", owner.optLong("ucid")).put("ownerName", owner.optString("userName"))
                .put("totalMember", 1).put("maxMemberLimit", 200);
        return BackendServer.ok(server.store().add("guild_army_groups", group));
    }

    /** The games of the catalogue (games) whose name holds the words and that the guild hasn't settled: {gameId, name, logoUrl}. */
    static List<JSONObject> unsettled(BackendServer server, BackendServer.Call call, String words) throws Exception {
        List<JSONObject> found = new java.util.ArrayList<>();
        for (JSONObject game : server.store().all("games")) {
            JSONObject base = game.optJSONObject("base");
            if (base != null && base.optString("name").contains(words) && !settled(server, call.data().optLong("guildId"), base.optLong("gameId"))) {
                found.add(new JSONObject().put("gameId", base.optLong("gameId")).put("name", base.optString("name"))
                        .put("logoUrl", base.optString("logoUrl")));
            }
        }
        return found;
    }

    static boolean settled(BackendServer server, long guildId, long gameId) {
        for (JSONObject g : server.store().findAll("guild_games", "guildId", guildId)) {
            if (g.optLong("gameId") == gameId) {
                return true;
            }
        }
        return false;
    }

    /** data {guildId, gameIds: "[101,102]"}: the games join guild_games while the guild's settleGameLimit allows. */
    static Object settleGames(BackendServer server, BackendServer.Call call) throws Exception {
        if (GuildRoutes.privileged(server, call, "settle") == null) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "没有管理入驻游戏的权限");
        }
        long guildId = call.data().optLong("guildId");
        JSONObject guild = guild(server, call);
        JSONArray ids = new JSONArray(call.data().optString("gameIds", "[]"));
        int count = guild.optInt("settleGameCount");
        if (count + ids.length() > guild.optInt("settleGameLimit")) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "入驻游戏数量已达上限");
        }
        for (int i = 0; i < ids.length(); i++) {
            for (JSONObject game : unsettled(server, call, "")) {
                if (game.optLong("gameId") == ids.getLong(i)) {
                    server.store().add("guild_games", game.put("guildId", guildId));
                    count++;
                }
            }
        }
        return BackendServer.ok(server.store().update("guild_guilds", "guildId", guildId, new JSONObject().put("settleGameCount", count)));
    }

    /** data {configNameList: [name]}: {name: value} of each named threshold kept in guild_thresholds {name, value}. */
    static Object thresholds(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject values = new JSONObject();
        JSONArray names = call.data().optJSONArray("configNameList");
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject threshold = server.store().find("guild_thresholds", "name", names.getString(i));
            if (threshold != null) {
                values.put(names.getString(i), threshold.get("value"));
            }
        }
        return BackendServer.ok(values);
    }

    /** Null when the caller is the guild's president and password is the MD5 hex of its management password; else the refusal. */
    static JSONObject refusal(BackendServer server, BackendServer.Call call, JSONObject guild) throws Exception {
        JSONObject me = GuildRoutes.member(server, guild.optLong("guildId"), call.ucid());
        if (me == null || GuildRoutes.role(me) != GuildRoutes.ROLE_PRESIDENT) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "只有会长可以操作");
        }
        if (!guild.optString("passwordMd5").equals(call.data().optString("password"))) {
            return BackendServer.error(WRONG_PASSWORD, "公会密码错误");
        }
        return null;
    }

    /** data {newName, password}: renames the caller's guild while remainRenameTime lasts. */
    static Object rename(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject guild = guild(server, call);
        JSONObject refused = refusal(server, call, guild);
        if (refused != null) {
            return refused;
        }
        String name = call.data().optString("newName").trim();
        if (name.isEmpty()) {
            return BackendServer.error(BAD_NAME, "公会名称不能为空");
        }
        if (guild.optInt("remainRenameTime") <= 0) {
            return BackendServer.error(NO_RENAME_LEFT, "改名次数已用完");
        }
        return BackendServer.ok(server.store().update("guild_guilds", "guildId", guild.optLong("guildId"),
                new JSONObject().put("name", name).put("remainRenameTime", guild.optInt("remainRenameTime") - 1)));
    }

    /** data {guildId, password}: the guild and its members are gone. */
    static Object dismiss(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject refused = refusal(server, call, guild(server, call));
        if (refused != null) {
            return refused;
        }
        long guildId = guild(server, call).optLong("guildId");
        server.store().remove("guild_members", "guildId", guildId);
        server.store().remove("guild_guilds", "guildId", guildId);
        return BackendServer.ok(new JSONObject());
    }

    /** The signed-in user's account ({ucid, phone}), or an empty one. */
    static JSONObject account(BackendServer server, BackendServer.Call call) {
        JSONObject account = server.store().find("accounts", "ucid", (int) call.ucid());
        return account != null ? account : new JSONObject();
    }

    /** data {mobile}: a new code for the phone, kept in sms_codes {phone, code, used}. */
    static Object sendSmsCode(BackendServer server, BackendServer.Call call) throws Exception {
        String phone = call.data().optString("mobile");
        server.store().remove("sms_codes", "phone", phone);
        server.store().add("sms_codes", new JSONObject().put("phone", phone)
                .put("code", String.valueOf(100000 + new java.util.Random().nextInt(900000))).put("used", false));
        return BackendServer.ok(new JSONObject());
    }

    /** data {mobile, code}: the code last sent to the phone, used up; {ucid, userName} of the caller. */
    static Object verifySmsCode(BackendServer server, BackendServer.Call call) throws Exception {
        String phone = call.data().optString("mobile");
        JSONObject sent = server.store().find("sms_codes", "phone", phone);
        if (sent == null || sent.optBoolean("used") || !sent.optString("code").equals(call.data().optString("code"))) {
            return BackendServer.error(BAD_SMS_CODE, "验证码错误");
        }
        server.store().update("sms_codes", "phone", phone, new JSONObject().put("used", true));
        return BackendServer.ok(new JSONObject().put("ucid", call.ucid()).put("userName", account(server, call).optString("userName")));
    }

    /** A new six-digit management password for the caller's guild (its president only): {newPassword}. */
    static Object resetPassword(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject guild = guild(server, call);
        JSONObject me = GuildRoutes.member(server, guild.optLong("guildId"), call.ucid());
        if (me == null || GuildRoutes.role(me) != GuildRoutes.ROLE_PRESIDENT) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "只有会长可以重置管理密码");
        }
        String password = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        server.store().update("guild_guilds", "guildId", guild.optLong("guildId"), new JSONObject().put("passwordMd5", md5(password)));
        return BackendServer.ok(new JSONObject().put("newPassword", password));
    }

    /** data {guildId, ucidList: "[ucid]", isBlack}: the members leave the guild; on the guild's guild_blacklist {guildId, ucid, userName} when isBlack. */
    static Object expel(BackendServer server, BackendServer.Call call) throws Exception {
        if (GuildRoutes.privileged(server, call, "member") == null) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "没有管理成员的权限");
        }
        long guildId = call.data().optLong("guildId");
        JSONArray ids = new JSONArray(call.data().optString("ucidList", "[]"));
        for (int i = 0; i < ids.length(); i++) {
            JSONObject member = GuildRoutes.member(server, guildId, ids.getLong(i));
            if (member == null || GuildRoutes.role(member) == GuildRoutes.ROLE_PRESIDENT) {
                return BackendServer.error(GuildRoutes.NOT_A_MEMBER, "不能踢出该成员");
            }
        }
        for (int i = 0; i < ids.length(); i++) {
            JSONObject member = GuildRoutes.member(server, guildId, ids.getLong(i));
            server.store().remove("guild_members", "id", member.get("id"));
            if (call.data().optBoolean("isBlack")) {
                server.store().add("guild_blacklist", new JSONObject().put("guildId", guildId)
                        .put("ucid", member.optLong("ucid")).put("userName", member.optString("userName")));
            }
        }
        return BackendServer.ok(new JSONObject());
    }

    static int threshold(BackendServer server, String name) {
        JSONObject threshold = server.store().find("guild_thresholds", "name", name);
        return threshold != null ? threshold.optInt("value") : 0;
    }

    /**
     * data {guildId, gameId, isCost}: the game leaves guild_games; free while unSettleGameCount is
     * under unSettleGameLimit, else (isCost 1) for cancelSettleGameCost of the guild's contribution.
     */
    static Object cancelSettledGame(BackendServer server, BackendServer.Call call) throws Exception {
        if (GuildRoutes.privileged(server, call, "settle") == null) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "没有管理入驻游戏的权限");
        }
        JSONObject guild = guild(server, call);
        long guildId = guild.optLong("guildId");
        if (!settled(server, guildId, call.data().optLong("gameId"))) {
            return BackendServer.error(GuildRoutes.NOT_FOUND, "该游戏没有入驻");
        }
        JSONObject changes = new JSONObject().put("settleGameCount", guild.optInt("settleGameCount") - 1);
        if (call.data().optInt("isCost") == 1) {
            int left = guild.optInt("contribution") - threshold(server, "cancelSettleGameCost");
            if (left < 0) {
                return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "公会贡献不足");
            }
            changes.put("contribution", left);
        } else if (guild.optInt("unSettleGameCount") >= guild.optInt("unSettleGameLimit")) {
            return BackendServer.error(GuildRoutes.NO_PRIVILEGE, "免费撤销次数已用完");
        } else {
            changes.put("unSettleGameCount", guild.optInt("unSettleGameCount") + 1);
        }
        for (JSONObject g : server.store().findAll("guild_games", "guildId", guildId)) {
            if (g.optLong("gameId") == call.data().optLong("gameId")) {
                server.store().remove("guild_games", "id", g.get("id"));
            }
        }
        return BackendServer.ok(server.store().update("guild_guilds", "guildId", guildId, changes));
    }
}
