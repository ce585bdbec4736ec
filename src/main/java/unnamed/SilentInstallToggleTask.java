package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class SilentInstallToggleTask implements Runnable {
    final CompoundButton val$button;
    final DownloadSettingsFragment this$0;

    public SilentInstallToggleTask(DownloadSettingsFragment downloadSettingsFragment, CompoundButton compoundButton) {
        this.this$0 = downloadSettingsFragment;
        this.val$button = compoundButton;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!RootChecker.isRooted()) {
            TaskRunner.runOnUiThread(new RootDeniedTask(this));
            StatisticsTracker.getInstance().trackEvent("btn_turnon`xzaz_jmaz`n`");
            return;
        }
        SettingsManager.getInstance().getPrefs().putBoolean("silent_install", true);
        StatisticsTracker.getInstance().trackEvent("btn_turnon`xzaz_jmaz`y`");
        StatisticsTracker.getInstance().trackEvent("btn_turnon`xzaz_jmaz``");
    }
}
