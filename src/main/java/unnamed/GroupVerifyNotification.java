package unnamed;

import org.json.JSONObject;

/**
 * A request of the sender (the applicant) to join a group the user manages.
 */
public class GroupVerifyNotification extends ImNotification {

    public long groupId;
    public String groupName;
    public String applicantName;
    public String avatarUrl;

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        groupId = data.optLong("groupId");
        groupName = data.optString("groupName");
        applicantName = data.optString("applicantName");
        avatarUrl = data.optString("avatarUrl");
    }
}
