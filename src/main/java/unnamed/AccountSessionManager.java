package unnamed;

/** Gives the login flow that is running, if any. */
public final class AccountSessionManager {
    public static AccountSession getCurrentSession() {
        return AccountSession.hasRequest() ? AccountSession.getInstance() : null;
    }
}
