/*
 * Combines a picture banner and a list of game icons for the hot game section. It is built from
 * two JSON objects and parcelled with hotGamePics written before games.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotGame implements Parcelable {

    /**
     * Reads in the order writeToParcel writes. games is allocated first so readTypedList has a
     * list to fill.
     */
    private HotGame(Parcel in) {
        hotGamePics = in.readParcelable(AdTextPic.class.getClassLoader());
        games = new ArrayList<>();
        in.readTypedList(games, Game.CREATOR);
    }

    public HotGame() {
    }

    /**
     * Returns null only when both inputs are null; when only one is present, the other field stays
     * null. Every kept game gets the section's adpId, which defaults to -1. A missing or empty
     * list leaves games null, and entries that Game.parse rejects are dropped.
     */
    public static HotGame parse(JSONObject hotGamePicsObj, JSONObject hotGameIconsObj) {
        if (hotGamePicsObj == null && hotGameIconsObj == null) return null;
        HotGame hotGame = new HotGame();
        if (hotGamePicsObj != null) {
            hotGame.hotGamePics = AdTextPic.parse(hotGamePicsObj);
        }
        if (hotGameIconsObj != null) {
            final JSONObject data = hotGameIconsObj.optJSONObject("data");
            if (data != null) {
                int adpId = data.optInt("adpId", -1);
                final JSONArray listArray = data.optJSONArray("list");
                if (listArray != null && listArray.length() > 0) {
                    final int count = listArray.length();
                    hotGame.games = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        final Game game = Game.parse(listArray.optJSONObject(i));
                        if (game != null) {
                            game.setAdpId(adpId);
                            hotGame.games.add(game);
                        }
                    }
                }
            }
        }
        return hotGame;
    }

    public AdTextPic hotGamePics;
    public List<Game> games;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(hotGamePics, flags);
        dest.writeTypedList(games);
    }

    public static final Creator<HotGame> CREATOR = new Creator<HotGame>() {

        @Override
        public HotGame createFromParcel(Parcel source) {
            return new HotGame(source);
        }

        @Override
        public HotGame[] newArray(int size) {
            return new HotGame[size];
        }
    };
}
