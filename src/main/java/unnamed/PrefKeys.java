package unnamed;

/** Keys of the app's settings (SettingsManager) read in more than one place. */
public final class PrefKeys {
    /** The id of the activity the client runs (a web page reads it as "activity_id"). */
    public static final String ACTIVITY_ID = "pref_activity_id";

    private PrefKeys() {
    }
}
