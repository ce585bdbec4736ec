/*
 * String-keyed map of arbitrary values; put returns the bundle for chaining, and get yields null
 * for absent keys.
 */
package unnamed;

import java.util.HashMap;

public class DataBundle {

    HashMap<String, Object> values = new HashMap<>();

    public DataBundle() {
    }

    public final Object get(String key) {
        return values.get(key);
    }

    public DataBundle put(String key, Object value) {
        values.put(key, value);
        return this;
    }

}
