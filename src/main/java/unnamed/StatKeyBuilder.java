/*
 * Builds a stat key by putting backtick-separated key=value pairs before a tag: params {a=1} and
 * tag "t" give "`a=1`t", and empty params give just "t". Pair order follows HashMap iteration, so
 * it is not fixed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class StatKeyBuilder {
    public HashMap<String, String> params = new HashMap<>();
    private String tag;

    public StatKeyBuilder(String tag) {
        this.tag = tag;
    }

    public static StatKeyBuilder of(String tag) {
        return new StatKeyBuilder(tag);
    }

    final String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("`").append(entry.getKey()).append("=").append(entry.getValue());
        }
        if (sb.length() > 0) {
            sb.append("`");
        }
        sb.append(tag);
        return sb.toString();
    }

    public final StatKeyBuilder withParams(HashMap<String, String> params) {
        this.params.putAll(params);
        return this;
    }
}
