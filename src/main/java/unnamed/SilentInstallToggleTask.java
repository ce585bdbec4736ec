/*
 * Checks for root before turning on silent install. Without root, it posts RootDeniedTask to the
 * UI thread to uncheck the button and records a declined event. With root, it saves silent_install
 * as true and records two events.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class SilentInstallToggleTask implements Runnable {
    final CompoundButton button;
    final DownloadSettingsFragment fragment;

    public SilentInstallToggleTask(DownloadSettingsFragment downloadSettingsFragment, CompoundButton compoundButton) {
        this.fragment = downloadSettingsFragment;
        this.button = compoundButton;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!RootChecker.isRooted()) {
            // The button is not touched here; unchecking it is left to the task that runs on the
            // UI thread.
            TaskRunner.runOnUiThread(new RootDeniedTask(this));
            StatisticsTracker.getInstance().trackEvent("btn_turnon`xzaz_jmaz`n`");
            return;
        }
        // The no-root path returns before this line, so it leaves the stored preference unchanged.
        SettingsManager.getInstance().getPrefs().putBoolean("silent_install", true);
        StatisticsTracker.getInstance().trackEvent("btn_turnon`xzaz_jmaz`y`");
        StatisticsTracker.getInstance().trackEvent("btn_turnon`xzaz_jmaz``");
    }
}
