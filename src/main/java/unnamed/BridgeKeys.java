package unnamed;

/**
 * Keys of the JSON answers that the JS bridge hands back to a page.
 */
public final class BridgeKeys {
    /** The answer's result code; 0 when the call found nothing to report. */
    public static final String resultKey = "result";

    private BridgeKeys() {
    }
}
