package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

/**
 * What a game row's download button does, by the label it shows (DownloadProgressUpdater):
 * download or upgrade starts the download (with the row's stat), a percentage pauses it, resume
 * continues it (or fetches the file again when it is gone), install hands the file to the
 * installer, open launches the game (or opens its server page). Pause and resume go to the
 * download controller as messages.
 */
public final class DownloadActions {
    private DownloadActions() {
    }

    public static void pause(int gameId, String pkgName, boolean byUser) {
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", gameId);
        bundle.putString("bundle_package_name", pkgName);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_stop_download_app", bundle);
    }

    public static void resume(int gameId, String pkgName) {
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", gameId);
        bundle.putString("bundle_package_name", pkgName);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", bundle);
    }

    public static void handleClick(View view, DownLoadItemDataWrapper wrapper, String a1, String page, String position, Context context) {
        handleDownloadClick(view, wrapper, a1, page, position, context);
    }

    /** a1, page and position name where the row is, for the download's stat (null: none). */
    public static void handleDownloadClick(View view, DownLoadItemDataWrapper wrapper, String a1, String page, String position, Context context) {
        if (wrapper == null || wrapper.isContentNull() || !(view instanceof CircularProgressButton)) {
            return;
        }
        DownloadProgressUpdater labels = DownloadProgressUpdater.getInstance();
        String text = ((CircularProgressButton) view).getText().toString();
        DownloadRecord record = wrapper.getDownloadRecord();
        if (text.equals(labels.downloadText) || text.equals(labels.upgradeText)) {
            if (a1 != null) {
                JSONObject stat = ShareHelper.buildStatInfo(text.equals(labels.upgradeText) ? "btn_upgrade" : "btn_down",
                        a1, wrapper.getGameIdStr(), position);
                wrapper.setStatInfo(stat);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
            bundle.putBoolean("bundle_download_check_before_download", true);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
        } else if (text.equals(labels.resumeText)) {
            if (record != null && record.downloadState == 3) {
                DownloadDataHelper.startDownload(record, page);
            } else {
                resume(wrapper.getGameId(), wrapper.getPkgName());
            }
        } else if (text.equals(labels.installText)) {
            if (record != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_val", record);
                bundle.putInt("cmd", DownloadExecutor.CMD_INSTALL);
                ExecutorRouter.getInstance().execute(DownloadExecutor.class, null, bundle);
            }
        } else if (text.equals(labels.openText)) {
            if (wrapper.getGameType() == 2) {
                AppUtils.openExternalUrl(wrapper.getServerUrl());
            } else {
                AppInfoHelper.launchApp(context, wrapper.getPkgName());
            }
        } else if (text.endsWith("%") && record != null && record.downloadState == 0) {
            pause(wrapper.getGameId(), wrapper.getPkgName(), true);
        }
    }
}
