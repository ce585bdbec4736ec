package unnamed;

import java.util.HashMap;

/**
 * Where an event's common params come from: the reporting category's hook resolves keys and fills
 * the params (its log type among them) before the event is written.
 */
interface ParamSource {
    String resolve(String key);

    void fill(HashMap<String, String> params);
}
