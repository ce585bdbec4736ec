package backend.routes;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home page edits of the backend stand-in (registered by ImRoutes, for UserHomeController):
 * the signed-in user's photo list, their gender, birthday and area, and their voice introduction;
 * all kept on the user's record in sns_users; whether a user's profile is complete (avatar, name,
 * gender) is read from that record, and the profile page saves them there (a name refused as
 * updateUserName refuses it). Also the blacklist (sns_blacklist: {ucid,
 * targetUcid}, the user ucid blocked targetUcid); blocking drops the blocker's follow.
 */
final class UserHomeRoutes {

    static final int NOT_SIGNED_IN = 5004001;

    private UserHomeRoutes() {
    }

    static void register(BackendServer server) {
        server.service("user.home.updatePhotos", call -> updatePhotos(server, call.ucid(), call.data()));
        server.service("user.basic.updateBasicInfo", call -> updateBasicInfo(server, call.ucid(), call.data()));
        server.service("user.basic.checkUserInfoCompletion", call -> {
            JSONObject user = SnsRoutes.user(server, Long.parseLong(call.data().optString("ucid", "0")));
            return BackendServer.ok(new JSONObject().put("basic", new JSONObject().put("customAvatar", user.optString("customAvatar"))
                    .put("userName", user.optString("userName")).put("gender", user.optInt("gender", 2))));
        });
        server.service("user.basic.saveProfile", call -> saveProfile(server, call.ucid(), call.data()));
        server.service("user.home.updateVoice", call -> updateVoice(server, call.ucid(), call.data()));
        server.service("relation.blacklist.add", call -> blacklist(server, call.ucid(), call.data().optLong("targetUcid"), true));
        server.service("relation.blacklist.cancel", call -> blacklist(server, call.ucid(), call.data().optLong("targetUcid"), false));
        server.service("relation.blacklist.status", call -> BackendServer.ok(new JSONObject()
                .put("blacklistStatus", blacklistStatus(server, call.ucid(), call.data().optLong("targetUcid")))));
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

    /** Action 1 sets the voice at url, action 2 removes it. */
    static JSONObject updateVoice(BackendServer server, long ucid, JSONObject data) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "not signed in");
        }
        JSONObject user = SnsRoutes.user(server, ucid);
        if (data.optInt("actionId") == 1) {
            user.put("voice", new JSONObject().put("url", data.optString("url")).put("isClosed", 0));
        } else {
            user.remove("voice");
        }
        return BackendServer.ok(null);
    }

    static boolean blocks(BackendServer server, long ucid, long target) {
        for (JSONObject b : server.store().findAll("sns_blacklist", "ucid", ucid)) {
            if (b.optLong("targetUcid") == target) {
                return true;
            }
        }
        return false;
    }

    /** 0 none, 1 ucid blocked target, 2 target blocked ucid, 3 both. */
    static int blacklistStatus(BackendServer server, long ucid, long target) {
        return (blocks(server, ucid, target) ? 1 : 0) + (blocks(server, target, ucid) ? 2 : 0);
    }

    static JSONObject blacklist(BackendServer server, long ucid, long target, boolean add) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "not signed in");
        }
        if (target <= 0 || target == ucid) {
            return BackendServer.error(SnsRoutes.BAD_TARGET, "不能拉黑自己");
        }
        for (JSONObject b : server.store().findAll("sns_blacklist", "ucid", ucid)) {
            if (b.optLong("targetUcid") == target) {
                server.store().remove("sns_blacklist", "id", b.optLong("id"));
            }
        }
        if (add) {
            server.store().add("sns_blacklist", new JSONObject().put("ucid", ucid).put("targetUcid", target));
            for (JSONObject f : server.store().findAll("sns_follows", "ucid", ucid)) {
                if (f.optLong("targetUcid") == target) {
                    server.store().remove("sns_follows", "id", f.optLong("id"));
                }
            }
        }
        return BackendServer.ok(new JSONObject().put("blacklistStatus", blacklistStatus(server, ucid, target)));
    }

    /** The profile page's save: its name (checked as a name change is), and gender and avatar when sent. */
    static JSONObject saveProfile(BackendServer server, long ucid, JSONObject data) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "not signed in");
        }
        String name = data.optString("userName").trim();
        if (name.isEmpty()) {
            return BackendServer.error(SnsRoutes.EMPTY_FIELD, "昵称不能为空");
        }
        if (SnsRoutes.width(name) < 2 || SnsRoutes.width(name) > 20) {
            return BackendServer.error(SnsRoutes.TOO_LONG, "昵称长度需在2到20个字符之间");
        }
        JSONObject user = SnsRoutes.user(server, ucid);
        user.put("userName", name);
        if (data.has("gender")) {
            user.put("gender", data.optInt("gender"));
        }
        if (data.optString("customAvatar").length() > 0) {
            user.put("customAvatar", data.optString("customAvatar"));
        }
        return BackendServer.ok(new JSONObject().put("userName", name));
    }
}
