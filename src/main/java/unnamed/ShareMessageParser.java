package unnamed;

import org.json.JSONObject;

/**
 * Reads a shared item's message (content type 9): type 1 is a link card with a title, a
 * description and an icon; data is what a tap on the card opens.
 */
public final class ShareMessageParser {
    private ShareMessageParser() {
    }

    /** The card a share message shows. */
    public static class ShareInfo {
        public int type;
        public String title;
        public String description;
        public String iconUrl;
        public String data;
    }

    /** The card of a share message; text that is not a share's JSON is shown as its description. */
    public static ShareInfo parse(String content) {
        ShareInfo info = new ShareInfo();
        try {
            JSONObject json = new JSONObject(content);
            info.type = json.optInt("type");
            info.title = json.optString("title");
            info.description = json.optString("desc", json.optString("description"));
            info.iconUrl = json.optString("icon", json.optString("iconUrl"));
            info.data = json.optString("data", json.optString("url"));
        } catch (Exception e) {
            info.description = content;
        }
        return info;
    }
}
