package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;

public final class FloatSettingsBackListener extends TitleBarListener {
    final FloatSettingsFragment this$0;

    public FloatSettingsBackListener(FloatSettingsFragment floatSettingsFragment) {
        this.this$0 = floatSettingsFragment;
    }

    @Override
    public final void onBackClick() {
        this.this$0.onBackPressed();
    }
}
