package backend.routes;

import backend.BackendServer;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the client service's action report (client.action.add), which the app posts with
 * an action name and its params (the position it fetched, "update_location"): each report is kept
 * (collection "client_actions"); its client params (client.basic.getClientParams): each record of
 * "client_params" (name, value; seeded from stubs/backend/seed/framework.json) is one param of the
 * answer; and its short links (client.basic.getShortUrl): each long link gets one short link, kept
 * with it (collection "short_urls").
 */
public final class FrameworkRoutes {
    private FrameworkRoutes() {
    }

    public static void register(final BackendServer server) {
        final Store store = server.store();
        server.service("client.action.add", call -> {
            store.add("client_actions", call.data());
            return BackendServer.ok(null);
        });
        server.service("client.basic.getClientParams", call -> {
            JSONObject params = new JSONObject();
            for (JSONObject param : store.all("client_params")) {
                params.put(param.getString("name"), param.get("value"));
            }
            return BackendServer.ok(params);
        });
        server.service("client.basic.getShortUrl", call -> {
            String url = call.data().getJSONArray("list").getString(0);
            JSONObject known = store.find("short_urls", "url", url);
            if (known == null) {
                known = store.add("short_urls", new JSONObject().put("url", url));
                known.put("short", server.baseUrl() + "/s/" + known.getLong("id"));
            }
            return BackendServer.ok(new JSONObject().put("list", new JSONArray().put(known.getString("short"))));
        });
    }
}
