/*
 * Keeps the signed-in user's followed games in step with the server. follow and unfollow go
 * through send, which posts one game id and treats the answer as success only when its NetState
 * code is 2000000. On success, the row in the follow table (InterestedGameDao, got through
 * InstanceFactory) is replaced or deleted, and notifyStateChange posts a one-entry
 * "follow_game_array" built by buildFollowArray. saveGames stamps server lists with a user id and
 * adds them to GameCache, and optionally to the table. parseFollowGames reads such lists, and the
 * stat methods record follow-alert actions.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.NetState;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The games the user follows: the follow table (InterestedGameDao) of the signed-in user, the
 * server's follow and unfollow calls (UnfollowGameOperation posts the game ids to the path), the
 * "base_biz_follow_state_change" notification that tells the lists, and the stats of games opened,
 * installed or entered from a follow alert.
 */
public final class FollowManager {
    /** The stat source of a game reached from a follow alert. */
    private static final String FOLLOW_SOURCE = "gz_tx";

    /**
     * Created on the first getInstance call, which is synchronized so two threads get the same
     * manager; prepare only forces that creation.
     */
    private static FollowManager instance;

    private final GameCache gameCache = new GameCache();
    private final FollowDao followDao = new FollowDao();
    /**
     * When set to a non-empty number string, saveGames files games under this id instead of the
     * signed-in account's id.
     */
    private String userId;

    private FollowManager() {
    }

    public static synchronized FollowManager getInstance() {
        if (instance == null) {
            instance = new FollowManager();
        }
        return instance;
    }

    public static void prepare() {
        getInstance();
    }

    /**
     * getSource and getStatFrom both return the same "gz_tx" source that every stat here is
     * recorded under.
     */
    public static String getSource() {
        return FOLLOW_SOURCE;
    }

    public static String getStatFrom() {
        return FOLLOW_SOURCE;
    }

    private static InterestedGameDao dao() {
        return InstanceFactory.getInstance(InterestedGameDao.class);
    }

    private static int currentUserId() {
        return AccountUtil.getUserId();
    }

    /**
     * Looks only at rows of the signed-in user, whose id comes from AccountUtil.
     */
    public final boolean isFollowed(int gameId) {
        return dao().isInterested(gameId, currentUserId());
    }

    public final ArrayList<InterestedGame> getInterestedGames(String ucid) {
        return dao().queryByUcId(ucid);
    }

    public final FollowDao getFollowDao() {
        return followDao;
    }

    public final GameCache getGameCache() {
        return gameCache;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /** Keeps the games of the server's list in the cache and, when asked, in the follow table. */
    public final void saveGames(ArrayList<InterestedGame> games, boolean persist) {
        // A non-empty userId must be numeric or parseInt throws NumberFormatException; a null or
        // empty one falls back to the signed-in user.
        int ucid = userId != null && userId.length() > 0 ? Integer.parseInt(userId) : currentUserId();
        for (InterestedGame game : games) {
            game.ucId = ucid;
            // Games are appended to the cache; nothing here clears it first, so saving the same
            // games again adds them again.
            gameCache.add(game);
        }
        if (persist) {
            // This user's existing rows for these ids are removed before the insert, so the saved
            // list replaces them.
            dao().deleteByUcIdAndGameIds(String.valueOf(ucid), gameIdsOf(games));
            dao().insertAll(games);
        }
    }

    private static String[] gameIdsOf(List<InterestedGame> games) {
        String[] ids = new String[games.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(games.get(i).gameId);
        }
        return ids;
    }

    /**
     * Follows the game on the server; on success it is kept in the follow table and the lists are
     * told. The listener hears the server's code either way (5000014: sign in first).
     */
    public final void follow(final InterestedGame game, final PageChangeListener listener) {
        // The listener is called without a null check, so callers must pass one.
        send("/api/user.follow.addFollowGames", game.gameId, new Result() {
            @Override
            void onResult(boolean ok, int code) {
                if (ok) {
                    game.ucId = currentUserId();
                    game.createTime = System.currentTimeMillis();
                    game.isFollow = true;
                    // Delete-then-insert replaces any older row for this user and game with the
                    // new follow time.
                    dao().deleteByUcIdAndGameId(String.valueOf(game.ucId), String.valueOf(game.gameId));
                    dao().insert(game);
                    // The code passed on here is always 2000000, because ok is true only for that
                    // code.
                    notifyStateChange(game.gameId, game.packageName, true, code);
                    listener.onPageSelected(code);
                } else {
                    listener.onPageDismissed(code);
                }
            }
        });
    }

    /** Unfollows the game on the server; on success its follow record goes too. */
    public final void unfollow(final Context context, final int gameId, final PageChangeListener listener) {
        send("/api/user.follow.cancelFollowGames", gameId, new Result() {
            @Override
            void onResult(boolean ok, int code) {
                if (ok) {
                    // No package name is known here; buildFollowArray turns the null into "" in
                    // the notification.
                    removeFollowRecord(context, gameId, null);
                    listener.onPageSelected(code);
                } else {
                    listener.onPageDismissed(code);
                }
            }
        });
    }

    /** Removes the local follow record only (a guest's follow lives only here). */
    public final void removeFollowRecord(Context context, int gameId, String packageName) {
        dao().deleteByUcIdAndGameId(String.valueOf(currentUserId()), String.valueOf(gameId));
        // Reports code 2000000, the value send treats as server success, even though no server
        // call happens here.
        notifyStateChange(gameId, packageName, false, 2000000);
    }

    public static void removeLocalFollow(Context context, int gameId, String packageName) {
        getInstance().removeFollowRecord(context, gameId, packageName);
    }

    private static void notifyStateChange(int gameId, String packageName, boolean follow, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("follow_game_array", buildFollowArray(gameId, packageName, follow, code).toString());
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
    }

    private abstract static class Result {
        abstract void onResult(boolean ok, int code);
    }

    private static void send(String path, int gameId, final Result result) {
        // The request type is the path's hashCode, so it depends only on the path.
        Request request = new Request(path.hashCode());
        request.setRequestPath(path);
        // Each call carries one game, sent as text under "gameIds".
        request.put("gameIds", String.valueOf(gameId));
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
        RequestManager.getInstance(BrivoViaClientApplication.getInstance()).execute(request, new UnfollowGameOperation(),
                new RequestManager.RequestListener() {
                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        // The class loader lets the bundle rebuild the NetState parcelable. A
                        // missing state counts as code 0, which is a failure.
                        resultData.setClassLoader(NetState.class.getClassLoader());
                        NetState state = resultData.getParcelable("state");
                        int code = state != null ? (int) state.code : 0;
                        result.onResult(code == 2000000, code);
                    }

                    @Override
                    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                        // Transport errors pass errorCode on in place of a server code.
                        result.onResult(false, errorCode);
                    }
                });
    }

    /** The entries of "follow_game_array": the game, its package, whether it is followed now and the server's code. */
    public static JSONArray buildFollowArray(int gameId, String packageName, boolean follow, int code) {
        // Example: (12, null, true, 2000000) gives an array holding one object with gameId 12,
        // pkgName "", isFollow true and code 2000000. If building the object fails, the error is
        // logged and the empty array is returned.
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject().put("gameId", gameId).put("pkgName", packageName == null ? "" : packageName)
                    .put("isFollow", follow).put("code", code));
        } catch (JSONException e) {
            Logger.logException();
        }
        return array;
    }

    public static ArrayList<InterestedGame> parseFollowGames(JSONArray array) {
        ArrayList<InterestedGame> games = new ArrayList<>();
        // A null array gives an empty list, and entries that are not objects are skipped. Missing
        // fields read as 0, "" or false, and ucId and createTime are left unset.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                InterestedGame game = new InterestedGame();
                game.gameId = item.optInt("gameId");
                game.packageName = item.optString("pkgName");
                game.isFollow = item.optBoolean("isFollow");
                games.add(game);
            }
        }
        return games;
    }

    public static ArrayList<InterestedGame> parseGames(JSONArray array) {
        return parseFollowGames(array);
    }

    public final void reportOpenGame(int followType, int gameId) {
        statOpenGame(followType, gameId);
    }

    public final void reportInstallGame(int followType, int gameId) {
        statInstallGame(followType, gameId);
    }

    public final void reportEnterGame(int followType, int gameId) {
        statEnterGame(followType, gameId);
    }

    public static void statOpenGame(int followType, int gameId) {
        // Each stat records the action, the follow-alert source, then the game id and the follow
        // type as text.
        StatisticsTracker.getInstance().addStat("btn_open", FOLLOW_SOURCE, String.valueOf(gameId), String.valueOf(followType));
    }

    public static void statInstallGame(int followType, int gameId) {
        StatisticsTracker.getInstance().addStat("btn_install", FOLLOW_SOURCE, String.valueOf(gameId), String.valueOf(followType));
    }

    public static void statEnterGame(int followType, int gameId) {
        StatisticsTracker.getInstance().addStat("btn_entergame", FOLLOW_SOURCE, String.valueOf(gameId), String.valueOf(followType));
    }

    /** Which of the given games the user follows. */
    public static final class FollowDao {
        public final HashMap<Integer, Boolean> queryFollowed(int[] gameIds) {
            // Delegates straight to the follow table; what the map holds comes from
            // InterestedGameDao.
            return dao().getInterestedStatus(gameIds);
        }
    }

    /** The games of the last follow list the server sent. */
    public static final class GameCache {
        private final ArrayList<InterestedGame> games = new ArrayList<>();

        public final synchronized List<InterestedGame> getAll() {
            // A copy is returned so callers can iterate while saveGames adds to the list.
            return new ArrayList<>(games);
        }

        public final synchronized void add(InterestedGame game) {
            games.add(game);
        }

        public final synchronized void clear() {
            games.clear();
        }
    }
}
