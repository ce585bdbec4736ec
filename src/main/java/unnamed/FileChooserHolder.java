package unnamed;

/**
 * Keeps the callback of the page's file input that is waiting for the user's pick.
 */
public final class FileChooserHolder {
    public Object callback;
}
