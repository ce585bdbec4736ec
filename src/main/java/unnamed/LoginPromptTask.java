package unnamed;

import org.json.JSONObject;

/**
 * The login asked for before sending flowers: once signed in, the flower panel loads the user's
 * flowers again.
 */
public final class LoginPromptTask extends LoginCallback {
    final FlowerDisplayViewPresenter presenter;

    public LoginPromptTask(FlowerDisplayViewPresenter presenter, LoginRequest request) {
        super(request);
        this.presenter = presenter;
    }

    @Override
    public void onLoginResult(boolean success, String message, JSONObject result) {
        if (success && !FlowerDisplayViewPresenter.isDestroyed(presenter)) {
            presenter.loadFlowerInfo();
        }
    }
}
