package backend.routes;

import backend.BackendServer;
import backend.Store;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stands in for the client service's device id (client.basic.generateNgdid): a device, known by
 * its IMEI and MAC address, gets a new ngdid once and the same one on each later call (collection
 * "ngdids").
 */
public final class NetworkRoutes {
    private NetworkRoutes() {
    }

    public static void register(final BackendServer server) {
        final Store store = server.store();
        server.service("client.basic.generateNgdid", call -> {
            JSONObject device = call.data();
            String key = device.optString("imei") + "|" + device.optString("mac");
            JSONObject known = store.find("ngdids", "device", key);
            if (known == null) {
                known = store.add("ngdids", new JSONObject().put("device", key)
                        .put("ngdid", UUID.randomUUID().toString().replace("-", "")));
            }
            return BackendServer.ok(new JSONObject().put("ngdid", known.getString("ngdid")));
        });
    }
}
