package unnamed;

/**
 * The statistics switch: on while at least one stats category is still switched on
 * (CategoryConfig), off once every known category has been switched off.
 */
public final class StatConfig {
    private static final StatConfig INSTANCE = new StatConfig();

    public boolean enabled = true;

    private StatConfig() {
    }

    public static StatConfig getInstance() {
        INSTANCE.enabled = !CategoryConfig.isDisabled();
        return INSTANCE;
    }
}
