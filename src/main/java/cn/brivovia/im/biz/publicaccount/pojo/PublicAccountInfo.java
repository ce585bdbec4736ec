/*
 * Moves an account between three forms: server json through parse, and parcels through the Parcel
 * constructor and writeToParcel, which share one fixed field order. The typed CREATOR rebuilds
 * accounts from a parcel. The menu json is only kept as text here and is never read.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A public (official) account: its card, whether the user follows it, and the json of its chat
 * menu (menuInfoJson, changed at modifyTime). platform 3 marks a game account.
 */
public class PublicAccountInfo implements Parcelable {

    public long paId;
    public String name;
    public String logoUrl;
    public String summary;
    public int platform;
    public boolean isSubscribed;
    public boolean isAuthenticated;
    public String authenticationName;
    /**
     * Defaults to 1 both here and in parse, so an account built either way without the key gets
     * the same value.
     */
    public int receiveType = 1;
    public String menuInfoJson;
    public long modifyTime;

    public PublicAccountInfo() {
    }

    /**
     * Fields come back in the order writeToParcel writes them, with booleans read as ints where 1
     * means true.
     */
    protected PublicAccountInfo(Parcel in) {
        paId = in.readLong();
        name = in.readString();
        logoUrl = in.readString();
        summary = in.readString();
        platform = in.readInt();
        isSubscribed = in.readInt() == 1;
        isAuthenticated = in.readInt() == 1;
        authenticationName = in.readString();
        receiveType = in.readInt();
        menuInfoJson = in.readString();
        modifyTime = in.readLong();
    }

    public static PublicAccountInfo parse(JSONObject json) {
        PublicAccountInfo info = new PublicAccountInfo();
        info.paId = json.optLong("paId");
        info.name = json.optString("name");
        info.logoUrl = json.optString("logoUrl");
        info.summary = json.optString("summary");
        info.platform = json.optInt("platform");
        info.isSubscribed = json.optBoolean("isSubscribed");
        info.isAuthenticated = json.optBoolean("isAuthenticated");
        info.authenticationName = json.optString("authenticationName");
        info.receiveType = json.optInt("receiveType", 1);
        JSONObject menu = json.optJSONObject("menu");
        // A "menu" object wins and is stored serialized. Without it the plain "menuInfoJson"
        // string is used, and with neither the field stays null, not "".
        info.menuInfoJson = menu != null ? menu.toString() : json.optString("menuInfoJson", null);
        info.modifyTime = json.optLong("modifyTime");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(paId);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(summary);
        dest.writeInt(platform);
        // Booleans go out as 1 or 0, the values the Parcel constructor compares against.
        dest.writeInt(isSubscribed ? 1 : 0);
        dest.writeInt(isAuthenticated ? 1 : 0);
        dest.writeString(authenticationName);
        dest.writeInt(receiveType);
        dest.writeString(menuInfoJson);
        dest.writeLong(modifyTime);
    }

    /**
     * The typed creator rebuilds accounts through the protected constructor; newArray only sizes
     * an empty array.
     */
    public static final Parcelable.Creator<PublicAccountInfo> CREATOR = new Parcelable.Creator<PublicAccountInfo>() {
        public PublicAccountInfo createFromParcel(Parcel in) {
            return new PublicAccountInfo(in);
        }

        public PublicAccountInfo[] newArray(int size) {
            return new PublicAccountInfo[size];
        }
    };
}
