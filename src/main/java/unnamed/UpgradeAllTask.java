package unnamed;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.UpgradeAllResultListener;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.List;

/**
 * "Upgrade all" on the my-games upgrade page: each queued game's upgrade is downloaded; the rows
 * on screen show their downloads once they have started.
 */
public final class UpgradeAllTask implements Runnable {
    public final MyGamesUpgradeFragment fragment;
    public final List<MyGamesUpgradeFragment.UpgradeTask> tasks;

    public UpgradeAllTask(MyGamesUpgradeFragment fragment, List<MyGamesUpgradeFragment.UpgradeTask> tasks) {
        this.fragment = fragment;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        UpgradeAllResultListener listener = new UpgradeAllResultListener(this);
        for (MyGamesUpgradeFragment.UpgradeTask task : tasks) {
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("download_start_download_app",
                    DownloadCheckTask.upgradeBundle(task.appItem), listener);
        }
    }
}
