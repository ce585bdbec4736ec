package unnamed;

/**
 * The values of a game's float config ext1: whether its floating window is on or off.
 */
public final class FloatWindowSwitchValues {
    public static final String enabledValue = "1";
    public static final String disabledValue = "0";

    private FloatWindowSwitchValues() {
    }
}
