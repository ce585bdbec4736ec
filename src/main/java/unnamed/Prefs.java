package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stats uploader's saved state ("wa_prefs"): when it last uploaded and checked, the quota it
 * saved up (base) and its limits, and the retry count and block time of failed forced uploads.
 * Before StatContext.install the values live in memory only.
 */
public final class Prefs {
    static final long DEFAULT_QUOTA = 512 * 1024;
    static final long MAX_BASE = 4 * DEFAULT_QUOTA;

    private static final java.util.HashMap<String, Long> memory = new java.util.HashMap<>();

    private Prefs() {
    }

    private static SharedPreferences prefs() {
        Context context = StatContext.getContext();
        return context == null ? null : context.getSharedPreferences("wa_prefs", Context.MODE_PRIVATE);
    }

    static synchronized long get(String key, long def) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            return prefs.getLong(key, def);
        }
        Long value = memory.get(key);
        return value == null ? def : value;
    }

    static synchronized void set(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    static synchronized void clear(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        } else {
            memory.remove(key);
        }
    }

    /** How long before the last session the last wifi sync was. */
    public static long getLastTimeA() {
        return get("wifi_sync_gap", 0);
    }

    /** How long before the last session the last mobile sync was. */
    public static long getLastTimeB() {
        return get("mobile_sync_gap", 0);
    }

    public static long getOffset() {
        return get("sync_offset", 0);
    }

    public static long getLastUpload() {
        return get("last_upload", 0);
    }

    public static void setLastUpload(long time) {
        set("last_upload", time);
    }

    public static long getLastCheck() {
        return get("last_check", 0);
    }

    public static void setLastCheck(long time) {
        set("last_check", time);
    }

    public static long getBase() {
        return get("quota_base", 0);
    }

    public static void setBase(long base) {
        set("quota_base", base);
    }

    public static long getMaxBase() {
        return get("quota_max_base", MAX_BASE);
    }

    public static long getDefaultQuota() {
        return get("quota_default", DEFAULT_QUOTA);
    }

    public static long getFailureCount() {
        return get("retry_count", 0);
    }

    public static long getRetryCount() {
        return get("retry_count", 0);
    }

    public static void setRetryCount(long count) {
        set("retry_count", count);
    }

    public static void clearRetryCount() {
        clear("retry_count");
    }

    public static long getBlockedSince() {
        return get("blocked_since", 0);
    }

    public static void setBlockedSince(long time) {
        set("blocked_since", time);
    }

    public static void clearBlockedSince() {
        clear("blocked_since");
    }
}
