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
        if (GeneralUtil.isPackageInstalled(CommonSettingsFragment.getAppContext(this.task.fragment), CommonSettingsFragment.getApp(this.task.fragment).getPackageName())) {
            GeneralUtil.showToast("清除缓存完成," + ("释放了" + GeneralUtil.formatSize(this.cacheSize) + "空间"));
        }
    }
}
