package unnamed;

import org.json.JSONObject;

/**
 * An invitation of the sender (the inviter) to join a group.
 */
public class GroupInviteNotification extends ImNotification {

    public String inviterName;
    public String groupName;
    public String avatarUrl;

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        inviterName = data.optString("inviterName");
        groupName = data.optString("groupName");
        avatarUrl = data.optString("avatarUrl");
    }
}
