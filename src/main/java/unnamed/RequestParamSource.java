package unnamed;

import org.json.JSONObject;

/** A request's parameters that give their body as JSON. */
public interface RequestParamSource {
    JSONObject toJson();
}
