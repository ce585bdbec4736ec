package unnamed;

/** The app's environment for its lists and history: their preferences are the app's settings. */
public final class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public PreferenceStore getPreferences() {
        return SettingsManager.getInstance().getPreferences();
    }
}
