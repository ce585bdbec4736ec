package unnamed;

import android.content.Context;

import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * The app's settings: one preferences file ("settings"), kept across restarts. Settings not yet
 * written read as the default that each caller gives. getPreferences, getPrefs and
 * getPreferenceStore are the same store.
 */
public final class SettingsManager {
    static final String PREFS_NAME = "settings";
    private static SettingsManager instance;

    private final Context context;
    private final PreferenceStore store;

    private SettingsManager(Context context) {
        this.context = context;
        this.store = new PreferenceStore(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    /** One per application (a new application is a new process). */
    public static synchronized SettingsManager getInstance() {
        Context app = FrameworkFacade.getInstance().getEnvironment().getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SettingsManager(app);
        }
        return instance;
    }

    public PreferenceStore getPreferences() {
        return store;
    }

    public PreferenceStore getPrefs() {
        return store;
    }

    public PreferenceStore getPreferenceStore() {
        return store;
    }

    /** The installed app's version code. */
    public int getVersionCode() {
        return VersionUtil.getVersionCode(context);
    }
}
