package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page data: games opening a server (openServerInfo), and the server time they were listed at.
 */
public class OpenServer implements Parcelable {
    public List<Game> games;
    public String currTime;

    public OpenServer() {
    }

    /** Reads data.list; null when it is missing or no game in it parses. */
    public static OpenServer parse(JSONObject data) {
        JSONObject body = data == null ? null : data.optJSONObject("data");
        JSONArray list = body == null ? null : body.optJSONArray("list");
        if (list == null) {
            return null;
        }
        OpenServer result = new OpenServer();
        result.games = new ArrayList<Game>();
        for (int i = 0; i < list.length(); i++) {
            Game game = Game.parse(list.optJSONObject(i));
            if (game != null) {
                result.games.add(game);
            }
        }
        return result.games.isEmpty() ? null : result;
    }

    protected OpenServer(Parcel in) {
        games = new ArrayList<Game>();
        in.readTypedList(games, Game.CREATOR);
        currTime = in.readString();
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

    public static final Parcelable.Creator<OpenServer> CREATOR = new Parcelable.Creator<OpenServer>() {
        @Override
        public OpenServer createFromParcel(Parcel source) {
            return new OpenServer(source);
        }

        @Override
        public OpenServer[] newArray(int size) {
            return new OpenServer[size];
        }
    };
}
