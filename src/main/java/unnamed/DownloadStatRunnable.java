/*
 * Runs once game info has arrived. It builds the download statistics JSON, closes the progress
 * dialog and, unless the user cancelled, asks the framework to start downloading the game. The
 * task supplies the record id, source flag, dialog and cancelled flag.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.link.DownloadStartResultListener;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

final class DownloadStatRunnable implements Runnable {
    final GameDownloadTask task;
    final Game game;

    DownloadStatRunnable(GameDownloadTask task, Game game) {
        this.task = task;
        this.game = game;
    }

    @Override
    public final void run() {
        // A missing preference reads as an empty string, which selects one of the two per-source
        // tags below.
        final String msgId = SettingsManager.getInstance().getPreferences().getString("pref_from_msg_id", "");

        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(msgId)) {
            if (task.fromPromotion) {
                jsonObject = ShareHelper.buildStatInfo("btn_down", "lyq", task.recordId, "");
            } else {
                jsonObject = ShareHelper.buildStatInfo("btn_down", "wl", task.recordId, "");
            }
        } else {
            // A non-empty message id overrides the promotion flag and is passed along as the last
            // field.
            jsonObject = ShareHelper.buildStatInfo("btn_down", "zdyy_all_xx", task.recordId, msgId);
        }

        // This runs before the cancelled check, so the dialog is closed on both paths.
        task.dismissDialog();
        if (!task.cancelled) {
            DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
            // A null wrapper, or one with no content, shows a failure toast and sends no start
            // request.
            if (wrapper == null || wrapper.isContentNull()) {
                ToastUtil3.showToast("启动下载任务失败");
            } else {
                wrapper.setStatInfo(jsonObject);
                final Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
                bundle.putBoolean("bundle_download_check_before_download", true);

                DownloadStartResultListener callback = new DownloadStartResultListener(task);
                FrameworkFacade.getInstance().getEnvironment()
                        .sendMessageForResult("download_start_download_app", bundle, callback);
            }
        }
    }
}
