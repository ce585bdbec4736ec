/*
 * Records what a game offers as two int flags plus a player-page url, filled from JSON by parse
 * and moved between components as a Parcelable. The fields are written as hasKa, hasForum and
 * snsRecommendUrl, and the parcel constructor has to read them back in that same order.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.GameStatusCreator;

/**
 * What a game offers: gift codes (hasKa), a forum (hasForum) and its player page.
 */
public class GameStatus implements Parcelable {
    /**
     * Read with optInt, so an absent key gives 0; the same holds for hasForum.
     */
    public int hasKa;
    public int hasForum;
    public String snsRecommendUrl;

    public GameStatus() {
    }

    public static GameStatus parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameStatus item = new GameStatus();
        item.hasKa = json.optInt("hasKa");
        item.hasForum = json.optInt("hasForum");
        item.snsRecommendUrl = json.optString("snsRecommendUrl", null);
        return item;
    }

    public GameStatus(Parcel in, Object unused) {
        hasKa = in.readInt();
        hasForum = in.readInt();
        snsRecommendUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasKa);
        dest.writeInt(hasForum);
        dest.writeString(snsRecommendUrl);
    }

    public static final Parcelable.Creator CREATOR = new GameStatusCreator();
}
