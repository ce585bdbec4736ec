/*
 * Parses a friend-request notification of type 3: on top of what ImNotification.parseData reads,
 * it takes the sender's name and avatar URL, left empty when absent.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A friend request from the sender.
 */
public class FriendVerifyNotification extends ImNotification {

    public String senderName;
    public String avatarUrl;

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        senderName = data.optString("senderName");
        avatarUrl = data.optString("avatarUrl");
    }
}
