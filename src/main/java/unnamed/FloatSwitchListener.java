package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;

/**
 * A game's float window switch on the float settings page: the game's config takes the new value
 * ("1" on, "0" off) and is saved in the background.
 */
public final class FloatSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FloatSettingsFragment.FloatConfigAdapter adapter;
    final int index;

    public FloatSwitchListener(FloatSettingsFragment.FloatConfigAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FloatWindowConfig config = adapter.configs.get(index);
        config.ext1 = isChecked ? FloatWindowConfigCache.enabledValue : FloatWindowConfigCache.disabledValue;
        adapter.getHost().new SaveConfigTask().execute((Object[]) new FloatWindowConfig[]{config});
    }
}
