/*
 * Result callback for a tab-switch task: on a successful check it refreshes the upgrade list
 * through the fragment the task holds, and on failure it leaves the list unchanged.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.TabSwitchTask;

public class TabSwitchResultListener extends IResultListener {

    final TabSwitchTask task;

    public TabSwitchResultListener(TabSwitchTask tabswitchTask) {
        super();
        this.task = tabswitchTask;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("bundle_download_task_check_success")) {
            MyGamesUpgradeFragment.getAdapter(task.fragment).notifyDataSetChanged();
        }
    }
}
