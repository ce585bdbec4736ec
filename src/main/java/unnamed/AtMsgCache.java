/*
 * Keeps per-group at-message data in account-scoped preferences named AtMsg, keyed by the group id
 * as a string. It also converts a ChatMessage to and from a small JSON form holding index, sender
 * id and content. reloadPrefs fetches the preferences object again, and the constructor calls it
 * once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class AtMsgCache {
    public SharedPreferences prefs;
    private final String prefsName;
    private Context mContext;

    public AtMsgCache(Context context) {
        this.prefsName = "AtMsg";
        // The application context is kept so the cache does not hold an activity.
        this.mContext = context.getApplicationContext();
        reloadPrefs();
    }

    public final void reloadPrefs() {
        this.prefs = AccountPreferences.getAccountPreferences(this.mContext, this.prefsName);
    }

    /**
     * Returns null when nothing is stored for the group or when prefs is null.
     */
    public final String getAtInfo(long groupId) {
        if (this.prefs != null) {
            return this.prefs.getString(String.valueOf(groupId), null);
        }
        return null;
    }

    public static String toJson(ChatMessage msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", msg.getIndex());
            // The sender id is written as a string, and fromJson parses it back with
            // Long.parseLong.
            jsonObject.put("fromid", String.valueOf(msg.getUid()));
            jsonObject.put("message", msg.getContent());
        } catch (JSONException e) {
            // On a JSON error the partly filled object is dropped, and the result is an empty JSON
            // object.
            jsonObject = new JSONObject();
        }
        return jsonObject.toString();
    }

    public static ChatMessage fromJson(String json) {
        ChatMessage chatMessage = new ChatMessage();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing index becomes -1.
            chatMessage.setIndex(jsonObject.optInt("index", -1));
            String fromid = jsonObject.optString("fromid");
            // optString returns an empty string for a missing key, so a missing fromid reaches
            // parseLong. The resulting NumberFormatException makes the method return null.
            if (fromid != null) {
                chatMessage.setUid(Long.parseLong(fromid));
            }
            chatMessage.setContent(jsonObject.optString("message"));
        } catch (JSONException e) {
            chatMessage = null;
        } catch (NumberFormatException e) {
            chatMessage = null;
        }
        return chatMessage;
    }
}
