/*
 * Result callback for an upgrade-all task: when the bundle reports the check succeeded, it posts
 * an UpgradeAllCallback built from this listener to the UI thread; otherwise it does nothing.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.TaskRunner;
import unnamed.UpgradeAllCallback;
import unnamed.UpgradeAllTask;

public class UpgradeAllResultListener extends IResultListener {

    public final UpgradeAllTask task;

    public UpgradeAllResultListener(UpgradeAllTask upgradealltask) {
        super();
        this.task = upgradealltask;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("bundle_download_task_check_success")) {
            TaskRunner.runOnUiThread(new UpgradeAllCallback(this));
        }
    }
}
