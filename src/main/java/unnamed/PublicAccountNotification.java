package unnamed;

import org.json.JSONObject;

/**
 * A message of a public account (the sender id is the account's id).
 */
public class PublicAccountNotification extends ImNotification {

    public String accountName;
    public String avatarUrl;
    public String content;
    public int count;

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        accountName = data.optString("accountName");
        avatarUrl = data.optString("avatarUrl");
        content = data.optString("content");
        count = data.optInt("count");
    }
}
