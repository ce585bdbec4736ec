package unnamed;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.TabSwitchResultListener;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * The game the upgrade page was opened for ("game_id"): its upgrade starts at once; the list is
 * redrawn once the download has started.
 */
public final class TabSwitchTask implements Runnable {
    public final MyGamesUpgradeFragment fragment;
    public final MyGamesUpgradeFragment.AppItem item;

    public TabSwitchTask(MyGamesUpgradeFragment fragment, MyGamesUpgradeFragment.AppItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("download_start_download_app",
                DownloadCheckTask.upgradeBundle(item), new TabSwitchResultListener(this));
    }
}
