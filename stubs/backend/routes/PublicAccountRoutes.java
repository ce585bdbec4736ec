package backend.routes;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public-account service of the backend stand-in ("/api/pa.*", registered by ImRoutes): search
 * by name (part of it) or by number, the recommended accounts, an account's card as the user sees
 * it (isSubscribed), following / leaving one, and a follower's tap on a menu entry that posts
 * ("pa.menu.action"). Collections: pa_accounts (seed/im.json), pa_subscriptions ({ucid, paId}),
 * pa_menu_actions ({ucid, paId, menuId}).
 */
final class PublicAccountRoutes {

    static final int NOT_SIGNED_IN = 5004001;
    static final int NO_SUCH_ACCOUNT = 5006001;
    static final int NOT_SUBSCRIBED = 5006002;
    static final int NO_SUCH_MENU = 5006003;

    private PublicAccountRoutes() {
    }

    static void register(BackendServer server) {
        server.service("pa.basic.search", call -> search(server, call.data()));
        server.service("pa.basic.listRecommend", call -> recommend(server));
        server.service("pa.basic.get", call -> account(server, call.ucid(), call.data().optLong("paId")));
        server.service("pa.subscribe.list", call -> subscribed(server, call.ucid()));
        server.service("pa.subscribe.add", call -> subscribe(server, call.ucid(), call.data().optLong("paId"), true));
        server.service("pa.subscribe.cancel", call -> subscribe(server, call.ucid(), call.data().optLong("paId"), false));
        server.service("pa.menu.action", call -> menuAction(server, call.ucid(), call.data().optLong("paId"), call.data().optInt("menuId")));
    }

    /** A follower tapped a menu entry of the account that posts (type "post", sub-entries too). */
    static JSONObject menuAction(BackendServer server, long ucid, long paId, int menuId) throws Exception {
        JSONObject account = server.store().find("pa_accounts", "paId", paId);
        if (account == null) {
            return BackendServer.error(NO_SUCH_ACCOUNT, "公众号不存在");
        }
        if (!isSubscribed(server, ucid, paId)) {
            return BackendServer.error(NOT_SUBSCRIBED, "请先关注公众号");
        }
        JSONObject menu = account.optJSONObject("menu");
        if (!postEntry(menu != null ? menu.optJSONArray("list") : null, menuId)) {
            return BackendServer.error(NO_SUCH_MENU, "菜单不存在");
        }
        server.store().add("pa_menu_actions", new JSONObject().put("ucid", ucid).put("paId", paId).put("menuId", menuId));
        return BackendServer.ok(null);
    }

    static boolean postEntry(JSONArray list, int menuId) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null && (entry.optInt("id") == menuId && "post".equals(entry.optString("type"))
                    || postEntry(entry.optJSONArray("subMenuList"), menuId))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject search(BackendServer server, JSONObject data) throws Exception {
        String keyword = data.optString("keyword", "").trim();
        JSONArray list = new JSONArray();
        for (JSONObject account : server.store().all("pa_accounts")) {
            boolean match = data.optBoolean("byId") ? String.valueOf(account.optLong("paId")).equals(keyword)
                    : keyword.length() > 0 && account.optString("name").contains(keyword);
            if (match) {
                list.put(account);
            }
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    static JSONObject recommend(BackendServer server) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject account : server.store().all("pa_accounts")) {
            if (account.optBoolean("recommended")) {
                list.put(account);
            }
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    static boolean isSubscribed(BackendServer server, long ucid, long paId) {
        for (JSONObject subscription : server.store().findAll("pa_subscriptions", "ucid", ucid)) {
            if (subscription.optLong("paId") == paId) {
                return true;
            }
        }
        return false;
    }

    static JSONObject account(BackendServer server, long ucid, long paId) throws Exception {
        JSONObject account = server.store().find("pa_accounts", "paId", paId);
        if (account == null) {
            return BackendServer.error(NO_SUCH_ACCOUNT, "公众号不存在");
        }
        return BackendServer.ok(new JSONObject(account.toString()).put("isSubscribed", isSubscribed(server, ucid, paId)));
    }

    static JSONObject subscribed(BackendServer server, long ucid) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject subscription : server.store().findAll("pa_subscriptions", "ucid", ucid)) {
            JSONObject account = server.store().find("pa_accounts", "paId", subscription.optLong("paId"));
            if (account != null) {
                list.put(account);
            }
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    static JSONObject subscribe(BackendServer server, long ucid, long paId, boolean follow) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "not signed in");
        }
        if (server.store().find("pa_accounts", "paId", paId) == null) {
            return BackendServer.error(NO_SUCH_ACCOUNT, "公众号不存在");
        }
        String key = ucid + "_" + paId;
        if (follow && !isSubscribed(server, ucid, paId)) {
            server.store().add("pa_subscriptions", new JSONObject().put("key", key).put("ucid", ucid).put("paId", paId));
        } else if (!follow) {
            server.store().remove("pa_subscriptions", "key", key);
        }
        return BackendServer.ok(null);
    }
}
