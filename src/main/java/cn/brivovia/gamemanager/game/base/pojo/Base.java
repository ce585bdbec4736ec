/*
 * Holds a game's basic facts, parsed from the server's JSON and passed between components as a
 * Parcel. parse reads each key with a default, so missing keys give 0, false or null. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Game parses and
 * parcels one of these as its required part.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.BaseCreator;

/**
 * A game's base facts: id, names, logo, category, type and its server page.
 */
public class Base implements Parcelable {
    public int gameId;
    public String name;
    public String shortName;
    public String logoUrl;
    public String category;
    public int gameType;
    public String serverUrl;
    public boolean isExcellent;
    public String status;

    public Base() {
    }

    public static Base parse(JSONObject json) {
        // A missing object gives null, which Game.parse treats as a game to discard.
        if (json == null) {
            return null;
        }
        Base item = new Base();
        item.gameId = json.optInt("gameId");
        // A null default keeps absent text fields null, and Game's getters return that null
        // unchanged.
        item.name = json.optString("name", null);
        item.shortName = json.optString("shortName", null);
        item.logoUrl = json.optString("logoUrl", null);
        item.category = json.optString("category", null);
        item.gameType = json.optInt("gameType");
        item.serverUrl = json.optString("serverUrl", null);
        item.isExcellent = json.optBoolean("isExcellent");
        item.status = json.optString("status", null);
        return item;
    }

    public Base(Parcel in, Object unused) {
        gameId = in.readInt();
        name = in.readString();
        shortName = in.readString();
        logoUrl = in.readString();
        category = in.readString();
        gameType = in.readInt();
        serverUrl = in.readString();
        // Booleans are parcelled as ints, with 1 for true. The order here mirrors writeToParcel.
        isExcellent = in.readInt() == 1;
        status = in.readString();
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
        dest.writeString(logoUrl);
        dest.writeString(category);
        dest.writeInt(gameType);
        dest.writeString(serverUrl);
        dest.writeInt(isExcellent ? 1 : 0);
        dest.writeString(status);
    }

    public static final Parcelable.Creator CREATOR = new BaseCreator();
}
