/*
 * Second half of cache clearing: ClearCacheTask clears the history, reads the fragment's cache
 * size, and posts this task to the UI thread through TaskRunner.runOnUiThread with that byte
 * count.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

final class ClearCacheResultTask implements Runnable {
    final ClearCacheTask task;
    final long cacheSize;

    ClearCacheResultTask(ClearCacheTask clearCacheTask, long j) {
        this.task = clearCacheTask;
        this.cacheSize = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The toast appears only when the check on the fragment's context and its app package name
        // passes; otherwise the result is dropped without any message.
        if (ToastUtil3.isPackageInstalled(CommonSettingsFragment.getAppContext(this.task.fragment), CommonSettingsFragment.getApp(this.task.fragment).getPackageName())) {
            // formatSize turns the raw byte count into readable text for the message.
            ToastUtil3.showToast("清除缓存完成," + ("释放了" + ToastUtil3.formatSize(this.cacheSize) + "空间"));
        }
    }
}
