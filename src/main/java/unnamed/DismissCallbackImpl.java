package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

/**
 * When the account wait dialog closes after a switch of account, the settings page closes, so
 * that it is built again for the new account when opened.
 */
public final class DismissCallbackImpl implements DismissCallback {
    private final SettingsFragment fragment;

    public DismissCallbackImpl(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        if (fragment.isAdded()) {
            fragment.popCurrentFragment();
        }
    }
}
