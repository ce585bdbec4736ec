package unnamed;

import java.io.File;
import java.util.HashMap;

/**
 * Helpers of the stats uploader: the name of a data type, the clean-up of uploaded copies older
 * than a week, and the store's counters added to the next report; and of the group pages: a JSON
 * value put without a checked exception, a toast by string id.
 */
public final class Utils {
    static final long KEEP_UPLOADED = 7L * 24 * 60 * 60 * 1000;

    private Utils() {
    }

    static String typeName(int type) {
        return "wa_t" + type;
    }

    static void checkFile(File file) {
        if (file.isFile() && System.currentTimeMillis() - file.lastModified() > KEEP_UPLOADED) {
            file.delete();
        }
    }

    static void collectStats(HashMap<String, String> stats) {
        long lines = Storage.Holder.storage.getCount(Storage.LOG_LINES);
        if (lines > 0) {
            stats.put("sv_pending_lns", String.valueOf(lines));
        }
    }

    /** Puts the value under key; a key the object can't take is left out and logged. */
    public static void putJson(org.json.JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger.logError();
        }
    }

    public static void showToast(int resId) {
        ToastUtil3.showToast(resId);
    }
}
