package unnamed;

/**
 * The login that switches to the account the floating window names. The window learns the result from the account state notification
 * ("base_biz_account_status_change").
 */
public final class SwitchAccountCallback extends LoginCallback {
    private final LoginManager manager;

    public SwitchAccountCallback(LoginManager manager, LoginRequest request) {
        super(request);
        this.manager = manager;
    }
}
