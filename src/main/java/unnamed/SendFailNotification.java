package unnamed;

import org.json.JSONObject;

/**
 * A message of the user's that could not be sent to targetId.
 */
public class SendFailNotification extends ImNotification {

    public long targetId;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        targetId = data.optLong("targetId");
    }
}
