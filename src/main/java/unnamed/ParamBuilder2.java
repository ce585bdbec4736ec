package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ParamBuilder2 {
    public HashMap<String, String> params = new HashMap<>();
    private String tag;

    public ParamBuilder2(String tag) {
        this.tag = tag;
    }

    public static ParamBuilder2 of(String tag) {
        return new ParamBuilder2(tag);
    }

    /**
     * For params {a=1} and tag "t" the result is "`a=1`t". With no params it is just "t". A null
     * tag appends "null". Param order follows HashMap iteration.
     */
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

    public final ParamBuilder2 withParams(HashMap<String, String> params) {
        // Entries are copied in, and a repeated key keeps the later value.
        this.params.putAll(params);
        return this;
    }
}
