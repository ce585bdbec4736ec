package unnamed;

import org.json.JSONObject;

/**
 * Puts values into a JSON object without throwing; the work is done by {@link ToastUtil3}.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static void putLong(JSONObject json, String key, long value) {
        ToastUtil3.put(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        ToastUtil3.put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        ToastUtil3.put(json, key, value);
    }
}
