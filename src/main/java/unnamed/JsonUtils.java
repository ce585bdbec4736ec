package unnamed;

import org.json.JSONObject;

/**
 * Puts values into a JSON object without throwing; the work is done by {@link GeneralUtil}.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static void putLong(JSONObject json, String key, long value) {
        GeneralUtil.put(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        GeneralUtil.put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        GeneralUtil.put(json, key, value);
    }
}
