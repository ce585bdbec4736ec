package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.util.Patterns;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Toasts and helpers of the forum and user pages; the work is done by {@link GeneralUtil}.
 */
public final class ForumToastUtils {

    private ForumToastUtils() {
    }

    public static void show(String text) {
        GeneralUtil.showToast(text);
    }

    /** A toast of the string for about the given milliseconds (short or long). */
    public static void show(int resId, int durationMillis) {
        GeneralUtil.show(resId, durationMillis);
    }

    public static void showText(String text) {
        GeneralUtil.showToast(text);
    }

    public static void showTextToast(String text) {
        GeneralUtil.showToast(text);
    }

    public static void showToastText(String text) {
        GeneralUtil.showToast(text);
    }

    public static void showToast(int resId) {
        GeneralUtil.showToast(resId);
    }

    public static void showToast(String text) {
        GeneralUtil.showToast(text);
    }

    public static void showShort(int resId) {
        GeneralUtil.showToast(resId);
    }

    public static void showResource(int resId) {
        GeneralUtil.showToast(resId);
    }

    public static void showWithIcon(String text, int iconRes) {
        GeneralUtil.showWithIcon(text, iconRes);
    }

    /** The server's message, with its error code when it has one. */
    public static void showError(int errorCode, String message) {
        GeneralUtil.showToast(errorCode != 0 ? message + "(" + errorCode + ")" : message);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        GeneralUtil.hideSoftInput(context, windowToken);
    }

    public static void showSoftInput(Context context) {
        GeneralUtil.showSoftInput(context);
    }

    public static int dpToPx(Context context, float dp) {
        return GeneralUtil.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return GeneralUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return GeneralUtil.getScreenHeight(context);
    }

    public static String encode(String value) {
        return GeneralUtil.encode(value);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getAgeFromBirthday(String birthday) {
        return GeneralUtil.formatBirthday(birthday);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return GeneralUtil.getJSONObject(json, key);
    }

    public static JSONObject optJSONObject(JSONArray array, int index) {
        return GeneralUtil.getJSONObject(array, index);
    }

    public static String optString(JSONObject json, String key) {
        return GeneralUtil.getString(json, key);
    }

    public static String getJsonString(JSONObject json, String key, String defaultValue) {
        return GeneralUtil.optString(json, key, defaultValue);
    }

    public static long getJsonLong(JSONObject json, String key) {
        return GeneralUtil.getLong(json, key);
    }

    public static int getJsonInt(JSONObject json, String key, int defaultValue) {
        return GeneralUtil.getInt(json, key, defaultValue);
    }

    public static boolean getJsonBoolean(JSONObject json, String key) {
        return GeneralUtil.getBoolean(json, key);
    }

    public static void putJson(JSONObject json, String key, Object value) {
        GeneralUtil.put(json, key, value);
    }

    public static void putJsonValue(JSONObject json, String key, Object value) {
        GeneralUtil.put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        GeneralUtil.put(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        GeneralUtil.put(json, key, value);
    }
}
