/*
 * Holds one game a guild can settle: its id, name and logo address. It is parsed from JSON and
 * moves between screens as a Parcelable. Equality and hash depend only on gameId, so two objects
 * with the same id but different names count as the same game in lists, sets and maps.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公会入驻的游戏
 */
public class GuildGameInfo implements Parcelable {

    /**
     * Declared inline. Each instance is rebuilt through the parcel constructor, and newArray
     * supplies the typed array Android needs.
     */
    public static final Creator<GuildGameInfo> CREATOR = new Creator<GuildGameInfo>() {
        @Override
        public GuildGameInfo createFromParcel(Parcel source) {
            return new GuildGameInfo(source);
        }

        @Override
        public GuildGameInfo[] newArray(int size) {
            return new GuildGameInfo[size];
        }
    };

    public int gameId;
    public String name;
    public String logoUrl;

    public GuildGameInfo() {
    }

    /**
     * Reads int, string, string, the order writeToParcel writes them.
     */
    public GuildGameInfo(Parcel in) {
        gameId = in.readInt();
        name = in.readString();
        logoUrl = in.readString();
    }

    /** The id's text hash, which SelectableListAdapter.setSingleSelectedId matches a row by. */
    @Override
    public int hashCode() {
        // For example, gameId 501 hashes the text "501". Equal ids always give equal hashes, which
        // keeps this consistent with equals.
        return String.valueOf(gameId).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only. Null or any other type fails the instanceof check and gives false.
        return o instanceof GuildGameInfo && ((GuildGameInfo) o).gameId == gameId;
    }

    public static GuildGameInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GuildGameInfo info = new GuildGameInfo();
        // A missing gameId gives 0.
        info.gameId = json.optInt("gameId");
        info.name = json.optString("name");
        info.logoUrl = json.optString("logoUrl");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<GuildGameInfo> parseList(JSONArray array) {
        ArrayList<GuildGameInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects give null here and are dropped.
                GuildGameInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the parcel constructor; change both together.
        dest.writeInt(gameId);
        dest.writeString(name);
        dest.writeString(logoUrl);
    }
}
