/*
 * Clears the stored search history, then hands the settings fragment's current cache size to
 * ClearCacheResultTask on the UI thread to report it.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class ClearCacheTask implements Runnable {
    final CommonSettingsFragment fragment;

    public ClearCacheTask(CommonSettingsFragment commonSettingsFragment) {
        this.fragment = commonSettingsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SearchCacheManager.initialize();
        SearchCacheManager.getInstance().clearHistory("search_history");
        // The size is read here, after the history is cleared, and passed as a plain long, so the
        // UI task does not measure it again.
        TaskRunner.runOnUiThread(new ClearCacheResultTask(this, CommonSettingsFragment.getCacheSize(this.fragment)));
    }
}
