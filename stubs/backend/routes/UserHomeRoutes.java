package backend.routes;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home page edits of the backend stand-in (registered by ImRoutes, for UserHomeController):
 * the signed-in user's photo list, and their gender, birthday and area; both kept on the user's
 * record in sns_users.
 */
final class UserHomeRoutes {

    static final int NOT_SIGNED_IN = 5004001;

    private UserHomeRoutes() {
    }

    static void register(BackendServer server) {
        server.service("user.home.updatePhotos", call -> updatePhotos(server, call.ucid(), call.data()));
        server.service("user.basic.updateBasicInfo", call -> updateBasicInfo(server, call.ucid(), call.data()));
    }

    static JSONObject updatePhotos(BackendServer server, long ucid, JSONObject data) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "not signed in");
        }
        JSONArray list = data.optJSONArray("list");
        JSONObject photos = new JSONObject().put("isClosed", 0).put("list", list != null ? list : new JSONArray());
        SnsRoutes.user(server, ucid).put("photos", photos);
        return BackendServer.ok(photos);
    }

    static JSONObject updateBasicInfo(BackendServer server, long ucid, JSONObject data) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "not signed in");
        }
        JSONObject user = SnsRoutes.user(server, ucid);
        user.put("gender", data.optInt("gender"));
        user.put("birthday", data.optString("birthday", ""));
        user.put("provinceId", data.optInt("provinceId"));
        user.put("cityId", data.optInt("cityId"));
        return BackendServer.ok(null);
    }
}
