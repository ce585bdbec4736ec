package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A statistics event: its name and the parameters put on it, in order, as strings. */
public class StatsEvent {
    public final String name;
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    public StatsEvent(String name) {
        this.name = name;
    }

    public static StatsEvent create(String name) {
        return new StatsEvent(name);
    }

    public StatsEvent put(String key, Object value) {
        this.params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public StatsEvent addParam(String key, Object value) {
        return put(key, value);
    }

    /** The event as one line: its name, then key=value pairs, joined by '`'. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(this.name);
        for (Map.Entry<String, String> e : this.params.entrySet()) {
            sb.append('`').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
