package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a voice message: the address of its recording (a local path until the upload
 * gives a url) and its length in seconds. As message content it is the json {"url", "duration"}.
 */
public final class MessagePreviewParser {
    private MessagePreviewParser() {
    }

    public static final class ParsedMessage {
        public String url;
        public int duration;

        public ParsedMessage(String url, int duration) {
            this.url = url;
            this.duration = duration;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("url", url == null ? "" : url);
                json.put("duration", duration);
            } catch (JSONException ignored) {
            }
            return json.toString();
        }
    }

    /** The voice content of a message, or null when the content is not such json. */
    public static ParsedMessage parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            return new ParsedMessage(json.optString("url"), json.optInt("duration"));
        } catch (JSONException e) {
            return null;
        }
    }
}
