package unnamed;

/**
 * Hears how a login ends: status 1 logged in, 2 still waiting for the background login, -1 not
 * logged in; the second value is the session's error code (1 when none).
 */
public interface LoginStatusCallback {
    void onLoginResult(int status, int sidError);

    void onStatus(int status, int sidError);
}
