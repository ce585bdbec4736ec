package backend.routes;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stars of the backend stand-in (registered by SnsFeedRoutes): sns_stars ({ucid, userName,
 * photoUrl, flowerCount, forumId}) ranked by the flowers given to them, and giving flowers
 * (star.flower.handsel) from the giver's wallet (sns_wallets); a giver who must buy them first pays
 * as star.flower.buy does, so without a balance it is refused as unpaid. Each gift is kept
 * (sns_flower_gifts: {ucid, starUcid, count}); a star's home boards rank the givers and their
 * guilds (guild_members, guild_guilds) by the flowers given, the posters of the star's forum
 * (forum_threads of its forumId) by their threads, and list that forum's managers (forum_managers);
 * each board names the caller's own row as its current one.
 */
final class SnsStarRoutes {

    static final int NO_FLOWER = 5002005;

    private SnsStarRoutes() {
    }

    static void register(BackendServer server) {
        server.service("star.rank.getWeekRank", call -> BackendServer.page(call, weekRank(server, call.ucid())));
        server.service("star.flower.handsel", call -> handsel(server, call));
        server.service("profile.star.detail", call -> detail(server, call));
        server.service("star.rank.getUserRank", call -> board(server, call, 0));
        server.service("star.rank.getGuildRank", call -> board(server, call, 1));
        server.service("star.user.getTribeHotList", call -> board(server, call, 2));
        server.service("star.user.getManagerList", call -> board(server, call, 3));
    }

    /** One user of a board: who they are and whether the caller follows them. */
    static JSONObject boardUser(BackendServer server, long me, long ucid, String name) throws Exception {
        JSONObject user = server.store().find("sns_users", "ucid", ucid);
        return new JSONObject().put("ucid", ucid).put("userName", user != null ? user.optString("userName") : name)
                .put("photoUrl", user != null ? user.optString("customAvatar") : "").put("gender", user != null ? user.optInt("gender") : 0)
                .put("followStatus", SnsRoutes.followStatus(server, me, ucid));
    }

    /** The totals by key (giver, guild or poster), largest first. */
    static List<Map.Entry<Long, Integer>> ranked(Map<Long, Integer> totals) {
        List<Map.Entry<Long, Integer>> order = new ArrayList<>(totals.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        return order;
    }

    /**
     * A board of the star's home: 0 the users who gave the star flowers, 1 their guilds, 2 the
     * posters of the star's forum, 3 its managers; the caller's own row (or guild) is also the
     * board's current one.
     */
    static Object board(BackendServer server, BackendServer.Call call, int type) throws Exception {
        long me = call.ucid();
        JSONObject star = server.store().find("sns_stars", "ucid", call.data().optLong("starUcid"));
        if (star == null) {
            return BackendServer.error(SnsRoutes.BAD_TARGET, "明星不存在");
        }
        Map<Long, Integer> totals = new LinkedHashMap<>();
        Map<Long, String> names = new LinkedHashMap<>();
        if (type <= 1) {
            for (JSONObject gift : server.store().findAll("sns_flower_gifts", "starUcid", star.optLong("ucid"))) {
                JSONObject member = server.store().find("guild_members", "ucid", gift.optLong("ucid"));
                if (type == 0 || member != null) {
                    totals.merge(type == 0 ? gift.optLong("ucid") : member.optLong("guildId"), gift.optInt("count"), Integer::sum);
                }
            }
        } else if (type == 2) {
            for (JSONObject thread : server.store().findAll("forum_threads", "fid", star.optInt("forumId"))) {
                totals.merge(thread.optLong("author"), 1, Integer::sum);
                names.put(thread.optLong("author"), thread.optString("authorName"));
            }
        } else {
            for (JSONObject manager : server.store().findAll("forum_managers", "fid", star.optInt("forumId"))) {
                totals.put(manager.optLong("ucid"), 0);
            }
        }
        JSONObject mine = server.store().find("guild_members", "ucid", me);
        long current = type == 1 ? (mine != null ? mine.optLong("guildId") : -1) : me;
        JSONArray list = new JSONArray();
        JSONObject answer = new JSONObject();
        List<Map.Entry<Long, Integer>> order = ranked(totals);
        for (int i = 0; i < order.size(); i++) {
            long key = order.get(i).getKey();
            JSONObject row;
            if (type == 1) {
                JSONObject guild = server.store().find("guild_guilds", "guildId", key);
                row = new JSONObject().put("guildId", key).put("guildName", guild != null ? guild.optString("name") : "")
                        .put("guildLevel", guild != null ? guild.optInt("level") : 0).put("guildLogoUrl", guild != null ? guild.optString("logoUrl") : "");
            } else {
                row = boardUser(server, me, key, names.get(key));
            }
            if (type != 3) {
                row.put("orderNo", i + 1).put(type == 2 ? "threads" : "flowerCount", order.get(i).getValue());
            }
            list.put(row);
            if (key == current) {
                answer.put(type == 1 ? "currentGuild" : "currentUser", row);
            }
        }
        return BackendServer.ok(answer.put("list", list));
    }

    /** A star's page header: who, their place in the week's rank, fans, and whether the caller follows them. */
    static Object detail(BackendServer server, BackendServer.Call call) throws Exception {
        long ucid = call.data().optLong("starUcid");
        JSONObject star = server.store().find("sns_stars", "ucid", ucid);
        if (star == null) {
            return BackendServer.error(SnsRoutes.BAD_TARGET, "明星不存在");
        }
        int orderNo = 0;
        for (JSONObject ranked : weekRank(server, call.ucid())) {
            if (ranked.optLong("ucid") == ucid) {
                orderNo = ranked.optInt("orderNo");
            }
        }
        return BackendServer.ok(new JSONObject().put("ucid", ucid).put("userName", star.optString("userName"))
                .put("photoUrl", star.optString("photoUrl")).put("backgroundUrl", star.optString("backgroundUrl"))
                .put("fansCount", server.store().findAll("sns_follows", "targetUcid", ucid).size()).put("orderNo", orderNo)
                .put("followStatus", SnsRoutes.following(server, call.ucid(), ucid) ? 1 : 0).put("forumId", star.optInt("forumId")));
    }

    static List<JSONObject> weekRank(BackendServer server, long me) throws Exception {
        List<JSONObject> stars = server.store().all("sns_stars");
        stars.sort((a, b) -> b.optInt("flowerCount") - a.optInt("flowerCount"));
        List<JSONObject> ranked = new ArrayList<>();
        for (int i = 0; i < stars.size(); i++) {
            JSONObject star = stars.get(i);
            ranked.add(new JSONObject().put("orderNo", i + 1).put("ucid", star.optLong("ucid")).put("userName", star.optString("userName"))
                    .put("photoUrl", star.optString("photoUrl")).put("flowerCount", star.optInt("flowerCount"))
                    .put("trend", 0).put("followStatus", SnsRoutes.following(server, me, star.optLong("ucid")) ? 1 : 0));
        }
        return ranked;
    }

    static Object handsel(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject data = call.data();
        int count = data.optInt("count");
        JSONObject star = server.store().find("sns_stars", "ucid", data.optLong("targetUcid"));
        if (star == null || count <= 0) {
            return BackendServer.error(SnsRoutes.BAD_TARGET, "只能给明星送花");
        }
        if (data.optInt("needBuyFlower") > 0) {
            JSONObject bought = (JSONObject) SnsRoutes.buyFlower(server, call);
            if (bought.getJSONObject("state").optLong("code") != BackendServer.SUCCESS) {
                return bought;
            }
        }
        JSONObject wallet = SnsRoutes.wallet(server, call.ucid());
        if (wallet == null || wallet.optInt("flowerCount") < count) {
            return BackendServer.error(NO_FLOWER, "鲜花不足");
        }
        wallet.put("flowerCount", wallet.optInt("flowerCount") - count);
        star.put("flowerCount", star.optInt("flowerCount") + count);
        server.store().add("sns_flower_gifts", new JSONObject().put("ucid", call.ucid()).put("starUcid", star.optLong("ucid")).put("count", count));
        return SnsRoutes.flowerInfo(server, call.ucid());
    }
}
