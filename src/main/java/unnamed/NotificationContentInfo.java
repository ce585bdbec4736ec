package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a notice in a chat (a join, a quit, the unread marker): the text the sender
 * sees (selfText) and the text everyone else sees (otherText), html with links.
 */
public final class NotificationContentInfo {
    private NotificationContentInfo() {
    }

    public static class NotificationContent {
        public long senderId;
        public String selfText;
        public String otherText;

        /**
         * A json notice {senderId, selfText, otherText}; plain text is the same for everyone.
         */
        public static NotificationContent parse(String content) {
            NotificationContent notice = new NotificationContent();
            try {
                JSONObject json = new JSONObject(content);
                notice.senderId = json.optLong("senderId");
                notice.selfText = json.optString("selfText");
                notice.otherText = json.optString("otherText");
            } catch (JSONException e) {
                notice.selfText = content;
                notice.otherText = content;
            }
            return notice;
        }
    }
}
