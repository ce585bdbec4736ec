/*
 * Handles a config save started from the bottom bar's middle button. A successful save redraws the
 * content, shows a success toast and posts a framework notification; a failed save shows the
 * failure toast.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;

final class ConfigSaveNotifyListener implements OnConfigSaveListener {
    private final ScriptConfigView view;
    ConfigSaveNotifyListener(ScriptConfigView view) {
        this.view = view;
    }

    @Override
    public void onConfigSaved(boolean z) {
        if (z) {
            view.contentView.invalidate();
            // Bit value 16 in flags, together with plugin type 1, picks the plugin-specific
            // message; for example flags 18 has that bit set (18 & 16 = 16), while flags 8 does
            // not.
            if (view.scriptEntry.pluginType == 1 && (view.scriptEntry.flags & 16) == 16) {
                ToastUtil3.show(R.string.save_config_success_plugin);
            } else {
                ToastUtil3.show(R.string.save_config_success);
            }
            // The notification is posted only after a successful save, through the framework
            // environment.
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("script_detail_home_switch"));
            return;
        }
        ToastUtil3.show(R.string.operate_fail);
    }
}
