package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a download or package notification to the rows of a list that show the same game: a new
 * download record is set on them (onListUpdated), a deleted record is taken off (onListRemoved),
 * and an install or uninstall changes their installed flag (onListChanged). Rows of other games are
 * left alone and the callback is not called when no row matches.
 */
public final class DownloadEventDispatcher {
    private static final DownloadEventDispatcher INSTANCE = new DownloadEventDispatcher();

    private DownloadEventDispatcher() {
    }

    public static DownloadEventDispatcher getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up; kept for the callers that prepare the dispatcher before each use. */
    public static void init() {
    }

    private static boolean sameGame(DownLoadItemDataWrapper wrapper, int gameId, String pkgName) {
        if (wrapper == null || wrapper.getGameId() != gameId) {
            return false;
        }
        String pkg = wrapper.getPkgName();
        return TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(pkg) || pkgName.equals(pkg);
    }

    public static void dispatch(Notification notification, List<? extends DownLoadItemDataWrapper> list,
                                DownloadListCallback callback) {
        if (notification == null || list == null || list.isEmpty() || callback == null) {
            return;
        }
        Bundle bundle = notification.mBundleData;
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(DownloadRecord.class.getClassLoader());
        String id = notification.mId;
        List<DownLoadItemDataWrapper> matched = new ArrayList<DownLoadItemDataWrapper>();
        if ("base_biz_package_installed".equals(id) || "base_biz_package_uninstalled".equals(id)) {
            InstalledGameInfo info = bundle.getParcelable("installed_game_info");
            if (info == null) {
                return;
            }
            boolean installed = "base_biz_package_installed".equals(id);
            for (DownLoadItemDataWrapper wrapper : list) {
                if (sameGame(wrapper, info.gameId, info.packageName)) {
                    wrapper.setInstalled(installed);
                    matched.add(wrapper);
                }
            }
            if (!matched.isEmpty()) {
                callback.onListChanged(matched);
            }
            return;
        }
        DownloadRecord record = bundle.getParcelable("download_record");
        if (record == null) {
            return;
        }
        boolean removed = "base_biz_delete_download_record_complete".equals(id)
                || "base_biz_download_event_cancel".equals(id);
        for (DownLoadItemDataWrapper wrapper : list) {
            if (sameGame(wrapper, record.gameId, record.pkgName)) {
                wrapper.setDownloadRecord(removed ? null : record);
                matched.add(wrapper);
            }
        }
        if (matched.isEmpty()) {
            return;
        }
        if (removed) {
            callback.onListRemoved(matched);
        } else {
            callback.onListUpdated(matched);
        }
    }
}
