package unnamed;

import org.json.JSONObject;

/**
 * Told how an account check (a bound phone) ended. The result arrives as onResult, which goes on to
 * onAuthResult and then onCheckResult; an implementer overrides the one it handles.
 */
public interface PhoneBindResultListener {
    default void onResult(boolean success, String message, JSONObject result) {
        onAuthResult(success, message, result);
    }

    default void onAuthResult(boolean success, String message, JSONObject result) {
        onCheckResult(success, message, result);
    }

    default void onCheckResult(boolean success, String message, JSONObject result) {
    }
}
