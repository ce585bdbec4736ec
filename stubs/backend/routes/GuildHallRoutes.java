package backend.routes;

import backend.BackendServer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The guild gift apply hall (stands in for the guild web host's /guild/hall/*.html pages and the
 * guild server's guild.gift.checkBuy / guild.gift.verifyCaptcha calls and its captcha images);
 * registered by GuildRoutes. The hall's gifts are guild_hall_gifts {sceneId, kind (new,
 * prerogative, activation), name, gameId, gameName, consumePrice, surplusAmount, recycleDiscount,
 * recycleTime}; each tab's page lists those of its kind (index.html all of them), each with its
 * apply button, which asks the JS bridge's applyGift. A gift that has fewer left than the
 * threshold hallCaptchaBelow asks for a captcha first: guild_captchas {captchaKey, code, ucid}.
 */
public final class GuildHallRoutes {

    private GuildHallRoutes() {
    }

    static void register(BackendServer server) {
        for (String kind : new String[] {"index", "new", "prerogative", "activation"}) {
            server.route("/guild/hall/" + kind + ".html", call -> BackendServer.raw("text/html; charset=utf-8",
                    page(server, kind).getBytes(StandardCharsets.UTF_8)));
        }
        server.service("guild.gift.checkBuy", call -> checkBuy(server, call));
        server.service("guild.gift.verifyCaptcha", call -> verifyCaptcha(server, call));
        server.route("/guild/getCaptchaImage", call -> {
            JSONObject captcha = server.store().find("guild_captchas", "captchaKey", call.query.get("captchaKey"));
            return captcha == null ? BackendServer.error(GuildRoutes.NOT_FOUND, "验证码已失效")
                    : BackendServer.raw("image/png", AccountRoutes.image(captcha.optString("code")));
        });
    }

    /** The tab's page: its gifts, each with what it costs, how many are left and its apply button. */
    static String page(BackendServer server, String kind) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (JSONObject gift : server.store().all("guild_hall_gifts")) {
            if (!"index".equals(kind) && !kind.equals(gift.optString("kind"))) {
                continue;
            }
            JSONObject info = new JSONObject();
            for (String key : new String[] {"sceneId", "gameId", "consumePrice", "surplusAmount", "recycleDiscount", "recycleTime"}) {
                info.put(key, gift.opt(key));
            }
            String apply = new JSONObject().put("method", "applyGift").put("params", new JSONObject().put("giftInfo", info)
                    .put("callbackId", "apply-" + gift.optString("sceneId"))).toString().replace("\"", "&quot;");
            rows.append("<li id=\"").append(gift.optString("sceneId")).append("\">").append(gift.optString("name"))
                    .append("（").append(gift.optString("gameName")).append("）每个").append(gift.optInt("consumePrice"))
                    .append("贡献值，剩余").append(gift.optInt("surplusAmount")).append("个")
                    .append("<button onclick=\"prompt('").append(apply).append("')\">申请</button></li>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>礼包申请大厅</title></head><body><ul>" + rows
                + "</ul><p id=\"result\"></p><script>var JSBridge={onCallback:function(id,r){"
                + "document.getElementById('result').textContent=r.result?'申请成功':r.msg;}};</script></body></html>";
    }

    /** data {sceneId, type}: whether the caller may go on to apply for the hall's gift, and with a captcha first. */
    static Object checkBuy(BackendServer server, BackendServer.Call call) throws Exception {
        if (GuildRoutes.member(server, 0, call.ucid()) == null) {
            return BackendServer.error(GuildRoutes.NOT_A_MEMBER, "你还没有加入公会");
        }
        JSONObject gift = server.store().find("guild_hall_gifts", "sceneId", call.data().optString("sceneId"));
        if (gift == null) {
            return BackendServer.error(GuildRoutes.NOT_FOUND, "礼包不存在");
        }
        boolean captcha = gift.optInt("surplusAmount") < GuildManageRoutes.threshold(server, "hallCaptchaBelow");
        JSONObject answer = new JSONObject().put("isNeedCaptcha", captcha);
        if (captcha) {
            answer.put("captchaKey", newCaptcha(server, call.ucid()));
        }
        return BackendServer.ok(answer);
    }

    static String newCaptcha(BackendServer server, long ucid) throws Exception {
        String key = UUID.randomUUID().toString();
        server.store().add("guild_captchas", new JSONObject().put("captchaKey", key).put("code", AccountRoutes.digits(4)).put("ucid", ucid));
        return key;
    }

    /** data {captchaKey, captcha}: right, the captcha is used up; wrong, it is answered with a new key to try. */
    static Object verifyCaptcha(BackendServer server, BackendServer.Call call) throws Exception {
        String key = call.data().optString("captchaKey");
        JSONObject captcha = server.store().find("guild_captchas", "captchaKey", key);
        if (captcha == null) {
            return BackendServer.error(GuildRoutes.NOT_FOUND, "验证码已失效");
        }
        server.store().remove("guild_captchas", "captchaKey", key);
        if (captcha.optString("code").equals(call.data().optString("captcha").trim())) {
            return BackendServer.ok(new JSONObject());
        }
        return BackendServer.ok(new JSONObject().put("captchaKey", newCaptcha(server, call.ucid())));
    }
}
