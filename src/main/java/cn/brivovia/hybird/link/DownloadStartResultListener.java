package cn.brivovia.hybird.link;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.GameDownloadTask;
import unnamed.ToastUtil3;

/**
 * The answer to the download a link asked for (GameDownloadTask): the download controller says
 * whether it started; when it did not, the user is told so.
 */
public class DownloadStartResultListener extends IResultListener {
    final GameDownloadTask task;

    public DownloadStartResultListener(GameDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle == null || !bundle.getBoolean("bundle_download_task_check_success")) {
            ToastUtil3.showToast("启动下载任务失败");
        }
    }
}
