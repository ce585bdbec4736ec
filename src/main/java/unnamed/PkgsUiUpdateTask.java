/*
 * Runs on the UI thread once PkgsLoadTask's scan ends. It rebuilds the APK list, hides the loading
 * view and shows the list, updates the summary, and turns on long-click and editing. It also saves
 * the fragment's APK info cache to preferences as text and marks the fragment as scanned.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

final class PkgsUiUpdateTask implements Runnable {
    final PkgsLoadTask loadTask;

    PkgsUiUpdateTask(PkgsLoadTask pkgsLoadTask) {
        this.loadTask = pkgsLoadTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PkgsFragment.updateApkList(this.loadTask.fragment);
        PkgsFragment.getLoadingView(this.loadTask.fragment).setVisibility(View.GONE);
        PkgsFragment.getListContainer(this.loadTask.fragment).setVisibility(View.VISIBLE);
        PkgsFragment.updateSummary(this.loadTask.fragment);
        PkgsFragment.getListView(this.loadTask.fragment).setLongClickable(true);
        // Persists the scan results as the cache's string form, so that later reads of this
        // preference can reuse them.
        SettingsManager.getInstance().getPrefs().putString("pre_key_apk_info_cache", PkgsFragment.getApkInfoCache(this.loadTask.fragment).toString());
        PkgsFragment.setScanned(this.loadTask.fragment, (Boolean) true);
        PkgsFragment.updateEmptyState(this.loadTask.fragment);
        PkgsFragment.getListView(this.loadTask.fragment).setEditable(true);
    }
}
