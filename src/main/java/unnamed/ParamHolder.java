package unnamed;

import org.json.JSONObject;

/** Parameters of an account request: sent as its "data". */
public interface ParamHolder {
    JSONObject getData();
}
