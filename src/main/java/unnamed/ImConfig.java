package unnamed;

/** Set while a request for a bind SMS code is on its way. */
public final class ImConfig {
    public static volatile boolean joinPending;
}
