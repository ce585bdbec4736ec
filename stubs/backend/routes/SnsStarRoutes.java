package backend.routes;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The stars of the backend stand-in (registered by SnsFeedRoutes): sns_stars ({ucid, userName,
 * photoUrl, flowerCount, forumId}) ranked by the flowers given to them, and giving flowers
 * (star.flower.handsel) from the giver's wallet (sns_wallets); a giver who must buy them first pays
 * as star.flower.buy does, so without a balance it is refused as unpaid.
 */
final class SnsStarRoutes {

    static final int NO_FLOWER = 5002005;

    private SnsStarRoutes() {
    }

    static void register(BackendServer server) {
        server.service("star.rank.getWeekRank", call -> BackendServer.page(call, weekRank(server, call.ucid())));
        server.service("star.flower.handsel", call -> handsel(server, call));
        server.service("profile.star.detail", call -> detail(server, call));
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
        return SnsRoutes.flowerInfo(server, call.ucid());
    }
}
