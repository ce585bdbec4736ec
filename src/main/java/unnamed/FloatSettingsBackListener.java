/*
 * Forwards the title bar's back click to the settings fragment it was built with, which then runs
 * its own back handling.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;

public final class FloatSettingsBackListener extends TitleBarListener {
    final FloatSettingsFragment fragment;

    public FloatSettingsBackListener(FloatSettingsFragment floatSettingsFragment) {
        this.fragment = floatSettingsFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
