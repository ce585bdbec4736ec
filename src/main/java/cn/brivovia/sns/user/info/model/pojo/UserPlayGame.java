/*
 * Describes one game the user plays: a numeric id, two names, an icon url and a visibility flag.
 * It is parsed from JSON and passed as a Parcelable. Parcel reading must follow the write order of
 * writeToParcel: an int, three strings, then the flag as an int.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在玩的游戏
 */
public class UserPlayGame implements Parcelable, Cloneable {

    public static final Creator<UserPlayGame> CREATOR = new Creator<UserPlayGame>() {
        @Override
        public UserPlayGame createFromParcel(Parcel source) {
            return new UserPlayGame(source);
        }

        @Override
        public UserPlayGame[] newArray(int size) {
            return new UserPlayGame[size];
        }
    };

    public int gameId;
    public String name;
    public String shortName;
    public String iconUrl;
    public boolean isVisible;

    /**
     * Makes a shallow copy through Object.clone. The fields are ints, a boolean and strings, so
     * the copy shares only string objects, and those cannot be changed.
     */
    @Override
    public UserPlayGame clone() throws CloneNotSupportedException {
        return (UserPlayGame) super.clone();
    }

    public UserPlayGame() {
    }

    public UserPlayGame(Parcel in) {
        gameId = in.readInt();
        name = in.readString();
        shortName = in.readString();
        iconUrl = in.readString();
        isVisible = in.readInt() != 0;
    }

    public static UserPlayGame parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserPlayGame info = new UserPlayGame();
        // A missing gameId becomes 0, and missing strings become empty strings, not null.
        info.gameId = json.optInt("gameId");
        info.name = json.optString("name");
        info.shortName = json.optString("shortName");
        info.iconUrl = json.optString("iconUrl");
        // Arrives as a number, where 0 or an absent key means false. It is written back to a
        // Parcel as 1 or 0.
        info.isVisible = json.optInt("isVisible") != 0;
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserPlayGame> parseList(JSONArray array) {
        ArrayList<UserPlayGame> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserPlayGame info = parse(array.optJSONObject(i));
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
        dest.writeInt(gameId);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(iconUrl);
        dest.writeInt(isVisible ? 1 : 0);
    }
}
