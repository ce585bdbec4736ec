package backend.routes;

import backend.BackendServer;
import backend.Store;

import org.json.JSONObject;

/**
 * Stands in for the statistics service (the code's fixed address, path /upload): each posted batch
 * (gzipped text, one event or key=value pair a line, as StatsReporter sends it) is kept line by
 * line in the collection "stats".
 */
public final class UtilRoutes {
    private UtilRoutes() {
    }

    public static void register(final BackendServer server) {
        final Store store = server.store();
        server.route("/upload", call -> {
            for (String line : call.text().split("\n")) {
                if (!line.isEmpty()) {
                    store.add("stats", new JSONObject().put("line", line));
                }
            }
            return BackendServer.ok(null);
        });
    }
}
