/*
 * Static helpers shared by many screens. Toast work goes through runOnMain: it runs the task at
 * once on the main thread, otherwise it posts it through mainHandler, which is created on demand
 * if init has not run. Each toast cancels the one held in currentToast, so only the latest stays
 * up. Most other helpers turn failures into an empty, zero, null or false result instead of
 * throwing. Many public methods are aliases of one implementation, so changing that implementation
 * changes all of them.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * The app's small static helpers: toasts, the soft keyboard, sizes and screen metrics, JSON access
 * that never throws, files and device figures.
 */
public final class ToastUtil3 {

    /**
     * Bound to the main looper; set by init or created on demand by runOnMain.
     */
    private static Handler mainHandler;
    /**
     * Read and written only inside tasks run on the main thread, so it needs no lock.
     */
    private static Toast currentToast;
    /**
     * Seeded with the clock at class load, so generated ids start just above that time in
     * milliseconds.
     */
    private static final AtomicLong ID_SEQUENCE = new AtomicLong(System.currentTimeMillis());

    private ToastUtil3() {
    }

    /** Binds the toasts to the main thread; the application calls it once at start. */
    public static void init() {
        // Calling it again just replaces the handler with another one on the same main looper.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /** The application's context, once the framework has started. */
    private static Context app() {
        cn.brivovia.genericframework.basic.Environment env = FrameworkFacade.getInstance().getEnvironment();
        return env == null ? null : env.getApplicationContext();
    }

    private static void runOnMain(Runnable task) {
        // On the main thread the task runs before the caller continues; from other threads it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        // Covers calls made before init.
        if (mainHandler == null) {
            init();
        }
        mainHandler.post(task);
    }

    // ---- toasts ----

    private static void toast(final CharSequence text, final int iconRes, final int duration) {
        // Null or empty text shows nothing, which also covers string() returning null.
        if (text == null || text.length() == 0) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = app();
                // The context is checked when the task runs, not when it was queued, and without
                // one the toast is dropped.
                if (context == null) {
                    return;
                }
                if (currentToast != null) {
                    // Cancelling the previous toast first keeps quick calls from queueing up: each
                    // new toast replaces the one before.
                    currentToast.cancel();
                }
                Toast toast;
                if (iconRes != 0) {
                    // The icon layout is inflated without a parent, and its icon and text are
                    // filled before it becomes the toast's view.
                    View view = LayoutInflater.from(context).inflate(R.layout.toast_with_icon, null);
                    ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(iconRes);
                    ((TextView) view.findViewById(R.id.toast_text)).setText(text);
                    toast = new Toast(context);
                    toast.setView(view);
                    toast.setDuration(duration);
                } else {
                    // Without an icon the system's standard toast layout is used.
                    toast = Toast.makeText(context, text, duration);
                }
                currentToast = toast;
                toast.show();
            }
        });
    }

    /**
     * Null when there is no context or the id is 0, and callers pass that null on to toast, which
     * ignores it.
     */
    private static String string(int resId, Object... args) {
        Context context = app();
        if (context == null || resId == 0) {
            return null;
        }
        // With no arguments the string is read as it is, so a '%' in it is not treated as a
        // format.
        return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    public static void showToast(String text) {
        toast(text, 0, Toast.LENGTH_SHORT);
    }

    /** A toast of the string with a Toast duration (LENGTH_SHORT or LENGTH_LONG). */
    public static void showFor(int resId, int duration) {
        toast(string(resId), 0, duration);
    }

    /** A toast of the string for about the given milliseconds (short or long). */
    public static void show(int resId, int durationMillis) {
        // More than 2000 ms maps to LENGTH_LONG: 2000 gives short and 2001 gives long.
        showFor(resId, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(string(resId));
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showTextToast(String text) {
        showToast(text);
    }

    public static void showToastText(String text) {
        showToast(text);
    }

    public static void showToastMessage(String text) {
        showToast(text);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showError(String text) {
        showToast(text);
    }

    public static void showShort(int resId) {
        showToast(resId);
    }

    public static void showRes(int resId) {
        showToast(resId);
    }

    public static void showResToast(int resId) {
        showToast(resId);
    }

    public static void showTextRes(int resId) {
        showToast(resId);
    }

    public static void showMessageRes(int resId) {
        showToast(resId);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showToastResId(int resId) {
        showToast(resId);
    }

    public static void showToastById(int resId) {
        showToast(resId);
    }

    public static void showFormattedToast(int resId, Object... args) {
        // The arguments fill the resource's format, so "%1$d items" with 3 gives "3 items".
        showToast(string(resId, args));
    }

    public static void showWithIcon(String text, int iconRes) {
        toast(text, iconRes, Toast.LENGTH_SHORT);
    }

    public static void showIconToast(String text, int iconRes) {
        showWithIcon(text, iconRes);
    }

    public static void showToastWithIcon(String text, int iconRes) {
        showWithIcon(text, iconRes);
    }

    /** The tip of a group the join button can't join: BaseGroupInfo.getJoinPermission() hands the permission's string id. */
    public static void showJoinPermissionTip(int joinPermission) {
        switch (joinPermission) {
            case 2:
                // Codes 2 and 3 are tested before the default, so they always get these fixed
                // tips.
                showToast(R.string.toast_group_join_need_verify);
                break;
            case 3:
                showToast(R.string.toast_group_join_forbidden);
                break;
            default:
                showToast(joinPermission); // BaseGroupInfo.getJoinPermission() names the permission by its string
                break;
        }
    }

    public static void cancelToast() {
        // Posted like the toasts, so from the same thread it runs after toast tasks posted
        // earlier.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                    // Clearing the field keeps a later toast from cancelling one that is already
                    // gone.
                    currentToast = null;
                }
            }
        });
    }

    /** Drops the toast shown last, so that a page that goes away keeps no toast alive. */
    public static void release() {
        cancelToast();
    }

    // ---- soft keyboard ----

    public static void hideSoftInput(Context context, IBinder windowToken) {
        // Needs a context to reach the input service and the token of the window to hide the
        // keyboard from; if either is missing it does nothing.
        if (context == null || windowToken == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        hideSoftInput(context, windowToken);
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        hideSoftInput(context, windowToken);
    }

    public static void hideInput(Context context, IBinder windowToken) {
        hideSoftInput(context, windowToken);
    }

    /** Shows the keyboard for whichever view has the focus. */
    public static void showSoftInput(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A toggle opens the keyboard when it is closed; when it is already open, the same
            // call closes it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void showSoftInput(Context context, View view) {
        // Goes through showKeyboard, which focuses the view first.
        showKeyboard(context, view);
    }

    public static void showKeyboard(Context context) {
        showSoftInput(context);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because showSoftInput serves the view that holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may decline, unlike the forced toggle above.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Show flag 0 asks for no forced show, and HIDE_NOT_ALWAYS lets a later toggle close
            // what this one opened.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // ---- screen ----

    public static int dpToPx(Context context, float dp) {
        // The result is truncated, not rounded: 10 dp at density 1.5 gives 15, and 1 dp at density
        // 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Read from the current resources' metrics, so the value follows the orientation.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    // ---- formatting ----

    /** 1536 gives "1.5K", 1572864 gives "1.5M". */
    public static String formatSize(long bytes) {
        // At most one decimal, with a trailing zero dropped, so 2048 gives "2K" rather than
        // "2.0K".
        DecimalFormat format = new DecimalFormat("0.#");
        // Below 1024 the count is shown as it is, so 500 gives "500B"; negative sizes land here
        // too.
        if (bytes < 1024L) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024L) {
            return format.format(bytes / 1024.0) + "K";
        }
        if (bytes < 1024L * 1024L * 1024L) {
            return format.format(bytes / 1048576.0) + "M";
        }
        // G is the largest unit, so 5 TiB shows as "5120G".
        return format.format(bytes / 1073741824.0) + "G";
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    public static double bytesToMegabytes(long bytes) {
        // Binary megabytes: 1572864 bytes give 1.5.
        return bytes / 1048576.0;
    }

    /** 12345 gives "1.2万"; counts under ten thousand are given as they are. */
    public static String formatCount(int count) {
        if (count < 10000) {
            // Negative counts show as "0", and 9999 stays "9999".
            return String.valueOf(Math.max(count, 0));
        }
        // DecimalFormat rounds half-even to one decimal, and 10000 gives "1万".
        return new DecimalFormat("0.#").format(count / 10000.0) + "万";
    }

    public static String formatNumber(int count) {
        return formatCount(count);
    }

    /** Milliseconds as m:ss, or h:mm:ss past an hour. */
    public static String formatTime(long millis) {
        // Negative input clamps to 0 and leftover milliseconds are dropped: 3725000 gives
        // "1:02:05" and 65000 gives "1:05".
        long seconds = Math.max(millis, 0L) / 1000L;
        long hours = seconds / 3600L;
        long minutes = seconds % 3600L / 60L;
        long secs = seconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** Seconds as whole minutes, rounded up. */
    public static String formatDuration(int seconds) {
        // Adding 59 before the integer division rounds up: 61 gives 2, 60 gives 1, 0 gives 0.
        return String.valueOf((seconds + 59) / 60);
    }

    /** Seconds as minutes with one decimal. */
    public static String formatSeconds(double seconds) {
        // 90 seconds give "1.5", and 100 give "1.7" (1.666… rounded).
        return new DecimalFormat("0.#").format(seconds / 60.0);
    }

    /** The age in whole years of someone born on the given day ("1990-05-02", or milliseconds). */
    public static String formatBirthday(String birthday) {
        Date date;
        try {
            // The date pattern is tried first. Text it can't parse is read as epoch milliseconds,
            // and anything else gives "".
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
        } catch (ParseException e) {
            try {
                date = new Date(Long.parseLong(birthday));
            } catch (NumberFormatException e2) {
                return "";
            }
        }
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        Calendar now = Calendar.getInstance();
        // The difference in years, less one when today's day of the year comes before the birth
        // day's.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A birth date in the future gives a negative age, shown as "0".
        return String.valueOf(Math.max(age, 0));
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds, as a string; text that doesn't parse is given back. */
    public static String parseTime(String time) {
        try {
            // Parsed in the default time zone, so the same text gives different milliseconds in
            // different zones.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime());
        } catch (Exception e) {
            // Any failure, a null input included, returns the text unchanged.
            return time;
        }
    }

    /** A time in seconds (as the servers give it) or in milliseconds, as milliseconds. */
    public static long toMillis(long time) {
        // Values under 100,000,000,000 are taken as seconds, so 1,500,000,000 becomes
        // 1,500,000,000,000; larger values are already milliseconds and are kept.
        return time < 100000000000L ? time * 1000L : time;
    }

    public static boolean isSameDay(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // Compares calendar year and day of year in the default zone, not a 24-hour span.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static double percent(long part, long total) {
        if (total <= 0L) {
            // A zero or negative total gives 0 instead of dividing by it.
            return 0;
        }
        // Not clamped: 3 of 4 gives 75.0, and a part larger than the total gives more than 100.
        return part * 100.0 / total;
    }

    // ---- strings ----

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    public static StringBuilder obtainBuilder() {
        return new StringBuilder();
    }

    public static StringBuilder obtainStringBuilder() {
        return new StringBuilder();
    }

    /** Doubles single quotes, for a value put between quotes in SQL. */
    public static String escape(String value) {
        // Only single quotes change, so "it's" becomes "it''s"; null becomes "".
        return value == null ? "" : value.replace("'", "''");
    }

    /** Null as "", and line breaks and tabs as spaces. */
    public static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        // Each of \n, \r and \t becomes one space, so "\r\n" turns into two spaces.
        return value.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns a space into "+", not "%20".
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException; UTF-8 is a charset every Java
            // platform must support.
            return value;
        }
    }

    /** The MD5 of the password, in lower-case hex. */
    public static String encodePassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, and %02x pads each
                // byte to two digits, 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // If hashing fails, the password comes back unchanged.
            return password;
        }
    }

    public static String encryptPassword(String password) {
        return encodePassword(password);
    }

    public static long generateId() {
        // The increment is atomic, so callers on different threads each get a distinct value.
        return ID_SEQUENCE.incrementAndGet();
    }

    // ---- JSON that never throws ----

    public static JSONObject parseJson(String text) {
        // Null, empty or non-object text gives null instead of an exception.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseJsonObject(String text) {
        return parseJson(text);
    }

    public static JSONObject toJson(String text) {
        return parseJson(text);
    }

    public static JSONObject toJsonObject(String text) {
        return parseJson(text);
    }

    public static JSONArray parseJsonArray(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The array's own text ("[3,7]", "[{\"privilegeId\":7}]") as that array again; empty when it is none. */
    public static JSONArray toIdList(String ids) {
        JSONArray array = parseJsonArray(ids);
        // Never null: null or unparseable text gives a new empty array.
        return array != null ? array : new JSONArray();
    }

    /** The image preview's arguments: the images' uris and the one shown first, {"index", "imageUrl": [...]}. */
    public static JSONObject toJsonArray(String[] uris, int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("index", index);
            // A null uris array is written as an empty array; index is stored as given.
            json.put("imageUrl", new JSONArray(uris == null ? new ArrayList<String>() : Arrays.asList(uris)));
        } catch (JSONException e) {
            // A failure is only logged, and the object is returned with whatever it holds.
            Logger.logError();
        }
        return json;
    }

    /** The package names of a stored map keyed by package name ("pref_upgradable_apps"), as a list. */
    public static List<String> parseAppList(String text) {
        List<String> list = new ArrayList<String>();
        JSONObject map = parseJson(text);
        if (map != null) {
            // Only the keys are kept, and the map's values are ignored.
            for (java.util.Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                list.add(keys.next());
            }
        }
        return list;
    }

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        // A missing key gives "", and optString turns a non-string value into its text, so 5
        // becomes "5".
        return json.optString(key, "");
    }

    public static String getJsonString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static String optString(JSONObject json, String key, String defaultValue) {
        return json == null ? defaultValue : json.optString(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // optInt converts numbers and numeric strings, truncating 2.9 to 2; anything else gives
        // the default.
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    public static long getLong(JSONObject json, String key) {
        // A missing or non-numeric value gives 0.
        return json == null ? 0L : json.optLong(key, 0L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // optBoolean also accepts the strings "true" and "false" in any case.
        return json != null && json.optBoolean(key, false);
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return getBoolean(json, key);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static Object getValue(JSONObject json, String key) {
        // A key whose value is JSON null gives JSONObject.NULL, not null.
        return json == null ? null : json.opt(key);
    }

    public static Object opt(JSONObject json, String key) {
        return getValue(json, key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        // Null when the key is missing or its value isn't an object.
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject optObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        // An out-of-range index or a non-object entry gives null.
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return getJSONObject(array, index);
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        return getJSONObject(array, index);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    public static void put(JSONObject json, String key, Object value) {
        // A null object or key does nothing; a null value removes the key, as JSONObject.put does.
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a NaN or infinite number is left out
        }
    }

    public static void putJson(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putValue(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putSafely(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    public static void putArray(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putJsonArray(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putFlag(JSONObject json, String key) {
        // Stores boolean true under the key.
        put(json, key, true);
    }

    public static void putAt(JSONArray array, int index, Object value) {
        if (array == null) {
            return;
        }
        try {
            // An index past the end pads the array with nulls up to that index.
            array.put(index, value);
        } catch (JSONException e) {
            // a negative index is left out
        }
    }

    public static void removeKey(JSONObject json, String key) {
        if (json != null) {
            // Removing a key that isn't there does nothing.
            json.remove(key);
        }
    }

    // ---- streams and files ----

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are dropped, so cleanup in a finally block can't replace the result
                // or the original error.
                closeable.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    public static void consumeQuietly(HttpEntity entity) {
        if (entity != null) {
            try {
                // consumeContent reads the rest of the entity so its connection can be reused.
                entity.consumeContent();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(to);
            if (target.getParentFile() != null) {
                // The mkdirs result is ignored; if it fails, opening the output below fails and
                // the method returns false.
                target.getParentFile().mkdirs();
            }
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The finally block still runs before this value is returned, closing both streams.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean moveFile(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // A rename is tried first; when it fails, for example across file systems, the file is
        // copied and the source deleted, and true needs both.
        if (source.renameTo(target)) {
            return true;
        }
        return copyFile(from, to) && source.delete();
    }

    public static boolean deleteFile(String path) {
        // A path is always deleted recursively; null gives false.
        return path != null && deleteFile(new File(path), true);
    }

    /** Deletes a file, or a directory with what it holds (its subdirectories too when recursive). */
    public static boolean deleteFile(File file, boolean recursive) {
        // A missing file gives false.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Without recursion subdirectories are skipped, so the directory's own delete
                    // below fails if any remain, while its files are gone.
                    if (child.isDirectory() && !recursive) {
                        continue;
                    }
                    deleteFile(child, recursive);
                }
            }
        }
        // For a directory this succeeds only if it is empty by now.
        return file.delete();
    }

    /**
     * Empties a directory (its subdirectories too when recursive) and gives the bytes its deleted
     * files held; the directory itself stays. Its caller, the common settings' cache clearing,
     * shows this as the space freed.
     */
    public static long getDirSize(File dir, boolean recursive) {
        if (dir == null || !dir.isDirectory()) {
            return 0L;
        }
        long size = 0L;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // The length is read before the delete and counted only if the delete succeeds.
                if (child.isFile()) {
                    long length = child.length();
                    if (child.delete()) {
                        size += length;
                    }
                } else if (recursive) {
                    // A subdirectory's bytes count once it is emptied, even if the directory
                    // itself isn't removed.
                    size += getDirSize(child, true);
                    child.delete();
                }
            }
        }
        // Files of 100 and 200 bytes plus a subdirectory holding 50 give 350 with recursion, and
        // 300 without (the subdirectory is left untouched).
        return size;
    }

    public static long getDirSize(String dir, boolean recursive) {
        return dir == null ? 0L : getDirSize(new File(dir), recursive);
    }

    // ---- storage, memory, device ----

    public static long getFreeSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Bytes free for apps, available blocks times block size; any error, such as a missing
            // path, gives 0.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0L;
        }
    }

    private static long totalSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            // All blocks times block size, free or not.
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0L;
        }
    }

    private static boolean externalMounted() {
        // Only MEDIA_MOUNTED counts; read-only and other states count as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getExternalStorageSize() {
        return externalMounted() ? getFreeSpace(Environment.getExternalStorageDirectory().getPath()) : 0L;
    }

    public static long getInternalStorageSize() {
        return getFreeSpace(Environment.getDataDirectory().getPath());
    }

    public static long getTotalStorageSize() {
        // Internal total bytes, plus the external total when it is mounted.
        long total = totalSpace(Environment.getDataDirectory().getPath());
        if (externalMounted()) {
            total += totalSpace(Environment.getExternalStorageDirectory().getPath());
        }
        return total;
    }

    /** Whether the external storage is mounted with more than the given megabytes free. */
    public static boolean checkStorageAvailable(long megabytes) {
        // More than the amount is needed, so exactly the given megabytes free returns false.
        return getExternalStorageSize() > megabytes * 1024L * 1024L;
    }

    public static boolean hasEnoughStorage(long megabytes) {
        return checkStorageAvailable(megabytes);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Without the service the fields keep their zero defaults.
            manager.getMemoryInfo(info);
        }
        return info;
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getMemorySize(Context context) {
        return getTotalMemory(context);
    }

    /** The total memory in kB, from /proc/meminfo. */
    public static long getRamTotal() {
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, and only its digits are kept: "MemTotal: 3857920 kB"
            // gives 3857920.
            String line = reader.readLine();
            if (line != null) {
                return Long.parseLong(line.replaceAll("\\D+", ""));
            }
        } catch (Exception e) {
            // no such file here
        } finally {
            closeQuietly(reader);
        }
        return 0L;
    }

    public static int getCpuCores() {
        // The processors available to the runtime right now, which can be fewer than the device
        // has.
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest frequency of the first CPU in kHz, or 0 where the system doesn't tell it. */
    public static long getCpuFrequency() {
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
            String line = reader.readLine();
            // The file holds one kHz value; it is trimmed before parsing.
            return line == null ? 0L : Long.parseLong(line.trim());
        } catch (Exception e) {
            return 0L;
        } finally {
            closeQuietly(reader);
        }
    }

    public static String getIpAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo().getIpAddress();
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        } catch (Exception e) {
            // Any failure, such as a missing Wi-Fi service, gives "".
            return "";
        }
    }

    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // android.os.SystemProperties is hidden from the SDK, so its static get(String) is
            // reached by reflection; any failure gives null.
            Object value = properties.getMethod("get", String.class).invoke(null, key);
            return value == null ? null : (String) value;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException means the package isn't installed; other exceptions propagate.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every service the system is willing to report.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The whole class name must match exactly.
                if (info.service != null && info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- image gallery ----

    /** Opens the gallery page on the image at the index; no images or a negative index open nothing. */
    public static void showImageGallery(List<String> urls, int index) {
        if (urls == null || urls.isEmpty() || index < 0) {
            return;
        }
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList, which the bundle needs; an index past the end is
        // passed on unchanged.
        bundle.putStringArrayList("args_url_list", new ArrayList<String>(urls));
        bundle.putInt("args_index", index);
        // The gallery fragment is started by its class name through the framework environment.
        FrameworkFacade.getInstance().getEnvironment()
                .startFragment("cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment", bundle);
    }

    public static void showImageGallery(String[] urls, int index) {
        if (urls != null) {
            // A null array opens nothing.
            showImageGallery(Arrays.asList(urls), index);
        }
    }

    public static void openImageViewer(String[] urls, int index) {
        showImageGallery(urls, index);
    }

    // ---- request extras ----

    /**
     * The statistics parameters set for the next requests (ExtraParamsProvider's "ex_" entries),
     * which RequestUrlBuilder adds to a copy of each body's "client".
     */
    public static JSONObject getExtraParams() {
        JSONObject extras = new JSONObject();
        // Every entry is stored as a string, under its key as getParams returns it.
        for (java.util.Map.Entry<String, String> entry : ExtraParamsProvider.getParams("ex_").entrySet()) {
            put(extras, entry.getKey(), entry.getValue());
        }
        return extras;
    }

    // ---- installed games ----

    /** An installed package the server knows as a game, with what orders it in a list. */
    public static final class SortableInstalledGame {
        /**
         * Both fields point to the same object.
         */
        public final InstalledGameInfo appInfo;
        public final InstalledGameInfo game;
        public boolean isPreferred;
        /**
         * Boxed, so it stays null until something sets it.
         */
        public Long sortWeight;

        public SortableInstalledGame(InstalledGameInfo info) {
            this.appInfo = info;
            this.game = info;
        }
    }

    /** The installed games (scanned once if not yet known), the most recently updated first. */
    public static List<SortableInstalledGame> getInstalledGames() {
        InstalledGamesManager manager = InstalledGamesManager.getInstance();
        List<InstalledGameInfo> games = manager.mInstalledGameList;
        if (games == null) {
            // A null list means the manager holds none yet, so a scan supplies it here.
            games = manager.scanInstalledPackages();
        }
        List<SortableInstalledGame> result = new ArrayList<SortableInstalledGame>();
        // The loop runs over a copy, so changes to the manager's list during it don't affect the
        // loop.
        for (InstalledGameInfo info : new ArrayList<InstalledGameInfo>(games)) {
            result.add(new SortableInstalledGame(info));
        }
        // isPreferred and sortWeight stay unset here; only the comparator decides the order.
        java.util.Collections.sort(result, new AppUpdateTimeDescComparator());
        return result;
    }

    /** Trial play is offered when the setting allows it (on unless turned off). */
    public static boolean isTrialModeEnabled() {
        // A missing preference reads as true.
        return SettingsManager.getInstance().getPreferences().getBoolean("pref_trial_mode_enabled", true);
    }

    /** A trial game is unpacked to the external storage, so it must be mounted. */
    public static boolean isTrialDeviceReady() {
        // Only the mount state is checked, not the free space.
        return externalMounted();
    }
}
