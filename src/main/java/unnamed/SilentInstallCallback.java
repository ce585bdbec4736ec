/*
 * Listener for the silent-install setting dialog: each answer is reported as a click marked y or n
 * and stored as the silent_install preference, true on confirm and false on cancel.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

import org.json.JSONObject;

/**
 * 静默安装设置弹框的回调
 */
public final class SilentInstallCallback
        implements ConfirmDialog.ConfirmDialogListener {

    final MessageBoxActivity activity;

    public SilentInstallCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean hasCheckBox) {
        // 统计
        ShareHelper.reportClick((JSONObject) null, "btn_silentinstall", "scxz_jmaz", "y",
                (String) null);
        // Both callbacks write the preference, so the cancel path turns the setting off rather
        // than leaving it unchanged.
        SettingsManager.getInstance().getPreferences().putBoolean("silent_install",
                true);
    }

    @Override
    public final void onCancel(boolean hasCheckBox) {
        // 统计
        ShareHelper.reportClick((JSONObject) null, "btn_silentinstall", "scxz_jmaz", "n",
                (String) null);
        SettingsManager.getInstance().getPreferences().putBoolean("silent_install", false);
    }
}
