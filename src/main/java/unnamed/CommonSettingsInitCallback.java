package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class CommonSettingsInitCallback implements FloatWindowConfigCache.ConfigListener {
    final CommonSettingsFragment this$0;

    public CommonSettingsInitCallback(CommonSettingsFragment commonSettingsFragment) {
        this.this$0 = commonSettingsFragment;
    }

    @Override
    public final void onConfigLoaded() {
        CommonSettingsFragment.setFloatWindowLayout(this.this$0, (RelativeLayout) this.this$0.findViewInContent(R.id.main_options_float_window));
        CommonSettingsFragment.setFloatWindowOptionLayout(this.this$0, (RelativeLayout) this.this$0.findViewInContent(R.id.main_options_float_window_option));
        CommonSettingsFragment.getFloatWindowLayout(this.this$0).setVisibility(0);
        CommonSettingsFragment.getFloatWindowOptionLayout(this.this$0).setVisibility(0);
        CommonSettingsFragment.getFloatWindowOptionLayout(this.this$0).setOnClickListener(this.this$0);
        CommonSettingsFragment.setFloatWindowStatusText(this.this$0, (TextView) this.this$0.findViewInContent(R.id.float_window_status));
        ToggleButton toggleButton = (ToggleButton) this.this$0.findViewInContent(R.id.float_window_checkbox);
        toggleButton.setOnCheckedChangeListener(this.this$0);
        boolean booleanValue = SettingsManager.getInstance().getPrefs().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", AppUtils.isFloatWindowEnabled());
        toggleButton.setChecked(booleanValue);
        CommonSettingsFragment.getFloatWindowStatusText(this.this$0).setEnabled(booleanValue);
        CommonSettingsFragment.getFloatWindowOptionLayout(this.this$0).setEnabled(booleanValue);
        CommonSettingsFragment.getFloatWindowOptionLayout(this.this$0).setVisibility(booleanValue ? 0 : 8);
    }
}
