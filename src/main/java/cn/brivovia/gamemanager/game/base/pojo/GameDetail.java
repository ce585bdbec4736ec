package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameDetailCreator;

/**
 * A game's detail page data: the game, what it offers (gameStatus) and its forum board.
 */
public class GameDetail implements Parcelable {
    public int gameId;
    public Game game;
    public GameStatus gameStatus;
    public GameForum gameForum;

    public GameDetail() {
    }

    /**
     * Reads a combined answer whose members are keyed by the ids the request gave its parts: the
     * game detail, the game status list and the forum board list, each {"state":..,"data":..}.
     */
    public static GameDetail parse(JSONObject body, String detailId, String statusId, String forumId) {
        if (body == null) {
            return null;
        }
        GameDetail gameDetail = new GameDetail();
        gameDetail.game = Game.parse(data(body, detailId));
        if (gameDetail.game != null) {
            gameDetail.gameId = gameDetail.game.getGameId();
        }
        gameDetail.gameStatus = GameStatus.parse(first(data(body, statusId)));
        gameDetail.gameForum = GameForum.parse(first(data(body, forumId)));
        return gameDetail;
    }

    private static JSONObject data(JSONObject body, String id) {
        JSONObject part = body.optJSONObject(id);
        return part == null ? null : part.optJSONObject("data");
    }

    private static JSONObject first(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONArray list = data.optJSONArray("list");
        return list == null ? null : list.optJSONObject(0);
    }

    public GameDetail(Parcel in, Object unused) {
        gameId = in.readInt();
        game = in.readParcelable(Game.class.getClassLoader());
        gameStatus = in.readParcelable(GameStatus.class.getClassLoader());
        gameForum = in.readParcelable(GameForum.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeParcelable(game, flags);
        dest.writeParcelable(gameStatus, flags);
        dest.writeParcelable(gameForum, flags);
    }

    public static final Parcelable.Creator CREATOR = new GameDetailCreator();
}
