/*
 * Holds one user's id, name, avatar link, follow relation and receive mode, filled either from a
 * JSON object through parse and read or from a Parcel. It is written back to a Parcel in the same
 * five-field order that the Parcel constructor reads. Subclasses build on read and on this parcel
 * layout.
 */
package cn.brivovia.im.biz.friend.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.BaseUserInfoCreator;

/**
 * A user as the IM pages show one: id, name and avatar, the follow relation
 * (followStatus) and how their messages are received (receiveType 1 normal, 2 not disturbing).
 */
public class BaseUserInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new BaseUserInfoCreator();

    public long ucid;
    public String name;
    public String logoUrl;
    public int followStatus;
    /**
     * Defaults to 1, so a user built with no data counts as receiving normally.
     */
    public int receiveType = 1;

    public BaseUserInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them (long, string, string, int,
     * int); changing one side alone misaligns every later field, including the fields a subclass
     * appends.
     */
    public BaseUserInfo(Parcel in) {
        ucid = in.readLong();
        name = in.readString();
        logoUrl = in.readString();
        followStatus = in.readInt();
        receiveType = in.readInt();
    }

    protected void read(JSONObject json) {
        ucid = json.optLong("ucid");
        // A missing "name" falls back to "userName"; if both are missing, name becomes the empty
        // string that optString returns.
        name = json.optString("name", json.optString("userName"));
        logoUrl = json.optString("logoUrl");
        followStatus = json.optInt("followStatus");
        // An absent receiveType keeps the default 1, whereas an absent followStatus becomes 0.
        receiveType = json.optInt("receiveType", 1);
    }

    public static BaseUserInfo parse(JSONObject json) {
        BaseUserInfo info = new BaseUserInfo();
        info.read(json);
        return info;
    }

    public long getUcid() {
        return ucid;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeInt(followStatus);
        dest.writeInt(receiveType);
    }
}
