/*
 * Holds one event's data in two lazily created parts, a flat parameter map and an Aggregates
 * holder, plus an enabled flag; the get methods create a part on first use while the has methods
 * only test for it, so callers can check a part without allocating it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Payload {
    public HashMap<String, String> params;
    public Aggregates hold;
    public boolean enabled = false;

    public final HashMap<String, String> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }

    public final Aggregates getHold() {
        if (hold == null) {
            hold = new Aggregates();
        }
        return hold;
    }

    public final boolean hasParams() {
        return params != null;
    }

    public final boolean hasHold() {
        return hold != null;
    }

    /**
     * Example: params {a=1} and no hold give " <body>a=1`"; with both parts null the result is the
     * empty string.
     */
    public final String serialize() {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("`");
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(params == null ? "" : " <body>" + sb.toString());
        sb2.append(hold == null ? "" : " <hold>" + hold.toString());
        return sb2.toString();
    }
}
