/*
 * Unpacks a bridge call from JSON into a class name ("clz"), a method name ("method") and an
 * optional "args" object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeCallInfo {
  JSONObject args;
  String className;
  String methodName;

  public BridgeCallInfo(JSONObject paramJSONObject) {
    // A missing "clz" or "method", or a non-object "args", is only logged, and the fields not yet
    // set stay null.
    try {
      this.className = paramJSONObject.get("clz").toString();
      this.methodName = paramJSONObject.get("method").toString();
      boolean bool = paramJSONObject.has("args");
      if (bool) this.args = paramJSONObject.getJSONObject("args");
      return;
    } catch (JSONException localJSONException) {
      Logger.warn();
    }
  }
}
