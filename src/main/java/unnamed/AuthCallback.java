package unnamed;

/** Told whether the user must still bind a phone (onAuthRequired) or cannot (onAuthDenied). */
public interface AuthCallback {
    void onAuthRequired();

    void onAuthDenied();
}
