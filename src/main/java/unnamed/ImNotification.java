package unnamed;

import org.json.JSONObject;

/**
 * An IM push that ImNotificationManager turns into a system notification. type: 1 single chat,
 * 2 group chat, 3 friend verification, 4 group verification, 5 send failure, 6 group invitation,
 * 7 public account. parseData reads the push's "data" object. Two pushes of the same message are
 * equal in hashCode (the queue drops repeats by it).
 */
public abstract class ImNotification {

    protected long senderId;
    protected long time;
    protected String tag;

    public abstract int getType();

    public long getSenderId() {
        return senderId;
    }

    public long getTime() {
        return time;
    }

    public String getTag() {
        return tag;
    }

    public void parseData(JSONObject data) {
        senderId = data.optLong("senderId");
        time = data.optLong("time", System.currentTimeMillis());
        tag = data.optString("msgId", null);
    }

    @Override
    public int hashCode() {
        return (getType() + ":" + senderId + ":" + time + ":" + tag).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImNotification && o.hashCode() == hashCode();
    }
}
