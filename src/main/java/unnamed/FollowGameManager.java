/*
 * Holds one shared FollowGameManager with an in-memory list of followed games and a version string
 * that starts at "0". Version reads and writes lock the manager, while the Cache locks itself.
 */
package unnamed;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

import java.util.ArrayList;
import java.util.List;

/** The games the logged-in user follows, as last loaded, with the version of that list. */
public final class FollowGameManager {
    private static final FollowGameManager INSTANCE = new FollowGameManager();
    private final Cache cache = new Cache();
    private String version = "0";

    public static FollowGameManager getInstance() {
        return INSTANCE;
    }

    public Cache getCache() {
        return cache;
    }

    public synchronized void setVersion(String version) {
        this.version = version;
    }

    public synchronized String getVersion() {
        return version;
    }

    /** The followed games kept in memory. */
    public static final class Cache {
        private final List<InterestedGame> games = new ArrayList<InterestedGame>();

        public synchronized List<InterestedGame> getGames() {
            // Returns a copy, so callers can read it while other threads add or clear. add appends
            // duplicates as given.
            return new ArrayList<InterestedGame>(games);
        }

        public synchronized void add(InterestedGame game) {
            games.add(game);
        }

        public synchronized void clear() {
            games.clear();
        }
    }
}
