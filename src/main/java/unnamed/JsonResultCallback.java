package unnamed;

import org.json.JSONObject;

/**
 * Simplified LoginCallback which only passes on the JSON data of the response
 *
 */

public abstract class JsonResultCallback extends LoginCallback {

    public JsonResultCallback(LoginRequest request) {
        super(request);
    }

    @Override
    public final void onResponse(boolean isSucceeded, String message, JSONObject jsonData) {
        // Drops the message text, so subclasses see only the success flag and the JSON data. Being
        // final, this method cannot be overridden.
        onResult(isSucceeded, jsonData);
    }

    /**
     * Callback for the current request with just the JSON data of the response
     *
     * @param isSucceeded true if the response was a success, false otherwise
     * @param jsonData    Json data of the response
     */
    public abstract void onResult(boolean isSucceeded, JSONObject jsonData);

}
