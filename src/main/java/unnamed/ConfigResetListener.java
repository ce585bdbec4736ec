/*
 * Receives the outcome of a config reset and shows the generic failure toast only when the reset
 * did not succeed; success gives no feedback.
 */
package unnamed;

import com.rallano.octopus.api.pub.listener.OnConfigResetListener;

final class ConfigResetListener implements OnConfigResetListener {
    private final ScriptConfigView view;

    ConfigResetListener(ScriptConfigView view) {
        this.view = view;
    }

    @Override
    public void onConfigReseted(boolean z) {
        if (z) {
            return;
        }
        ToastUtil3.show(R.string.operate_fail);
    }
}
