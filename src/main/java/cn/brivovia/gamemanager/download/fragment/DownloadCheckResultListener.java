/*
 * Result callback for a download check: when the returned bundle reports success under the
 * check-success key, it posts a DownloadCheckRunnable built from this listener to the UI thread,
 * and otherwise does nothing.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.DownloadCheckRunnable;
import unnamed.DownloadCheckTask;
import unnamed.TaskRunner;

public class DownloadCheckResultListener extends IResultListener {

    public final DownloadCheckTask task;

    public DownloadCheckResultListener(DownloadCheckTask downloadCheckTask) {
        super();
        this.task = downloadCheckTask;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("bundle_download_task_check_success")) {
            TaskRunner.runOnUiThread(new DownloadCheckRunnable(this));
        }
    }
}
