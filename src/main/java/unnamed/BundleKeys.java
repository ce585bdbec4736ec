package unnamed;

/** Keys of values passed in bundles between the start-up tasks. */
public final class BundleKeys {
    public static final String TEMPLATE_RESULT = "template_result";

    private BundleKeys() {
    }
}
