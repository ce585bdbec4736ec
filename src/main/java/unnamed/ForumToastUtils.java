/*
 * Static pass-throughs to ToastUtil3 for toasts, the soft keyboard, screen size, dp conversion,
 * encoding, and JSON reads and writes. Several names map to the same call. Only isValidEmail and
 * showError add logic of their own.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.util.Patterns;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Toasts and helpers of the forum and user pages; the work is done by {@link ToastUtil3}.
 */
public final class ForumToastUtils {

    /**
     * Private, so the class holds only static helpers and is never instantiated.
     */
    private ForumToastUtils() {
    }

    public static void show(String text) {
        ToastUtil3.showToast(text);
    }

    /** A toast of the string for about the given milliseconds (short or long). */
    public static void show(int resId, int durationMillis) {
        ToastUtil3.show(resId, durationMillis);
    }

    /**
     * showText, showTextToast, showToastText and showToast(String) all make the same call as
     * show(String).
     */
    public static void showText(String text) {
        ToastUtil3.showToast(text);
    }

    public static void showTextToast(String text) {
        ToastUtil3.showToast(text);
    }

    public static void showToastText(String text) {
        ToastUtil3.showToast(text);
    }

    public static void showToast(int resId) {
        ToastUtil3.showToast(resId);
    }

    public static void showToast(String text) {
        ToastUtil3.showToast(text);
    }

    /**
     * showShort and showResource make the same call as showToast(int).
     */
    public static void showShort(int resId) {
        ToastUtil3.showToast(resId);
    }

    public static void showResource(int resId) {
        ToastUtil3.showToast(resId);
    }

    public static void showWithIcon(String text, int iconRes) {
        ToastUtil3.showWithIcon(text, iconRes);
    }

    /** The server's message, with its error code when it has one. */
    public static void showError(int errorCode, String message) {
        // A nonzero code is appended in parentheses, so code 403 with "Denied" shows
        // "Denied(403)". Code 0 shows the message alone.
        ToastUtil3.showToast(errorCode != 0 ? message + "(" + errorCode + ")" : message);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        ToastUtil3.hideSoftInput(context, windowToken);
    }

    public static void showSoftInput(Context context) {
        ToastUtil3.showSoftInput(context);
    }

    public static int dpToPx(Context context, float dp) {
        return ToastUtil3.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ToastUtil3.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ToastUtil3.getScreenHeight(context);
    }

    public static String encode(String value) {
        return ToastUtil3.encode(value);
    }

    public static boolean isValidEmail(String email) {
        // A null address is rejected before matching. matches() needs the whole string to fit the
        // pattern, so surrounding spaces fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getAgeFromBirthday(String birthday) {
        // Returns whatever ToastUtil3.formatBirthday gives for the birthday, unchanged.
        return ToastUtil3.formatBirthday(birthday);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return ToastUtil3.getJSONObject(json, key);
    }

    /**
     * Reads by index through the array overload of ToastUtil3.getJSONObject.
     */
    public static JSONObject optJSONObject(JSONArray array, int index) {
        return ToastUtil3.getJSONObject(array, index);
    }

    public static String optString(JSONObject json, String key) {
        return ToastUtil3.getString(json, key);
    }

    /**
     * Forwards to ToastUtil3.optString with the default, unlike optString above, which calls
     * getString.
     */
    public static String getJsonString(JSONObject json, String key, String defaultValue) {
        return ToastUtil3.optString(json, key, defaultValue);
    }

    public static long getJsonLong(JSONObject json, String key) {
        return ToastUtil3.getLong(json, key);
    }

    public static int getJsonInt(JSONObject json, String key, int defaultValue) {
        return ToastUtil3.getInt(json, key, defaultValue);
    }

    public static boolean getJsonBoolean(JSONObject json, String key) {
        return ToastUtil3.getBoolean(json, key);
    }

    /**
     * putJson, putJsonValue, putString and putLong all call ToastUtil3.put with the same
     * arguments.
     */
    public static void putJson(JSONObject json, String key, Object value) {
        ToastUtil3.put(json, key, value);
    }

    public static void putJsonValue(JSONObject json, String key, Object value) {
        ToastUtil3.put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        ToastUtil3.put(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        ToastUtil3.put(json, key, value);
    }
}
