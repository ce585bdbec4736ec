package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Statistics parameters added to the account requests, by key prefix. */
public final class ExtraParamsProvider {
    private static final Map<String, String> params = new LinkedHashMap<String, String>();

    public static synchronized void put(String key, String value) {
        params.put(key, value);
    }

    /** The parameters whose key starts with prefix. */
    public static synchronized Map<String, String> getParams(String prefix) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
