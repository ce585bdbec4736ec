/*
 * Holds one game's float window settings as the server sends them, built from json by parse and
 * passed between components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in the same order, nested menus last, or a parceled object comes back with shifted
 * values.
 */
package cn.brivovia.floating.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FloatWindowInfoCreator;

/**
 * The float window of one game as the server configures it: the game and package, whether the
 * game is black-listed (isBlack 1: no float window), when the config expires
 * ("yyyy-MM-dd HH:mm:ss") and the menu. gameConfigData is the json it was parsed from.
 */
public class FloatWindowInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new FloatWindowInfoCreator();

    public int gameId;
    public String pkgName;
    public int isBlack;
    public String expiredTime;
    public String gameConfigData;
    /**
     * Starts empty, so parse and the Parcel constructor can add menus to it directly; a game with
     * no menus keeps an empty list rather than null.
     */
    public ArrayList<FloatWindowMenu> configList = new ArrayList<FloatWindowMenu>();

    public FloatWindowInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, int, two strings, then the
     * menu list. A field added to one method must be added at the same position in the other.
     */
    public FloatWindowInfo(Parcel in, Object unused) {
        gameId = in.readInt();
        pkgName = in.readString();
        isBlack = in.readInt();
        expiredTime = in.readString();
        gameConfigData = in.readString();
        in.readTypedList(configList, FloatWindowMenu.CREATOR);
    }

    public static FloatWindowInfo parse(JSONObject json) {
        FloatWindowInfo info = new FloatWindowInfo();
        // The opt getters never throw for a missing key: an absent number gives 0 and an absent
        // string gives "", so json without isBlack yields 0.
        info.gameId = json.optInt("gameId");
        info.pkgName = json.optString("pkgName");
        info.isBlack = json.optInt("isBlack");
        info.expiredTime = json.optString("expiredTime");
        // Keeps the whole object as text, configList included, not only the fields read above.
        info.gameConfigData = json.toString();
        JSONArray list = json.optJSONArray("configList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Array entries that are not objects are skipped, so configList can be shorter
                // than the json array.
                if (item != null) {
                    info.configList.add(FloatWindowMenu.parse(item));
                }
            }
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(pkgName);
        dest.writeInt(isBlack);
        dest.writeString(expiredTime);
        dest.writeString(gameConfigData);
        dest.writeTypedList(configList);
    }
}
