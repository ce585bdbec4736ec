package backend.routes;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The floating window services of the backend stand-in (stands in for the server's
 * /api/layout.floatWindow.* calls). Collection float_window_configs: one record a game, as the app's
 * FloatWindowInfo reads it ({gameId, pkgName, isBlack, expiredTime "yyyy-MM-dd HH:mm:ss",
 * configList [{id, name, iconUrl, type, url, statistic}]}); the float settings page's questions
 * ("float_faqs"); and the video of a page that
 * VideoActivity plays (/api/video.info).
 */
public final class FloatingRoutes {

    private FloatingRoutes() {
    }

    public static void register(BackendServer server) {
        // One game ({gameId, pkgName}), or the installed games of the settings page
        // ({game_info: [{gameId, pkgName}]}): the configs kept for them.
        server.service("layout.floatWindow.list", call -> {
            JSONObject data = call.data();
            JSONArray games = data.optJSONArray("game_info");
            if (games == null) {
                games = new JSONArray().put(data);
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = games.getJSONObject(i);
                String gameId = game.optString("gameId");
                for (JSONObject config : server.store().findAll("float_window_configs", "pkgName", game.optString("pkgName"))) {
                    if (gameId.isEmpty() || gameId.equals(config.optString("gameId"))) {
                        list.put(config);
                    }
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        // The questions the float settings page lists (collection "float_faqs": {question, answerUrl}).
        server.service("layout.floatWindow.getFAQList", call ->
                BackendServer.ok(new JSONObject().put("list", new JSONArray(server.store().all("float_faqs")))));
        // The video of a page for VideoActivity (collection "videos": {url, title, resolutions
        // ["normal", ...], videos {resolution: [{fragments [{url}]}]}}): the videos of the resolution
        // asked for, or of the first one the page has.
        server.service("video.info", call -> {
            JSONObject data = call.data();
            JSONObject video = server.store().find("videos", "url", data.optString("url"));
            if (video == null) {
                return BackendServer.error(5000004, "video not found");
            }
            JSONArray resolutions = video.getJSONArray("resolutions");
            JSONObject byResolution = video.getJSONObject("videos");
            String resolution = data.optString("resolution");
            JSONArray videos = byResolution.optJSONArray(resolution);
            if (videos == null) {
                videos = byResolution.getJSONArray(resolutions.getString(0));
            }
            return BackendServer.ok(new JSONObject().put("info", new JSONObject().put("title", video.optString("title"))
                    .put("resolutions", resolutions).put("videos", videos)));
        });
    }
}
