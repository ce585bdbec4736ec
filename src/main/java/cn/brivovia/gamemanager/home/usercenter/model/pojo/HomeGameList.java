package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A home page list of games (expected soon, opening a test, opening a server), and the server time
 * it was listed at.
 */
public abstract class HomeGameList implements Parcelable {
    public List<Game> games;
    public String currTime;

    protected HomeGameList() {
    }

    protected HomeGameList(Parcel in) {
        games = new ArrayList<Game>();
        in.readTypedList(games, Game.CREATOR);
        currTime = in.readString();
    }

    /** Reads data.list into result; null when it is missing or no game in it parses. */
    protected static <T extends HomeGameList> T read(JSONObject data, T result) {
        JSONObject body = data == null ? null : data.optJSONObject("data");
        JSONArray list = body == null ? null : body.optJSONArray("list");
        if (list == null) {
            return null;
        }
        result.games = new ArrayList<Game>();
        for (int i = 0; i < list.length(); i++) {
            Game game = Game.parse(list.optJSONObject(i));
            if (game != null) {
                result.games.add(game);
            }
        }
        return result.games.isEmpty() ? null : result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(games);
        dest.writeString(currTime);
    }
}
