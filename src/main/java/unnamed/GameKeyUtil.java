package unnamed;

/**
 * The key that names one game package in maps of download rows: game id and package name.
 */
public final class GameKeyUtil {
    private GameKeyUtil() {
    }

    public static String buildKey(int gameId, String packageName) {
        return AppUtils.makeGameKey(gameId, packageName);
    }
}
