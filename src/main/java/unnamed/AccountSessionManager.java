package unnamed;

/** Gives the login flow of the account that is signed in, if one is. */
public final class AccountSessionManager {
    public static AccountSession getCurrentSession() {
        return AccountUtil.isLoggedIn() ? AccountSession.getInstance() : null;
    }
}
