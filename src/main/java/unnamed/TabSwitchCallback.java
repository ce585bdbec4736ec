package unnamed;

import cn.brivovia.gamemanager.home.HomeFragment;

/**
 * Told by the home tab bar when the user switches tabs: the waiting startup step is over.
 */
public final class TabSwitchCallback {
    private final HomeFragment.TabCallback task;

    public TabSwitchCallback(HomeFragment.TabCallback task) {
        this.task = task;
    }

    public final void onTabSwitched(String pageType) {
        StartupHelper.prepare();
        StartupHelper.finish();
    }
}
