package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class ClearCacheTask implements Runnable {
    final CommonSettingsFragment this$0;

    public ClearCacheTask(CommonSettingsFragment commonSettingsFragment) {
        this.this$0 = commonSettingsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SearchCacheManager.initialize();
        SearchCacheManager.getInstance().clearHistory("search_history");
        TaskRunner.runOnUiThread(new ClearCacheResultTask(this, CommonSettingsFragment.getCacheSize(this.this$0)));
    }
}
