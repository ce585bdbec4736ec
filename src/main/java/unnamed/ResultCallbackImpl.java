package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

import org.json.JSONObject;

/**
 * The end of the login that switches account from the settings: a success waits for the account
 * state before the settings page closes.
 */
public final class ResultCallbackImpl extends LoginCallback {
    private final SettingsFragment fragment;

    public ResultCallbackImpl(SettingsFragment fragment, LoginRequest request) {
        super(fragment, request);
        this.fragment = fragment;
    }

    @Override
    public final void onLoginResult(boolean success, String message, JSONObject result) {
        if (success && fragment.isAdded()) {
            SettingsFragment.checkAccountState(fragment);
        }
    }
}
