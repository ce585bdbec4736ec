package unnamed;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    /** The object, or a NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
