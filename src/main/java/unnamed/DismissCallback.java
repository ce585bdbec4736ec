package unnamed;

/** Told when a wait dialog closes. */
public interface DismissCallback {
    void onDismiss();
}
