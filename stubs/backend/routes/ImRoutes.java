package backend.routes;

import backend.BackendServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IM server of the backend stand-in. "/im/message/send" keeps a message and, for each of its
 * receivers (the peer of a single chat, the other members of a group), an inbox entry;
 * "/im/message/pull" hands a user the entries kept for them, once, with the conversation each
 * belongs to on their side (the sender for a single chat, the group for a group chat).
 * Collections: im_messages (what was sent), im_inbox (per receiver), im_group_members
 * ({groupId, ucid}).
 */
public final class ImRoutes {

    static final int SINGLE_CHAT = 1;
    static final int GROUP_CHAT = 2;

    private ImRoutes() {
    }

    public static void register(BackendServer server) {
        server.route("/im/message/send", call -> send(server, call.data()));
        server.route("/im/message/pull", call -> pull(server, call.data().optLong("uid")));
    }

    static JSONObject send(BackendServer server, JSONObject message) throws Exception {
        long uid = message.optLong("uid");
        int bizType = message.optInt("bizType");
        long targetId = message.optLong("targetId");
        String content = message.optString("content", "");
        if (uid <= 0 || targetId <= 0) {
            return BackendServer.error(5000001, "sender or target missing");
        }
        if (content.length() == 0) {
            return BackendServer.error(5000002, "empty message");
        }
        long now = System.currentTimeMillis();
        JSONObject stored = new JSONObject()
                .put("uid", uid)
                .put("bizType", bizType)
                .put("targetId", targetId)
                .put("fromId", message.optInt("fromId"))
                .put("contentType", message.optInt("contentType", 1))
                .put("content", content)
                .put("timestamp", now);
        server.store().add("im_messages", stored);
        long msgId = stored.optLong("id");
        if (bizType == SINGLE_CHAT) {
            deliver(server, stored, targetId, uid);
        } else if (bizType == GROUP_CHAT) {
            List<JSONObject> members = server.store().findAll("im_group_members", "groupId", targetId);
            for (JSONObject member : members) {
                long ucid = member.optLong("ucid");
                if (ucid != uid) {
                    deliver(server, stored, ucid, targetId);
                }
            }
        }
        return BackendServer.ok(new JSONObject().put("msgId", msgId).put("timestamp", now));
    }

    static void deliver(BackendServer server, JSONObject message, long to, long conversationId) throws Exception {
        JSONObject entry = new JSONObject(message.toString());
        entry.remove("id");
        entry.put("msgId", message.optLong("id"));
        entry.put("to", to);
        entry.put("conversationId", conversationId);
        entry.put("delivered", false);
        server.store().add("im_inbox", entry);
    }

    static JSONObject pull(BackendServer server, long uid) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject entry : server.store().findAll("im_inbox", "to", uid)) {
            if (!entry.optBoolean("delivered")) {
                entry.put("delivered", true);
                JSONObject item = new JSONObject(entry.toString());
                item.remove("delivered");
                item.remove("to");
                list.put(item);
            }
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }
}
