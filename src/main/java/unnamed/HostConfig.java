package unnamed;

/**
 * Which hosts a link in a text may lead to, as the servers' config sets them (kept in the
 * settings): the white and black lists and how strictly they apply. The web pages read them with
 * the text link config.
 */
public final class HostConfig {
    private static final HostConfig INSTANCE = new HostConfig();

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        return INSTANCE;
    }

    private static String setting(String key) {
        return SettingsManager.getInstance().getPreferences().getString(key, "");
    }

    /** Comma-separated hosts whose links are followed. */
    public static String getWhiteHosts() {
        return setting("pref_white_host");
    }

    /** Comma-separated hosts whose links are never followed. */
    public static String getBlackHosts() {
        return setting("pref_black_host");
    }

    public static String getHostLevel() {
        return setting("pref_host_level");
    }
}
