package backend.routes;

import backend.BackendServer;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stands in for the web host of the app's pages (AppInfoHelper.getBaseUrl: the pages that the web
 * page fragments load). Each record of the collection "web_pages" (path, title, body, script; seeded
 * from stubs/backend/seed/uilib.json) is served at its path as an HTML page, built at each request
 * from the record as it is in the store; the script is what the page runs (its JS bridge calls).
 */
public final class UilibRoutes {
    private UilibRoutes() {
    }

    public static void register(final BackendServer server) {
        for (JSONObject page : server.store().all("web_pages")) {
            final String path = page.optString("path");
            server.route(path, call -> {
                JSONObject record = server.store().find("web_pages", "path", path);
                return BackendServer.raw("text/html; charset=utf-8", html(record).getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    static String html(JSONObject page) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.optString("title") + "</title></head>"
                + "<body><h1>" + page.optString("title") + "</h1><p>" + page.optString("body") + "</p>"
                + "<script>" + page.optString("script") + "</script></body></html>";
    }
}
