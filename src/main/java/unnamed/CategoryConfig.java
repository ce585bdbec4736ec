package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A stats category's settings (its parent category, the log type its events carry, its sampling
 * rules) and the uploader's schedule: the upload period, the quota it earns while waiting, the
 * delay after going over quota, and which categories are switched off.
 */
public final class CategoryConfig {
    /** The data types that are uploaded; type 1 is the upload's own. */
    public static final int[] types = {1, 2, 3};

    static final long PERIOD = 30 * 60 * 1000L;

    private static final HashMap<String, CategoryConfig> configs = new HashMap<>();
    private static final HashSet<String> disabled = new HashSet<>();
    static StatManager.Listener sink;

    public String parent;
    public String logType;
    public final HashMap<String, SampleRule> rules = RuleRegistry.rules;

    public CategoryConfig() {
    }

    public CategoryConfig(String parent, String logType) {
        this.parent = parent;
        this.logType = logType;
    }

    public static synchronized CategoryConfig lookup(String category) {
        CategoryConfig config = configs.get(category);
        if (config == null) {
            config = new CategoryConfig();
            configs.put(category, config);
        }
        return config;
    }

    public static CategoryConfig find(String category) {
        return lookup(category);
    }

    public static void touch(String category) {
        lookup(category);
    }

    public static synchronized void put(String category, CategoryConfig config) {
        configs.put(category, config);
    }

    /** Switches off the categories named (comma-separated). */
    public static synchronized void disable(String names) {
        for (String name : names.split(",")) {
            if (name.trim().length() > 0) {
                disabled.add(name.trim());
            }
        }
    }

    public static synchronized boolean isDisabled(String category) {
        return disabled.contains(category);
    }

    /** True when categories are known and every one of them is switched off. */
    public static synchronized boolean isDisabled() {
        return !configs.isEmpty() && disabled.containsAll(configs.keySet());
    }

    public static void setSink(StatManager.Listener listener) {
        sink = listener;
    }

    /** No host installed, or neither network may be used. */
    public static boolean isOffline() {
        StatContext context = StatContext.getInstance();
        return context == null || (!context.isMobileAllowed() && !context.isWifiAllowed());
    }

    public static long getPeriod() {
        return PERIOD;
    }

    /** The quota earned while waiting: one default quota per period since the last upload. */
    public static long getBackoff(long sinceLastUpload) {
        return sinceLastUpload <= 0 ? Prefs.getDefaultQuota() : Prefs.getDefaultQuota() * (sinceLastUpload / PERIOD);
    }

    /** The quota of the next upload: the threshold, at least the default and at most the max base. */
    public static long getNextTime(long threshold) {
        return Math.min(Math.max(threshold, Prefs.getDefaultQuota()), Prefs.getMaxBase());
    }

    /** How long an upload over quota by this many bytes pushes the next one: a period per quota. */
    public static long getDelay(long over) {
        return PERIOD * (1 + over / Math.max(1, Prefs.getDefaultQuota()));
    }

    public static String getUploadDir() {
        Context context = StatContext.getContext();
        return new java.io.File(context != null ? context.getFilesDir() : new java.io.File(System.getProperty("java.io.tmpdir")),
                "wa_uploaded").getAbsolutePath();
    }
}
