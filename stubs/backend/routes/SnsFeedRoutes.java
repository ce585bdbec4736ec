package backend.routes;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The feed's likes and notifications in the backend stand-in (registered by SnsRoutes). A like of
 * another user's topic (feed.topic.like) counts on the topic (sns_likes {topicId, ucid}) and leaves
 * its author a notification (sns_notifies {ucid, fromUcid, topicId, text, read, createTime}); the
 * new ones are counted and listed once (then read), the read ones are the history.
 */
final class SnsFeedRoutes {

    private SnsFeedRoutes() {
    }

    static void register(BackendServer server) {
        server.service("feed.topic.like", call -> like(server, call));
        server.service("notify.basic.getNew", call -> newCount(server, call.ucid()));
        server.service("notify.basic.getNewList", call -> BackendServer.page(call, notifies(server, call.ucid(), false, 0, true)));
        server.service("notify.basic.getHisList", call -> BackendServer.page(call,
                notifies(server, call.ucid(), true, call.data().optLong("lastId"), false)));
        server.service("notify.basic.clean", call -> {
            server.store().remove("sns_notifies", "ucid", call.ucid());
            return BackendServer.ok(null);
        });
        SnsStarRoutes.register(server);
        server.route("/user/im/search.html", call -> userSearch(server, call.query.get("keyword")));
        server.route("/user/feed/search.html", call -> userSearch(server, call.query.get("keyword")));
    }

    /** The page of users whose names hold the keyword (the search page's web view). */
    static Object userSearch(BackendServer server, String keyword) throws Exception {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>找朋友</title></head><body><ul id=\"users\">");
        int found = 0;
        for (JSONObject user : server.store().all("sns_users")) {
            if (keyword != null && !keyword.isEmpty() && user.optString("userName").contains(keyword)) {
                html.append("<li data-ucid=\"").append(user.optLong("ucid")).append("\">").append(user.optString("userName")).append("</li>");
                found++;
            }
        }
        html.append("</ul>");
        if (keyword != null && !keyword.isEmpty() && found == 0) {
            html.append("<p id=\"empty\">没有找到相关用户</p>");
        }
        return BackendServer.raw("text/html; charset=utf-8", html.append("</body></html>").toString()
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static Object like(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject topic = server.store().find("sns_topics", "id", call.data().optString("topicId"));
        if (topic == null) {
            return BackendServer.error(SnsRoutes.BAD_TARGET, "动态不存在");
        }
        long me = call.ucid();
        boolean liked = false;
        for (JSONObject like : server.store().findAll("sns_likes", "topicId", topic.optString("id"))) {
            liked |= like.optLong("ucid") == me;
        }
        boolean like = call.data().optBoolean("like");
        if (like && !liked) {
            server.store().add("sns_likes", new JSONObject().put("topicId", topic.optString("id")).put("ucid", me));
            topic.put("likeCount", topic.optInt("likeCount") + 1);
            if (topic.optLong("ucid") != me) {
                server.store().add("sns_notifies", new JSONObject().put("ucid", topic.optLong("ucid")).put("fromUcid", me)
                        .put("topicId", topic.optString("id")).put("text", "赞了你的动态").put("read", false)
                        .put("createTime", String.valueOf(System.currentTimeMillis())));
            }
        } else if (!like && liked) {
            for (JSONObject l : server.store().findAll("sns_likes", "topicId", topic.optString("id"))) {
                if (l.optLong("ucid") == me) {
                    server.store().remove("sns_likes", "id", l.optLong("id"));
                }
            }
            topic.put("likeCount", Math.max(0, topic.optInt("likeCount") - 1));
        }
        return BackendServer.ok(new JSONObject().put("likeCount", topic.optInt("likeCount")));
    }

    static JSONObject author(BackendServer server, long ucid) throws Exception {
        JSONObject user = SnsRoutes.user(server, ucid);
        return new JSONObject().put("ucid", ucid).put("name", user.optString("userName")).put("avatar", user.optString("customAvatar"));
    }

    static Object newCount(BackendServer server, long ucid) throws Exception {
        List<JSONObject> unread = notifies(server, ucid, false, 0, false);
        JSONObject data = new JSONObject().put("count", unread.size());
        if (!unread.isEmpty()) {
            data.put("lastUser", unread.get(0).getJSONObject("userInfo"));
        }
        return BackendServer.ok(data);
    }

    /** The user's notifications, newest first, as the list shows them; read ones below lastId for history. */
    static List<JSONObject> notifies(BackendServer server, long ucid, boolean read, long lastId, boolean markRead) throws Exception {
        List<JSONObject> stored = server.store().findAll("sns_notifies", "ucid", ucid);
        List<JSONObject> shown = new ArrayList<>();
        for (int i = stored.size() - 1; i >= 0; i--) {
            JSONObject n = stored.get(i);
            if (n.optBoolean("read") != read || (read && lastId > 0 && n.optLong("id") >= lastId)) {
                continue;
            }
            JSONObject topic = server.store().find("sns_topics", "id", n.optString("topicId"));
            JSONArray photos = topic != null && topic.optJSONArray("photos") != null ? topic.optJSONArray("photos") : new JSONArray();
            shown.add(new JSONObject().put("id", n.optLong("id")).put("topicId", n.optString("topicId"))
                    .put("topicText", topic != null ? topic.optString("text") : "").put("topicPhotos", photos)
                    .put("publishType", photos.length() > 0 ? 1 : 2).put("userInfo", author(server, n.optLong("fromUcid")))
                    .put("contentType", 0).put("text", n.optString("text")).put("createTime", n.optString("createTime")));
            if (markRead) {
                n.put("read", true);
            }
        }
        return shown;
    }
}
