package unnamed;

/**
 * An installed game's package as sent to ask for its upgrade: package name, version code, game id
 * and the channel read from its APK.
 */
public final class PackageUpgradeInfo {
    public String packageName;
    public int versionCode;
    public int gameId;
    public String channel;
}
