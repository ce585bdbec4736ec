/*
 * Applies one framework notification to the download list. It reads the item data from the
 * notification bundle, finds the affected DownLoadItemDataWrapper by the key
 * AppUtils.combine(gameId, pkgName) and updates that wrapper. Download record, progress event,
 * extracting and retry notifications are handed to DownloadListUpdater. A cancel or delete passes
 * only the matching row's holder to ItemViewUpdater, and the other cases change wrapper flags and
 * post a refresher that calls notifyDataSetChanged through TaskRunner.runOnUiThread. Follow
 * changes are matched by game id over the adapter's own items instead of the map, and any other
 * notification id changes nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.AbsListView;

import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class DownloadNotificationHandler {
    /**
     * wrapperMap must be keyed by AppUtils.combine(gameId, pkgName), because every direct lookup
     * here builds its key that way. listView, context and listMode are passed on for redrawing
     * rows.
     */
    public static void dispatch(Notification notification, Map<String, DownLoadItemDataWrapper> wrapperMap, final DownloadBaseAdapter adapter, AbsListView listView,
                                final Context context, final int listMode) {
        // 下载准备、暂停、完成、错误、开始解压、等待、排队、停止：按下载记录处理
        if (notification.mId.equals("base_biz_download_event_pause")
                || notification.mId.equals("base_biz_download_event_complete")
                || notification.mId.equals("base_biz_download_event_error")
                || notification.mId.equals("base_biz_package_start_extracting_data_package")
                || notification.mId.equals("base_biz_download_event_pending")
                || notification.mId.equals("base_biz_download_event_queue")
                || notification.mId.equals("base_biz_download_event_stop")
                || notification.mId.equals("base_biz_download_event_prepare")) {

            // Each of these ids carries a DownloadRecord under download_record, and handleRecord
            // treats them all alike.
            final DownloadRecord record = notification.mBundleData.getParcelable("download_record");

            DownloadListUpdater.handleRecord(record, wrapperMap, adapter, listView, context, listMode);

            // 删除或者cancel下载
        } else if (notification.mId.equals("base_biz_download_event_cancel")
                || notification.mId.equals("base_biz_delete_download_record_complete")) {
            final DownloadRecord record = notification.mBundleData.getParcelable("download_record");

            // Items not in the map are ignored.
            final DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(record.gameId, record.pkgName));
            if (wrapper != null) {

                // The record is cleared first, and then the installed and upgrade flags are
                // recomputed on the wrapper.
                wrapper.setDownloadRecord(null);

                wrapper.checkInstalledAndNeedUpgrade();

                // Only this item's holder goes to the UI-thread update, rather than the whole list
                // being refreshed.
                final DownloadViewHolder holder = DownloadListUpdater.findHolder(wrapper, adapter, listView);

                TaskRunner.runOnUiThread(new ItemViewUpdater(wrapper, context, holder, listMode, adapter));
            }

        } else if (notification.mId.equals("base_biz_download_event_receive_file_length")
                || notification.mId.equals("base_biz_download_event_resume")
                || notification.mId.equals("base_biz_download_event_progress_update")) {
            // These three ids carry progress data under download_event_data instead of a record.
            final DownloadEventData eventData = notification.mBundleData.getParcelable("download_event_data");

            DownloadListUpdater.handleEvent(eventData, wrapperMap, adapter, listView, context, listMode);

            // 已安装
        } else if (notification.mId.equals("base_biz_package_installed")) {

            final InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");

            // A missing InstalledGameInfo is ignored.
            if (installedGameInfo != null) {
                final String pkgName = installedGameInfo.packageName;
                int gameId = installedGameInfo.gameId;

                final DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(gameId, pkgName));
                if (wrapper != null) {

                    wrapper.setInstalled(true);
                    TaskRunner.runOnUiThread(new InstalledRefresher(adapter));
                }
            }

            //解压中状态
        } else if (notification.mId.equals("base_biz_package_extracting_data_package")) {

            DownloadListUpdater.handleExtracting(notification.mBundleData, wrapperMap, adapter, listView, context, listMode);
            //重试
        } else if (notification.mId.equals("base_biz_download_event_retry")) {

            DownloadListUpdater.handleRetry(notification.mBundleData, wrapperMap, adapter, listView, context, listMode);

            //卸载
        } else if (notification.mId.equals("base_biz_package_uninstalled")) {

            final InstalledGameInfo pkgUninstalledInfo = notification.mBundleData.getParcelable("installed_game_info");

            // Uninstall clears both the installed and the upgrade flags before the list refresh.
            final DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(pkgUninstalledInfo.gameId, pkgUninstalledInfo.packageName));

            if (wrapper != null) {

                wrapper.setInstalled(false);

                wrapper.setNeedUpgrade(false);

                TaskRunner.runOnUiThread(new UninstallRefresher(adapter));
            }

            //清除安装或解压状态
        } else if (notification.mId.equals("base_biz_package_clear_installing_or_extracting_state")) {

            final DownloadRecord record = notification.mBundleData.getParcelable("download_record");

            final DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(record.gameId, record.pkgName));

            if (wrapper != null) {

                // Installing or extracting state is cleared by unmarking installed, setting
                // downloadState 3 and zeroing the extracting progress.
                wrapper.setInstalled(false);

                wrapper.setDownloadState(3);

                wrapper.setExtractingProgress(0);

                TaskRunner.runOnUiThread(new ClearStateRefresher(adapter));
            }

            // 静默安装开始
        } else if (notification.mId.equals("base_biz_package_start_silent_install")) {
            final DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            final DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(record.gameId, record.pkgName));
            if (wrapper != null) {

                wrapper.setInstalled(false);

                wrapper.setDownloadState(5);

                TaskRunner.runOnUiThread(new SilentInstallRefresher(adapter));
            }

        } else if (notification.mId.equals("base_biz_follow_state_change")) {

            try {
                // The follow list arrives as a JSON array string under follow_game_array. Any
                // parse or lookup exception is logged, and the refresh below is still posted.
                ArrayList<InterestedGame> allFollowedGames2CheckInstalledAndUpdate = FollowManager.parseGames(new JSONArray(notification.mBundleData.getString("follow_game_array")));

                if (allFollowedGames2CheckInstalledAndUpdate.size() > 0) {
                    for (InterestedGame game : allFollowedGames2CheckInstalledAndUpdate) {
                        List<DownLoadItemDataWrapper> list = adapter.getDataItems();
                        // Matches by game id over all adapter items, so every row with that id
                        // gets the flag, including items absent from wrapperMap.
                        for (DownLoadItemDataWrapper wrapper : list) {
                            if (wrapper.getGameId() == game.gameId) {
                                wrapper.setFollow(game.isFollow);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                Logger.log();
            }

            TaskRunner.runOnUiThread(new FollowStateRefresher(adapter));

            //有可升级的应用，标记需要升级
        } else if (notification.mId.equals("base_biz_has_upgrade_app_list")) {


            // Only wrappers with package info and no download record are checked against the
            // installed version. For example, an offered versionCode 12 over an installed 10 marks
            // the item not installed and needing an upgrade, while equal versions or games that
            // are not installed stay unchanged.
            Collection<DownLoadItemDataWrapper> wrapperList = wrapperMap.values();
            for (DownLoadItemDataWrapper wrapper : wrapperList) {
                PkgBase pkgInfo = wrapper.getGpkg();
                if (pkgInfo != null && wrapper.getDownloadRecord() == null) {
                    InstalledGameInfo localPkg = InstalledPkgManager.getInstance().getInstalledGame(pkgInfo.pkgName);
                    if (localPkg != null) {
                        int installedVersionCode = localPkg.versionCode;
                        if (pkgInfo.versionCode > installedVersionCode) {
                            wrapper.setInstalled(false);
                            wrapper.setNeedUpgrade(true);
                        }
                    }
                }
            }
            // The refresh is posted even when no wrapper changed.
            TaskRunner.runOnUiThread(new UpgradeListRefresher(adapter));
        }
    }
}
