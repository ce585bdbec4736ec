package unnamed;

import org.json.JSONObject;

/**
 * A message from a user: their name and avatar, the text and how many messages it stands for.
 */
public class SingleChatNotification extends ImNotification {

    public String senderName;
    public String avatarUrl;
    public String content;
    public int count;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        senderName = data.optString("senderName");
        avatarUrl = data.optString("avatarUrl");
        content = data.optString("content");
        count = data.optInt("count");
    }
}
