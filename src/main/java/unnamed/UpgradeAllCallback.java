/*
 * Reaches the UpgradeAllTask through the listener and marks each of its task rows that has a
 * holder as loading. Rows whose holder is null are skipped.
 */
package unnamed;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.UpgradeAllResultListener;

/**
 * An upgrade of "upgrade all" has started: the queued rows on screen show their downloads.
 */
public final class UpgradeAllCallback implements Runnable {
    final UpgradeAllResultListener listener;

    public UpgradeAllCallback(UpgradeAllResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        UpgradeAllTask task = listener.task;
        for (MyGamesUpgradeFragment.UpgradeTask upgrade : task.tasks) {
            if (upgrade.holder != null) {
                MyGamesUpgradeFragment.showRowLoading(task.fragment, upgrade.holder);
            }
        }
        // The adapter is refreshed once after the loop, not once per row.
        MyGamesUpgradeFragment.getAdapter(task.fragment).notifyDataSetChanged();
    }
}
