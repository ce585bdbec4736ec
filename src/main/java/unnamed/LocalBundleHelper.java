package unnamed;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * A web page's local bundle (setLocalBundle): each value it sends goes into the page's extras, which
 * the page hands back as its result when it closes.
 */
public final class LocalBundleHelper {
    private LocalBundleHelper() {
    }

    public static void apply(JSONObject values, Bundle extras) {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = values.opt(key);
            if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                extras.putDouble(key, (Double) value);
            } else if (value != null && value != JSONObject.NULL) {
                extras.putString(key, value.toString());
            }
        }
    }
}
