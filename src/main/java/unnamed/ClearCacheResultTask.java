package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

final class ClearCacheResultTask implements Runnable {
    final ClearCacheTask this$1;
    final long val$cacheSize;

    ClearCacheResultTask(ClearCacheTask clearCacheTask, long j) {
        this.this$1 = clearCacheTask;
        this.val$cacheSize = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (GeneralUtil.isPackageInstalled(CommonSettingsFragment.getAppContext(this.this$1.this$0), CommonSettingsFragment.getApp(this.this$1.this$0).getPackageName())) {
            GeneralUtil.showToast("清除缓存完成," + ("释放了" + GeneralUtil.formatSize(this.val$cacheSize) + "空间"));
        }
    }
}
