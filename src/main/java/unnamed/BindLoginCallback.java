package unnamed;

/**
 * The login the floating window asks for, to the account it names. The window learns the result from the account state notification
 * ("base_biz_account_status_change").
 */
public final class BindLoginCallback extends LoginCallback {
    private final LoginManager manager;

    public BindLoginCallback(LoginManager manager, LoginRequest request) {
        super(request);
        this.manager = manager;
    }
}
