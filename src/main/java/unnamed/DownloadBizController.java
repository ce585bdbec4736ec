package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.HashMap;

/**
 * Answers the download messages of the pages: start a game's download (the game of
 * "bundle_download_item_data_wrapper"; a caller waiting for the result hears
 * "bundle_download_task_check_success"), stop or resume one ("game_id", "bundle_package_name"),
 * delete one with its file ("download_record"), and count the download list
 * ("download_biz_get_download_record" answers "count"); open an installed game ("pkg_name"); how
 * many installed games can be upgraded ("count") and whether the app has a new version ("bool");
 * download the game of a download link ("target_id"), one from a portal web page counted as a
 * promotion's.
 */
@RegisterMessages({
        "download_start_download_app",
        "download_stop_download_app",
        "download_resume_download_app",
        "download_delete_download_app_and_record",
        "download_biz_get_download_record",
        "base_biz_launch_app",
        "base_biz_get_upgrade_app_count",
        "base_biz_is_has_new_version",
        "download_biz_url_direction_download_from_remote",
        "download_biz_url_direction_download_from_local",
})
public class DownloadBizController extends BaseController {

    private static DownloadDao dao() {
        return InstanceFactory.getInstance(DownloadDao.class);
    }

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        bundle.setClassLoader(DownloadRecord.class.getClassLoader());
        if ("download_start_download_app".equals(msg)) {
            DownLoadItemDataWrapper wrapper = bundle.getParcelable("bundle_download_item_data_wrapper");
            Game game = wrapper == null ? null : wrapper.getGame();
            boolean started = game != null && game.getDownLoadUrl() != null;
            if (started) {
                DownloadRecord record = dao().findRecord(game.getGameId(), game.getPackageName());
                DownloadExecutor.start(record != null ? record : DownloadExecutor.newRecord(game));
            }
            // A caller that asked for the result hears whether the download was started.
            if (listener != null) {
                Bundle result = new Bundle();
                result.putBoolean("bundle_download_task_check_success", started);
                listener.onResult(result);
            }
        } else if ("download_stop_download_app".equals(msg) || "download_resume_download_app".equals(msg)) {
            DownloadRecord record = dao().findRecord(bundle.getInt("game_id"), bundle.getString("bundle_package_name"));
            if (record == null) {
                return;
            }
            if ("download_stop_download_app".equals(msg)) {
                DownloadExecutor.stop(record);
            } else {
                DownloadExecutor.resume(record);
            }
        } else if ("download_delete_download_app_and_record".equals(msg)) {
            DownloadRecord record = bundle.getParcelable("download_record");
            if (record != null) {
                DownloadExecutor.delete(record);
            }
        } else if ("download_biz_url_direction_download_from_remote".equals(msg)
                || "download_biz_url_direction_download_from_local".equals(msg)) {
            GameDownloadTask.start(bundle.getString("target_id"), "download_biz_url_direction_download_from_remote".equals(msg));
        } else if ("base_biz_launch_app".equals(msg)) {
            AppInfoHelper.launchApp(BrivoViaClientApplication.getInstance(), bundle.getString("pkg_name"));
        }
    }

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        Bundle result = new Bundle();
        if ("download_biz_get_download_record".equals(msg)) {
            HashMap<String, DownloadRecord> records = dao().getAllRecords();
            result.putInt("count", records == null ? 0 : records.size());
        } else if ("base_biz_get_upgrade_app_count".equals(msg)) {
            result.putInt("count", InstalledPkgManager.getUpgradableAppCount());
        } else if ("base_biz_is_has_new_version".equals(msg)) {
            result.putBoolean("bool", InstalledPkgManager.hasNewVersion());
        }
        return result;
    }
}
