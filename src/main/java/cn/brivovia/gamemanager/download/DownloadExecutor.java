/*
 * Unpacks a DownloadRecord from a command bundle and runs the matching static step;
 * DownloadService reaches it the same way from notification buttons. All steps share one lazily
 * built DownloadManagerThread and look up DownloadDao on each use. start saves the row before it
 * asks the thread to fetch, so the RecordListener it passes, which holds that same record object,
 * updates a row already saved. Progress, completion and errors then flow back through that
 * listener into the row and out as state notifications.
 */
package cn.brivovia.gamemanager.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.packagemanager.helper.InstallExecutor;
import cn.uc.downloadlib.parameter.Constant;

import java.io.File;

import unnamed.BusinessCallback;
import unnamed.BusinessHandler;
import unnamed.DownloadDao;
import unnamed.DownloadThreadListener;
import unnamed.DownloadManagerThread;
import unnamed.DownloadStateHelper;
import unnamed.ExecutorRouter;
import unnamed.InstanceFactory;
import unnamed.Logger;
import unnamed.SettingsManager;

/**
 * The app's downloads: each game file is fetched by DownloadManagerThread into the download
 * folder, its row in the download list (DownloadDao) follows it, and every change is told with
 * DownloadStateHelper.notifyDownloadState (a new row also as "base_biz_download_event_new_download_task").
 * Commands ("cmd", the record under "parcelable_val"): 1 start, 2 stop, 3 resume, 4 delete, 6 install
 * the finished file.
 */
public class DownloadExecutor implements BusinessHandler {
    public static final int CMD_START = 1;
    public static final int CMD_STOP = 2;
    public static final int CMD_RESUME = 3;
    public static final int CMD_DELETE = 4;
    public static final int CMD_INSTALL = 6;

    private static DownloadManagerThread thread;

    @Override
    public Bundle handleBusiness(Bundle bundle, BusinessCallback callback) {
        // No bundle, or no record under "parcelable_val", gives null and runs no step.
        if (bundle == null) {
            return null;
        }
        // The bundle has to know DownloadRecord's class to rebuild the parcelled record; without
        // this loader getParcelable may fail to find it.
        bundle.setClassLoader(DownloadRecord.class.getClassLoader());
        DownloadRecord record = bundle.getParcelable("parcelable_val");
        if (record == null) {
            return null;
        }
        switch (bundle.getInt("cmd")) {
            case CMD_START:
                start(record);
                break;
            case CMD_STOP:
                stop(record);
                break;
            case CMD_RESUME:
                resume(record);
                break;
            case CMD_DELETE:
                delete(record);
                break;
            case CMD_INSTALL:
                install(record);
                break;
            default:
                break;
        }
        // Holds the same record object the step changed, e.g. downloadState 2 after stop, or 4
        // when start could not begin; an unknown cmd returns the record unchanged.
        Bundle result = new Bundle();
        result.putParcelable("download_record", record);
        return result;
    }

    /**
     * Synchronized so that two first calls at once still build and init only one thread.
     */
    private static synchronized DownloadManagerThread thread() {
        if (thread == null) {
            thread = new DownloadManagerThread("BrivoViaClient/android");
            thread.init();
        }
        return thread;
    }

    private static DownloadDao dao() {
        return InstanceFactory.getInstance(DownloadDao.class);
    }

    /** The folder game files are saved in: the one chosen in the settings, else the app's own. */
    public static File downloadDir(Context context) {
        // Only the text after the first '#' in the setting is used as the root, so
        // "x#/storage/games" gives /storage/games/download; a missing, empty or '#'-less value
        // falls back to the app's files folder.
        String chosen = SettingsManager.getInstance().getPrefs().getString("download_root_dir", null);
        if (!TextUtils.isEmpty(chosen) && chosen.indexOf('#') >= 0) {
            return new File(chosen.substring(chosen.indexOf('#') + 1), "download");
        }
        return new File(context.getFilesDir(), "download");
    }

    /** A new download list row for the game's package, saved to the game's file. */
    public static DownloadRecord newRecord(Game game) {
        DownloadRecord record = new DownloadRecord();
        record.gameId = game.getGameId();
        record.pkgName = game.getPackageName();
        record.appName = game.getGameName();
        record.versionCode = game.getVersionCode();
        record.versionName = game.pkgBase == null ? null : game.pkgBase.versionName;
        record.appUrl = game.getDownLoadUrl();
        record.appIconUrl = game.getIconUrl();
        record.fileLength = game.getGameFileSize();
        record.gameType = game.getGameType();
        record.category = game.getCategory();
        // The same game and package always give the same id, which the download thread uses; the
        // mask clears the sign bit, so a hash of -1 becomes 2147483647.
        record.id = (record.gameId + "_" + record.pkgName).hashCode() & 0x7fffffff;
        Context context = BrivoViaClientApplication.getInstance();
        // The file is named by package and version code, e.g. pkg_12.apk for package pkg at
        // version 12, so a new version goes to a new file.
        record.appDestPath = new File(downloadDir(context), record.pkgName + "_" + record.versionCode + ".apk").getPath();
        // -1 is outside the states DownloadRecord lists, until start sets 0; 100 is the no-error
        // value used throughout.
        record.downloadState = -1;
        record.errorState = 100;
        return record;
    }

    /** Saves the row and starts fetching its file. */
    public static void start(DownloadRecord record) {
        File dir = new File(record.appDestPath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Rows are keyed by game id and package; an existing row, as on resume or a second start,
        // is kept and only its progress fields are overwritten, and the new-task notification is
        // skipped.
        boolean isNew = dao().findRecord(record.gameId, record.pkgName) == null;
        if (isNew) {
            dao().saveRecord(record);
        }
        record.downloadState = 0;
        record.errorState = 100;
        dao().updateRecord(record.gameId, record.pkgName, record.downloadedBytes, record.fileLength, 0, 100);
        if (isNew) {
            IPCNotificationTransfer.sendNotification("base_biz_download_event_new_download_task", "download_record", record);
        }
        DownloadStateHelper.notifyDownloadState(record);
        // If the thread refuses the download it is marked failed with 200, the same code
        // errorStateOf gives for an unknown library error.
        if (!thread().startDownload(record, new RecordListener(record))) {
            fail(record, 200);
        }
    }

    public static void stop(DownloadRecord record) {
        thread().stopDownload(record.id);
        // Only the state changes; errorState is kept, and the row's length argument is -1.
        record.downloadState = 2;
        dao().updateRecord(record.gameId, record.pkgName, record.downloadedBytes, -1L, 2);
        DownloadStateHelper.notifyDownloadState(record);
    }

    public static void resume(DownloadRecord record) {
        // start finds the existing row, so no new-task notification goes out and the row returns
        // to state 0.
        start(record);
    }

    /** Stops the download and starts it again from where it got (FloatWindowStarter.start). */
    public static void restart(DownloadRecord record) {
        thread().stopDownload(record.id);
        start(record);
    }

    public static void delete(DownloadRecord record) {
        // Kills the download, removes its files and drops the row, in that order; no state
        // notification is sent and the record object keeps its last state.
        thread().killDownload(record.id);
        DownloadManagerThread.deleteDownloadFiles(record.appDestPath);
        dao().deleteRecord(record.gameId, record.pkgName);
    }

    public static void install(DownloadRecord record) {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", InstallExecutor.INSTALL);
        bundle.putString("bundle_install_apk_path_key", record.appDestPath);
        bundle.putString("bundle_install_apk_name_key", record.appName);
        ExecutorRouter.getInstance().execute(InstallExecutor.class, null, bundle);
    }

    private static void fail(DownloadRecord record, int errorState) {
        record.downloadState = 4;
        record.errorState = errorState;
        dao().updateRecord(record.gameId, record.pkgName, record.downloadedBytes, record.fileLength, 4, errorState);
        DownloadStateHelper.notifyDownloadState(record);
    }

    /**
     * The app's error for a library error: a missing file 302, a file that cannot be written 201
     * (no space), a broken file 501, a network failure 301, anything else 200.
     */
    public static int errorStateOf(int libraryCode) {
        // For example a library HTTP_ERROR, like NETWORK_IO_ERROR and INCOMPLETE, becomes 301; an
        // unlisted code becomes 200.
        switch (libraryCode) {
            case Constant.ErrorCode.FILE_NOT_FOUND:
                return 302;
            case Constant.ErrorCode.FILE_WRITE_ERROR:
                return 201;
            case Constant.ErrorCode.CHECK_FAILED:
                return 501;
            case Constant.ErrorCode.HTTP_ERROR:
            case Constant.ErrorCode.NETWORK_IO_ERROR:
            case Constant.ErrorCode.INCOMPLETE:
                return 301;
            default:
                return 200;
        }
    }

    /** Keeps one row of the download list in step with its download. */
    static final class RecordListener implements DownloadThreadListener {
        private final DownloadRecord record;

        RecordListener(DownloadRecord record) {
            this.record = record;
        }

        @Override
        public void onStart() {
            Logger.info("DownloadExecutor# start " + record);
        }

        @Override
        public void onProgress(long downloadedBytes, long fileSize, long speed) {
            record.downloadedBytes = downloadedBytes;
            // A size of 0 or less keeps the length known before, such as the game's size set by
            // newRecord.
            if (fileSize > 0) {
                record.fileLength = fileSize;
            }
            // Writes bytes and length with state 0, leaving the row's error as it was, then tells
            // the pages the progress.
            dao().updateRecord(record.gameId, record.pkgName, downloadedBytes, record.fileLength, 0);
            DownloadStateHelper.notifyDownloadStateWithProgress(record, downloadedBytes, record.fileLength);
        }

        @Override
        public void onComplete(long downloadedBytes, long fileSize, long duration) {
            record.downloadedBytes = downloadedBytes;
            // Unlike onProgress, the reported size is taken as it is, so the row ends with the
            // library's final figures.
            record.fileLength = fileSize;
            record.downloadState = 3;
            record.errorState = 100;
            dao().updateRecord(record.gameId, record.pkgName, downloadedBytes, fileSize, 3, 100);
            DownloadStateHelper.notifyDownloadState(record);
        }

        @Override
        public void onError(long downloadedBytes, int errorCode) {
            record.downloadedBytes = downloadedBytes;
            fail(record, errorStateOf(errorCode));
        }
    }
}
