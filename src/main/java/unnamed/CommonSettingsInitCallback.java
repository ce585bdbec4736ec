/*
 * Finishes the float-window section of the general settings screen once the float window config
 * has loaded. It looks up the section's views in the fragment's content, stores them on the
 * fragment through its static setters, and wires the fragment in as click and checked-change
 * listener. It then sets the toggle, status text and option row from the saved preference. Inside
 * this method each getter relies on the matching setter having run first.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class CommonSettingsInitCallback implements FloatWindowConfigCache.ConfigListener {
    final CommonSettingsFragment fragment;

    public CommonSettingsInitCallback(CommonSettingsFragment commonSettingsFragment) {
        this.fragment = commonSettingsFragment;
    }

    @Override
    public final void onConfigLoaded() {
        CommonSettingsFragment.setFloatWindowLayout(this.fragment, (RelativeLayout) this.fragment.findViewInContent(R.id.main_options_float_window));
        CommonSettingsFragment.setFloatWindowOptionLayout(this.fragment, (RelativeLayout) this.fragment.findViewInContent(R.id.main_options_float_window_option));
        // Both rows are first made visible; at the end the option row is hidden again when the
        // feature is off.
        CommonSettingsFragment.getFloatWindowLayout(this.fragment).setVisibility(View.VISIBLE);
        CommonSettingsFragment.getFloatWindowOptionLayout(this.fragment).setVisibility(View.VISIBLE);
        CommonSettingsFragment.getFloatWindowOptionLayout(this.fragment).setOnClickListener(this.fragment);
        CommonSettingsFragment.setFloatWindowStatusText(this.fragment, (TextView) this.fragment.findViewInContent(R.id.float_window_status));
        ToggleButton toggleButton = (ToggleButton) this.fragment.findViewInContent(R.id.float_window_checkbox);
        toggleButton.setOnCheckedChangeListener(this.fragment);
        // The saved preference wins; when it was never written, AppUtils.isFloatWindowEnabled
        // supplies the default.
        boolean booleanValue = SettingsManager.getInstance().getPrefs().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", AppUtils.isFloatWindowEnabled());
        // The listener is already attached, so if this changes the button's current state, the
        // fragment's onCheckedChanged fires for the initial value.
        toggleButton.setChecked(booleanValue);
        CommonSettingsFragment.getFloatWindowStatusText(this.fragment).setEnabled(booleanValue);
        CommonSettingsFragment.getFloatWindowOptionLayout(this.fragment).setEnabled(booleanValue);
        // Example: a stored false leaves the status text disabled and the option row GONE; true
        // enables both and keeps the row VISIBLE.
        CommonSettingsFragment.getFloatWindowOptionLayout(this.fragment).setVisibility(booleanValue ? View.VISIBLE : View.GONE);
    }
}
