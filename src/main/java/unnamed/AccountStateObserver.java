package unnamed;

/**
 * Observers of a value that belongs to the signed-in account (a count, an id): each is told the
 * new value.
 */
public final class AccountStateObserver {
    private AccountStateObserver() {
    }

    public interface LoginListener {
        void onLoginStateChanged(long value);
    }
}
