package backend.routes;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The floating window services of the backend stand-in (stands in for the server's
 * /api/layout.floatWindow.* calls). Collection float_window_configs: one record a game, as the app's
 * FloatWindowInfo reads it ({gameId, pkgName, isBlack, expiredTime "yyyy-MM-dd HH:mm:ss",
 * configList [{id, name, iconUrl, type, url, statistic}]}).
 */
public final class FloatingRoutes {

    private FloatingRoutes() {
    }

    public static void register(BackendServer server) {
        server.service("layout.floatWindow.list", call -> {
            JSONObject data = call.data();
            String gameId = data.optString("gameId");
            String pkgName = data.optString("pkgName");
            JSONArray list = new JSONArray();
            for (JSONObject config : server.store().findAll("float_window_configs", "pkgName", pkgName)) {
                if (gameId.isEmpty() || gameId.equals(config.optString("gameId"))) {
                    list.put(config);
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
    }
}
