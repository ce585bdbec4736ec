/*
 * Most helpers reach the application through app(), so they need the framework environment to
 * exist. Nearly every helper catches its own failures and falls back to "", null, 0, false or an
 * empty JSON object instead of throwing. Shared state is small: the fromPage field, and the
 * "app_utils" preferences holding the generated uuid and the template version. URL work funnels
 * through query(), then parseUrlParams, then parseQueryToJson or appendParams. Every page-opening
 * overload ends in the three-argument openPage, which builds one MainActivity intent.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * App-wide helpers: device and app info, the app's directories, URL/query building and parsing, and
 * opening pages (through MainActivity's "request_jump_to_fragment", the way the JS bridge opens them).
 */
public final class AppUtils {
    /**
     * Package-private, so other classes here can target the same activity by name through
     * setClassName.
     */
    static final String MAIN_ACTIVITY = "cn.brivovia.gamemanager.activity.MainActivity";
    /**
     * The preferences file holding "uuid" and "tpl_ver". Renaming it makes getUuid generate a new
     * id, because the stored one is no longer found.
     */
    private static final String PREFS = "app_utils";
    /**
     * Static, and it is not cleared after use. Once setFromPage runs, every later openPage sends
     * this value as the "from" extra until it is set again.
     */
    private static String fromPage;

    private AppUtils() {
    }

    static Context app() {
        // getEnvironment() is null until the framework has started, and then this line throws
        // NullPointerException. Helpers that call app() inside try blocks, such as getImsi and
        // getApkSourcePath, turn that into their fallback value.
        return FrameworkFacade.getInstance().getEnvironment().getApplicationContext();
    }

    // ---- device and app info -------------------------------------------------------------

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName yields "". So does any lookup failure, through the
            // catch below.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The distribution channel: the manifest meta-data "UC_CHANNEL" (or "channel"), else "". */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required. Without it, ai.metaData is not filled in and the channel
            // would always be "".
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // The first key wins, and "channel" is read only when it is absent. String.valueOf
                // is used because Android stores a numeric meta-data value as an Integer, not a
                // String.
                Object ch = ai.metaData.get("UC_CHANNEL");
                if (ch == null) {
                    ch = ai.metaData.get("channel");
                }
                if (ch != null) {
                    return String.valueOf(ch);
                }
            }
        } catch (Exception e) {
            Logger.logCaughtException();
        }
        return "";
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }

    /** The channel an APK carries: the text after "channel_" of the last zip comment line, or "". */
    public static String readChannel(File apk) {
        if (apk == null || !apk.isFile()) {
            return "";
        }
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long len = f.length();
            // 22 bytes is the size of a zip end-of-central-directory record without a comment. A
            // shorter file cannot hold a comment.
            if (len < 22) {
                return "";
            }
            f.seek(len - 2);
            // The last two bytes of the file are read as the comment length. readShort is
            // big-endian and zip stores values little-endian, so the bytes are reversed, and &
            // 0xffff makes the result unsigned. Example: bytes 0x10 0x00 give readShort 0x1000,
            // reversed to 0x0010, which is 16.
            int commentLen = Short.reverseBytes(f.readShort()) & 0xffff;
            // A zero length, or one larger than the rest of the file, means there is no usable
            // comment.
            if (commentLen == 0 || commentLen > len - 2) {
                return "";
            }
            byte[] b = new byte[commentLen];
            f.seek(len - 2 - commentLen);
            f.readFully(b);
            String comment = new String(b, "UTF-8").trim();
            int i = comment.lastIndexOf("channel_");
            // The last occurrence wins, and 8 is the length of "channel_". Example: the comment
            // "v2 channel_abc " is trimmed and yields "abc".
            return i >= 0 ? comment.substring(i + 8).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The template version of the app's web pages, kept in the preferences (0 until one is set). */
    public static String getTemplateVersion(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("tpl_ver", "0");
    }

    public static String getUuid() {
        Context c = app();
        android.content.SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // Generated once and persisted. Later calls, including getClientId, return the same id
            // until the app's data is cleared. apply() writes to disk asynchronously.
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static String getClientId() {
        return getUuid();
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null id gives "". Any exception from the system call
            // is also turned into "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** IMEI, else the Android id. */
    public static String getDeviceId2(Context context) {
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // The Android id is used only when the IMEI is null or empty.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId2() {
        return getImsi();
    }

    public static String getMac(Context context) {
        try {
            // The application context is used, so the WifiManager is not bound to a shorter-lived
            // context that was passed in.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress2(Context context) {
        return getMac(context);
    }

    public static String getApkSourcePath() {
        try {
            return app().getApplicationInfo().sourceDir;
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getAppIcon(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppLabel(PackageManager pm, String defaultLabel, String packageName) {
        try {
            // Any failure, for example a package that is not installed, returns defaultLabel
            // instead of throwing.
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (Exception e) {
            return defaultLabel;
        }
    }

    public static boolean isFloatWindowEnabled() {
        return true;
    }

    // ---- directories -----------------------------------------------------------------------

    private static File dir(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable. The internal files
        // directory is then used. mkdirs runs on every call and leaves an existing directory as it
        // is.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File d = new File(base, name);
        d.mkdirs();
        return d;
    }

    public static File getImageCacheDir(Context context) {
        return dir(context, "image_cache");
    }

    public static File getWebImageDir(Context context) {
        return dir(context, "web_image");
    }

    public static File getPacketImageDir(Context context) {
        return dir(context, "packet_image");
    }

    public static File getUpgradeDir(Context context) {
        return dir(context, "upgrade");
    }

    public static File getAnrTraceDir(Context context) {
        return dir(context, "anr");
    }

    public static File getJankPointDir(Context context) {
        return dir(context, "jank");
    }

    // ---- text ------------------------------------------------------------------------------

    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        // The full-width forms block is included, so full-width Latin letters and punctuation also
        // count as wide in getStringWidth.
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /** Display width in half-width units: a CJK character counts 2, any other character 1. */
    public static int getStringWidth(String s) {
        // Example: "ab中" gives 1 + 1 + 2 = 4, and null gives 0.
        if (s == null) {
            return 0;
        }
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += isCjkChar(s.charAt(i)) ? 2 : 1;
        }
        return w;
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates. At density 1.5, 3dp is 4.5px and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String combine(int id, String name) {
        // Example: combine(12, "com.x") is "12_com.x". makeGameKey builds its keys the same way.
        return id + "_" + name;
    }

    public static String makeGameKey(int gameId, String packageName) {
        return combine(gameId, packageName);
    }

    public static boolean isWithinWeek(long time) {
        long d = System.currentTimeMillis() - time;
        // 7L keeps the product in long arithmetic: 604800000 ms, which is 7 days. A time in the
        // future makes d negative and returns false.
        return d >= 0 && d < 7L * 24 * 3600 * 1000;
    }

    public static void copyText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null clip label. Without a clipboard service nothing is copied, and no error is
            // reported.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void showToast(String text) {
        // Toast needs a thread with a Looper, normally the main thread. It uses the application
        // context, so app()'s precondition applies.
        Toast.makeText(app(), text, Toast.LENGTH_SHORT).show();
    }

    // ---- JSON and URLs -------------------------------------------------------------------

    public static JSONObject parseJsonObject(String s) {
        try {
            // Never returns null. An empty or malformed string gives {}, so callers cannot tell
            // bad input from an empty object.
            return TextUtils.isEmpty(s) ? new JSONObject() : new JSONObject(s);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONArray parseJsonArray(String s) {
        try {
            return TextUtils.isEmpty(s) ? new JSONArray() : new JSONArray(s);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static String query(String urlOrQuery) {
        if (urlOrQuery == null) {
            return "";
        }
        int q = urlOrQuery.indexOf('?');
        String s = q >= 0 ? urlOrQuery.substring(q + 1) : (urlOrQuery.contains("://") ? "" : urlOrQuery);
        int h = s.indexOf('#');
        return h >= 0 ? s.substring(0, h) : s;
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns '+' into a space. A malformed % sequence throws, and the raw
            // text is returned instead.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            // URLEncoder encodes a space as '+', which decode() turns back into a space.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The query parameters of a URL (or of a bare query string), decoded, in order. */
    public static Map<String, String> parseUrlParams(String urlOrQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        // Example: "?a=1&&b&c=x%20y" gives {a: "1", b: "", c: "x y"}. Only the first '=' splits a
        // pair, so "k=a=b" gives value "a=b". A repeated key takes the later value but keeps the
        // position where it first appeared.
        for (String pair : query(urlOrQuery).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(decode(k), decode(v));
        }
        return map;
    }

    /** The query parameters as JSON; with lowerKeys the keys are lower-cased. */
    public static JSONObject parseQueryToJson(String urlOrQuery, boolean lowerKeys) {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : parseUrlParams(urlOrQuery).entrySet()) {
            try {
                // With lowerKeys, "Id" and "id" land on the same key, and the later one wins.
                o.put(lowerKeys ? e.getKey().toLowerCase() : e.getKey(), e.getValue());
            } catch (JSONException ignored) {
            }
        }
        return o;
    }

    public static JSONObject parseQuery(String urlOrQuery, boolean lowerKeys) {
        return parseQueryToJson(urlOrQuery, lowerKeys);
    }

    public static JSONObject parseUrlParams(String urlOrQuery, boolean lowerKeys) {
        return parseQueryToJson(urlOrQuery, lowerKeys);
    }

    /** "?k=v&k2=v2" of the JSON's entries (values encoded), or "" when there are none. */
    public static String buildQuery(JSONObject params) {
        // Null and empty both give "". Keys are written as they are, and only values are encoded.
        if (params == null || params.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            sb.append(sb.length() == 0 ? '?' : '&').append(k).append('=').append(encode(params.optString(k)));
        }
        return sb.toString();
    }

    /**
     * Appends the JSON's entries to url as query parameters. With skipExisting a key already in
     * the url is left as it is; with encode the values are URL-encoded.
     */
    public static String appendParams(JSONObject params, String url, boolean skipExisting, boolean encodeValues) {
        if (url == null) {
            url = "";
        }
        if (params == null || params.length() == 0) {
            return url;
        }
        // The existing keys are decoded, so skipExisting compares each JSON key with the url's
        // decoded keys.
        Map<String, String> existing = parseUrlParams(url);
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            if (skipExisting && existing.containsKey(k)) {
                continue;
            }
            String v = params.optString(k);
            sb.append(hasQuery ? '&' : '?').append(k).append('=').append(encodeValues ? encode(v) : v);
            hasQuery = true;
        }
        return sb.toString();
    }

    public static String buildUrl(JSONObject params, String url, boolean skipExisting, boolean encodeValues) {
        return appendParams(params, url, skipExisting, encodeValues);
    }

    public static String buildPath(JSONObject params, String url, boolean skipExisting, boolean encodeValues) {
        return appendParams(params, url, skipExisting, encodeValues);
    }

    /** True when the query parameter key of url has the given value. */
    public static boolean jsonHasValue(String url, String key, String value) {
        // A null value or an absent key gives false. The key match is case-sensitive.
        return value != null && value.equals(parseUrlParams(url).get(key));
    }

    public static String extractDomain(String url) {
        try {
            String host = Uri.parse(url).getHost();
            // Relative or scheme-less strings have no host, and those give "".
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMsgId(String url) {
        String id = parseUrlParams(url).get("msgId");
        return id == null ? "" : id;
    }

    public static boolean isFromMsg(String url) {
        return !TextUtils.isEmpty(getMsgId(url));
    }

    public static int getTabIndex(String url) {
        try {
            // A missing "tabIndex" makes parseInt(null) throw, as does a non-numeric value. Both
            // give 0.
            return Integer.parseInt(parseUrlParams(url).get("tabIndex"));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getTabIndex(JSONObject json) {
        // optInt also accepts a numeric string, so "3" gives 3.
        return json == null ? 0 : json.optInt("tabIndex", 0);
    }

    public static String getTabUrl(JSONObject json) {
        return json == null ? null : json.optString("url", null);
    }

    /** The page target: the options' "target", else the url's "target" parameter, else "browser". */
    public static String getTarget(String url, JSONObject urlParams, JSONObject options) {
        return getTargetOrDefault(url, urlParams, options, "browser");
    }

    public static String getTargetOrDefault(String url, JSONObject urlParams, JSONObject options, String def) {
        // Precedence runs options, then the urlParams JSON, then the url's query, then def. An
        // empty string counts as absent at every level. Example: options {"target": ""} with url
        // "...?target=x" gives "x".
        if (options != null && options.optString("target", "").length() > 0) {
            return options.optString("target");
        }
        if (urlParams != null && urlParams.optString("target", "").length() > 0) {
            return urlParams.optString("target");
        }
        String t = parseUrlParams(url).get("target");
        return TextUtils.isEmpty(t) ? def : t;
    }

    public static JSONObject buildPackageMap(JSONObject response) {
        JSONObject map = new JSONObject();
        if (response == null) {
            return map;
        }
        JSONArray list = response.optJSONArray("list");
        if (list == null) {
            // Without a "list" array, the response object itself is returned rather than a new
            // map.
            return response;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                try {
                    // Keys are "pkgName", else "packageName", else "". Items sharing a key
                    // overwrite each other, and the last one stays.
                    map.put(item.optString("pkgName", item.optString("packageName")), item);
                } catch (JSONException ignored) {
                }
            }
        }
        return map;
    }

    /** Page arguments for a web page opened from an outside link: the url, the host as page type. */
    public static Bundle buildWebPageArgs(String host, Uri data) {
        Bundle b = new Bundle();
        // A null Uri stores a null url.
        b.putString("url", data == null ? null : data.toString());
        b.putString("pageType", host);
        return b;
    }

    public static Bundle buildFragmentBundle(Bundle bundle, String url, JSONObject params, String title) {
        // A given bundle is modified and returned, not copied. "url" is always written, even when
        // it is null.
        Bundle b = bundle == null ? new Bundle() : bundle;
        b.putString("url", url);
        if (params != null) {
            b.putString("params", params.toString());
        }
        if (title != null) {
            b.putString("title", title);
        }
        return b;
    }

    /** Page arguments: the url and the app's info. */
    public static Bundle createBundle(String url, JSONObject appInfo) {
        Bundle b = new Bundle();
        b.putString("url", url);
        if (appInfo != null) {
            // Stored as a JSON string, so the receiving page must parse it back.
            b.putString("appInfo", appInfo.toString());
        }
        return b;
    }

    /** The settings every app web view runs with: scripts, DOM storage, files, the app's user agent. */
    public static void configureWebView(com.uc.webview.export.WebView webView) {
        com.uc.webview.export.WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // The user agent comes from UserAgentHelper, using the web view's own context.
        ws.setUserAgentString(UserAgentHelper.getUserAgent(webView.getContext()));
    }

    /** Forgets the message that opened the current page. */
    public static void clearFromMsgId(PreferenceStore prefs) {
        prefs.remove("pref_from_msg_id");
    }

    /**
     * Run at each start: when the app's version code differs from the last run's, the upgrade is
     * recorded ("client_upgrade`old`new") and the new code is kept.
     */
    public static void checkVersionUpgrade() {
        Context c = app();
        PreferenceStore prefs = SettingsManager.getInstance().getPreferences();
        // 0 means no version has been recorded yet. A first run stores the code without tracking
        // anything. Example: last 120 and now 121 tracks ("client_upgrade", "120", "121", "") and
        // then stores 121. A lower code is tracked in the same way.
        int last = prefs.getInt("pref_last_version_code", 0);
        int now = VersionUtil.getVersionCode(c);
        if (last != now) {
            if (last != 0) {
                StatisticsTracker.getInstance().track("client_upgrade", String.valueOf(last), String.valueOf(now), "");
            }
            prefs.putInt("pref_last_version_code", now);
        }
    }

    /**
     * When each installed app was last used, as {package: {"lastPlayTime": ms}} from the system's
     * usage statistics of the last 30 days (empty when the app may not read them).
     */
    public static JSONObject getPlayGameSortInfo() {
        JSONObject result = new JSONObject();
        try {
            android.app.usage.UsageStatsManager usm = (android.app.usage.UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm == null) {
                return result;
            }
            long now = System.currentTimeMillis();
            // 30L keeps the window in long arithmetic: 2592000000 ms, which would overflow an int.
            Map<String, android.app.usage.UsageStats> stats = usm.queryAndAggregateUsageStats(now - 30L * 24 * 3600 * 1000, now);
            for (Map.Entry<String, android.app.usage.UsageStats> e : stats.entrySet()) {
                JSONObject o = new JSONObject();
                // A JSONException from put is caught by the outer catch. Entries added before it
                // stay in the result.
                o.put("lastPlayTime", e.getValue().getLastTimeUsed());
                result.put(e.getKey(), o);
            }
        } catch (Exception e) {
            Logger.logCaughtException();
        }
        return result;
    }

    /** Copies a picture (from the image cache) to the device's Pictures folder and tells the user where. */
    public static boolean cacheUrlImage(File file) {
        Context c = app();
        if (file == null || !file.isFile()) {
            showToast("\u56fe\u7247\u8fd8\u6ca1\u6709\u4e0b\u8f7d\u5b8c\u6210"); // 图片还没有下载完成
            return false;
        }
        // The app-specific Pictures directory is used, or an internal "Pictures" directory when
        // external storage is unavailable.
        File dir = c.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(c.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        File out = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try (java.io.InputStream in = new java.io.FileInputStream(file); java.io.OutputStream os = new java.io.FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (java.io.IOException e) {
            // On an I/O failure the user is told, false is returned and no media scan runs.
            showToast("\u4fdd\u5b58\u5931\u8d25"); // 保存失败
            return false;
        }
        // The scan adds the copied file to the media store, where gallery apps can see it.
        android.media.MediaScannerConnection.scanFile(c, new String[]{out.getAbsolutePath()}, null, null);
        showToast("\u56fe\u7247\u5df2\u4fdd\u5b58\u5230" + out.getAbsolutePath()); // 图片已保存到
        return true;
    }

    public static void setFromPage(String page) {
        fromPage = page;
    }

    public static String getFromPage() {
        return fromPage;
    }

    // ---- opening pages ----------------------------------------------------------------------

    /** Opens a page by its name, as the JS bridge does: MainActivity with request_jump_to_fragment. */
    public static void openPage(String pageType, JSONObject params, String url) {
        Context c = app();
        Intent intent = new Intent();
        intent.setClassName(c, MAIN_ACTIVITY);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is required because the application context is not an activity. CLEAR_TOP
        // finishes any activities above an existing MainActivity in its task, and that
        // MainActivity then receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request", "request_jump_to_fragment");
        // No page type given: the one the address names (its pageType, as UrlRouter reads it).
        String type = TextUtils.isEmpty(pageType) && url != null ? parseUrlParams(url).get("pageType") : pageType;
        // Example: pageType "" with url "x?pageType=game" gives "game". A null pageType with a
        // null url gives "browser".
        intent.putExtra("page_type", TextUtils.isEmpty(type) ? "browser" : type);
        if (url != null) {
            intent.putExtra("destUrl", url);
        }
        if (params != null) {
            intent.putExtra("params", params.toString());
        }
        if (fromPage != null) {
            intent.putExtra("from", fromPage);
        }
        c.startActivity(intent);
    }

    public static void openPage(String pageType, int launchMode, String url, JSONObject params) {
        // Delegates to the three-argument openPage with the arguments reordered, like the other
        // overloads below.
        openPage(pageType, params, url);
    }

    public static void openWindow(String pageType, int launchMode, String url, JSONObject params) {
        openPage(pageType, params, url);
    }

    public static void startPage(String pageType, JSONObject params, String url) {
        openPage(pageType, params, url);
    }

    public static void startNativePage(String pageType, int launchMode, String url, JSONObject params) {
        openPage(pageType, params, url);
    }

    public static void openPageWithReferer(String pageType, JSONObject params, String url, String referer, JSONObject options) {
        // A params object that is passed in is changed in place, so the caller's JSON gains
        // "referer" and "options".
        JSONObject p = params == null ? new JSONObject() : params;
        try {
            if (!TextUtils.isEmpty(referer)) {
                p.put("referer", referer);
            }
            if (options != null) {
                p.put("options", options);
            }
        } catch (JSONException ignored) {
        }
        openPage(pageType, p, url);
    }

    public static void openUrl(String url) {
        // Opens the address inside the app on a "browser" page, not in the system browser.
        openPage("browser", null, url);
    }

    public static void openSystemBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app can handle the Uri, the exception is caught and logged, and nothing opens.
            app().startActivity(intent);
        } catch (Exception e) {
            Logger.logCaughtException();
        }
    }

    /** Keeps (collect) or forgets a page among the bookmarks, by its address. */
    public static void handleCollect(FavoriteParameter parameter, boolean collect) {
        if (parameter == null) {
            return;
        }
        if (collect) {
            // Bookmarks are added by title and url, and removed by url alone.
            InstanceFactory.getInstance(BookmarkManager.class).addBookmark(parameter.title, parameter.url);
        } else {
            InstanceFactory.getInstance(BookmarkManager.class).removeBookmark(parameter.url);
        }
    }

    public static void openExternalUrl(String url) {
        openSystemBrowser(url);
    }

    public static void handleDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The "http" prefix also matches https, so both open in the app. Any other scheme goes to
        // the system browser.
        if (url.startsWith("http")) {
            openUrl(url);
        } else {
            openSystemBrowser(url);
        }
    }

    /** Back to the main screen with the given arguments ("request_to_main"). */
    public static void launchMain(Bundle arguments) {
        Context c = app();
        Intent intent = new Intent();
        intent.setClassName(c, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        // Arguments may carry their own "request". Only when they do not does "request_to_main"
        // apply.
        if (!intent.hasExtra("request")) {
            intent.putExtra("request", "request_to_main");
        }
        c.startActivity(intent);
    }

    public static boolean sendShareIntent(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // False means the chooser could not be started. Nothing is retried.
            context.startActivity(chooser);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean shareText(Context context, String text) {
        return sendShareIntent(context, "", text);
    }

    /**
     * A downloaded game was found installed: the pages hear "base_biz_package_installed" with the
     * installed package ("installed_game_info") and its download record ("download_record").
     */
    public static void onGameInstalled(cn.brivovia.gamemanager.download.model.pojo.DownloadRecord record,
            cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo info) {
        // buildBundle names the event, and the two parcelables travel inside the same bundle to
        // the pages listening for it.
        Bundle bundle = cn.brivovia.framework.ipc.notification.IPCNotificationTransfer.buildBundle("base_biz_package_installed");
        bundle.putParcelable("installed_game_info", info);
        bundle.putParcelable("download_record", record);
        cn.brivovia.framework.ipc.notification.IPCNotificationTransfer.sendNotification(bundle);
    }

    /** The installed package as the game info update sends it: gameId, pkgName, versionCode, versionName. */
    public static JSONObject toInstalledGameJson(cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("gameId", info.gameId);
            json.put("pkgName", info.packageName);
            json.put("versionCode", info.versionCode);
            json.put("versionName", info.versionName);
        } catch (JSONException e) {
            // On a failed put the exception is logged, and the fields already written are still
            // returned.
            Logger.logException();
        }
        return json;
    }

    /**
     * A page's link to switch the account: the user is logged out and the login page opens for
     * the other account (the link's "source" tells where it came from).
     */
    public static void switchAccount(Context context, JSONObject params) {
        // Logout comes first, so the login that follows starts from a signed-out state. "source"
        // is "" when the link does not give one.
        AccountManager.getInstance().logout();
        LoginRequest request = new LoginRequest(1);
        if (params != null) {
            request.source = params.optString("source", "");
        }
        LoginManager.getInstance().login(new LoginCallback(request));
    }
}
