package backend.routes;

import backend.BackendServer;
import backend.Store;

/**
 * Stands in for the client service's action report (client.action.add), which the app posts with
 * an action name and its params (the position it fetched, "update_location"): each report is kept
 * (collection "client_actions").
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
    }
}
