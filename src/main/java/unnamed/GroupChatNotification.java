package unnamed;

import org.json.JSONObject;

/**
 * A message in a group: the group, its sender, the text, the count, and whether it mentions the
 * user.
 */
public class GroupChatNotification extends ImNotification {

    protected long groupId;
    public String groupName;
    public String senderName;
    public String avatarUrl;
    public String content;
    public int count;
    public boolean mentioned;

    @Override
    public int getType() {
        return 2;
    }

    public long getGroupId() {
        return groupId;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        groupId = data.optLong("groupId");
        groupName = data.optString("groupName");
        senderName = data.optString("senderName");
        avatarUrl = data.optString("avatarUrl");
        content = data.optString("content");
        count = data.optInt("count");
        mentioned = data.optBoolean("mentioned");
    }
}
