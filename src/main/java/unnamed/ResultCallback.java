/*
 * Callback that receives an operation's success flag, a message and JSON data.
 */
package unnamed;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(boolean success, String message, JSONObject data);
}
