package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The download side of the game lists: binds each item to its download record (by game id and
 * package, the key of the download list), acts on a record (start, retry, continue, cancel,
 * remove through DownloadExecutor), and the storage folder chosen in the download settings
 * ("download_root_dir" = "0#dir" internal or "1#dir" external; files go to dir/download).
 */
public final class DownloadDataHelper {
    static final String ROOT_DIR_KEY = "download_root_dir";

    private DownloadDataHelper() {
    }

    private static DownloadDao dao() {
        return InstanceFactory.getInstance(DownloadDao.class);
    }

    private static String key(DownLoadItemDataWrapper item) {
        return AppUtils.combine(item.getGameId(), item.getPkgName());
    }

    private static void bind(DownLoadItemDataWrapper item, DownloadRecord record) {
        item.setDownloadRecord(record);
        if (record != null) {
            item.setDownloadState(record.downloadState);
        }
    }

    // ---- items and their records -------------------------------------------------------

    /** The item's record from the game downloads, else from the packet downloads. */
    public static void bindDownloadRecord(DownLoadItemDataWrapper item, Map<String, DownloadRecord> gameRecords,
            Map<String, DownloadRecord> packetRecords) {
        if (item == null || item.isContentNull()) {
            return;
        }
        String k = key(item);
        DownloadRecord r = gameRecords == null ? null : gameRecords.get(k);
        if (r == null && packetRecords != null) {
            r = packetRecords.get(k);
        }
        bind(item, r);
    }

    /** The item's record among the running downloads, else the finished ones. */
    public static void updateDownloadState(DownLoadItemDataWrapper item, Map<String, DownloadRecord> downloading,
            Map<String, DownloadRecord> finished) {
        bindDownloadRecord(item, downloading, finished);
        if (item != null && !item.isContentNull()) {
            item.checkInstalledAndNeedUpgrade();
        }
    }

    /** Reads the item's record from the download list and whether its game is installed or upgradable. */
    public static void updateState(DownLoadItemDataWrapper item) {
        if (item == null || item.isContentNull()) {
            return;
        }
        bind(item, dao().findRecord(item.getGameId(), item.getPkgName()));
        item.checkInstalledAndNeedUpgrade();
    }

    public static void updateStates(List<? extends DownLoadItemDataWrapper> items) {
        if (items != null) {
            for (DownLoadItemDataWrapper item : items) {
                updateState(item);
            }
        }
    }

    public static void refreshItem(DownLoadItemDataWrapper item) {
        updateState(item);
    }

    public static void refreshItems(List<? extends DownLoadItemDataWrapper> items) {
        updateStates(items);
    }

    public static void prepareWrapper(DownLoadItemDataWrapper item) {
        updateState(item);
    }

    public static void prepareWrapperList(List<? extends DownLoadItemDataWrapper> items) {
        updateStates(items);
    }

    public static void initItem(DownLoadItemDataWrapper item) {
        updateState(item);
    }

    // ---- acting on a record ----------------------------------------------------------------

    /** Fetches the record's file again (a failed download or an unpacking that did not finish). */
    public static void startDownload(DownloadRecord record, String statSource) {
        if (record != null) {
            DownloadExecutor.start(record);
        }
    }

    public static void retryDownload(DownloadRecord record, String statSource) {
        startDownload(record, statSource);
    }

    public static void retryRecord(DownloadRecord record, String statSource) {
        startDownload(record, statSource);
    }

    public static void continueDownload(DownloadRecord record) {
        if (record != null) {
            DownloadExecutor.resume(record);
        }
    }

    public static void cancelDownload(DownloadRecord record) {
        if (record != null) {
            DownloadExecutor.stop(record);
        }
    }

    /** Removes the record from the download list, with its file. */
    public static void removeRecord(DownloadRecord record) {
        if (record != null) {
            DownloadExecutor.delete(record);
        }
    }

    // ---- storage ---------------------------------------------------------------------------

    /** The app's folder on the external (true) or internal storage; "" when there is none. */
    public static String getRootDir(Context context, boolean external) {
        File dir = external ? context.getExternalFilesDir(null) : context.getFilesDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** The root folder offered for the internal or external storage in the settings list. */
    public static String getStorageRoot(Context context, boolean external) {
        return getRootDir(context, external);
    }

    /** The download folder under a root folder. */
    public static String resolveRootDir(String rootDir, Context context) {
        if (TextUtils.isEmpty(rootDir)) {
            return "";
        }
        return new File(rootDir, "download").getAbsolutePath();
    }

    /** The storage chosen in the settings as {type ("0" internal, "1" external), root folder}; null if none. */
    public static String[] getSelectedStorage(Context context) {
        String chosen = SettingsManager.getInstance().getPrefs().getString(ROOT_DIR_KEY, null);
        if (TextUtils.isEmpty(chosen) || chosen.indexOf('#') < 0) {
            return null;
        }
        int i = chosen.indexOf('#');
        return new String[]{chosen.substring(0, i), chosen.substring(i + 1)};
    }

    /** The folder downloads go to, as {type, folder}: the chosen one, else the internal one. */
    public static String[] getDownloadPath(Context context) {
        String[] chosen = getSelectedStorage(context);
        if (chosen != null) {
            return new String[]{chosen[0], resolveRootDir(chosen[1], context)};
        }
        return new String[]{"0", resolveRootDir(getRootDir(context, false), context)};
    }
}
