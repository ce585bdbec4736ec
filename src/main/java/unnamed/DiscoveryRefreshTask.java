package unnamed;

import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;

/**
 * Reloads the discovery entries (and their unread marks) when the IM unread count changes.
 */
public final class DiscoveryRefreshTask implements Runnable {
    private final DiscoveryFragment fragment;

    public DiscoveryRefreshTask(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        DiscoveryDataManager manager = DiscoveryFragment.getPresenter(fragment);
        if (manager != null) {
            manager.loadData(true);
        }
    }
}
