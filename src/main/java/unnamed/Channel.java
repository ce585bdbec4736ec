package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A category's event channel: each event sent is written to the store as one line (the category,
 * the hook's common params, the event's params and held values), and the sink hears it. Values put
 * on a channel are counted, on its parent too.
 */
public final class Channel {
    final String category;
    private Channel parent;
    private final HashMap<String, Long> values = new HashMap<>();

    Channel(String category) {
        this.category = category;
    }

    public void setParent(Channel parent) {
        this.parent = parent;
    }

    public synchronized void add(String value) {
        Long count = values.get(value);
        values.put(value, count == null ? 1 : count + 1);
        if (parent != null) {
            parent.add(value);
        }
    }

    public synchronized long getLong(String key) {
        Long count = values.get(key);
        return count == null ? 0 : count;
    }

    public void send(ParamSource source, Handle handle, Payload payload, String... tags) {
        if (CategoryConfig.isDisabled(category)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        source.fill(params);
        if (payload != null && payload.hasParams()) {
            params.putAll(payload.getParams());
        }
        StringBuilder line = new StringBuilder(category);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            line.append('`').append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (payload != null && payload.hasHold()) {
            line.append(" <hold>").append(payload.getHold());
        }
        Storage.Holder.storage.append(category, line.toString());
        StatManager.Listener sink = CategoryConfig.sink;
        if (sink != null) {
            sink.onEvent(handle, payload, tags);
        }
    }
}
