package unnamed;

/** What an account check (AuthLauncher.start) asks of the user. */
public final class AuthRequest {
    private AuthRequest() {
    }

    public enum Method {
        /** The account must have a bound phone. */
        BIND_PHONE
    }
}
