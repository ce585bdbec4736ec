/*
 * Handles the result of saving script config values: a successful save redraws the config page's
 * content view, and a failed save shows the generic failure toast.
 */
package unnamed;

import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;

final class ConfigSaveListener implements OnConfigSaveListener {
    private final ScriptConfigView view;

    ConfigSaveListener(ScriptConfigView view) {
        this.view = view;
    }

    @Override
    public final void onConfigSaved(boolean z) {
        if (z) {
            view.contentView.invalidate();
        } else {
            ToastUtil3.show(R.string.operate_fail);
        }
    }
}
