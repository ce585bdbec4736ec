package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

/**
 * The settings page's sign-out confirmation: confirming signs the account out and hides the
 * sign-out row; cancelling leaves everything as it was.
 */
public final class ConfirmDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final SettingsFragment fragment;

    public ConfirmDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(boolean hideCheckbox) {
    }

    @Override
    public final void onConfirm(boolean hideCheckbox) {
        AccountManager.getInstance().logout();
        View logoutRow = fragment.findViewInContent(R.id.logout_layout);
        if (logoutRow != null) {
            logoutRow.setVisibility(View.GONE);
        }
    }
}
