/*
 * Holds one user as parsed from JSON or restored from a Parcel: id, name, avatar, biggie flag and
 * gender. parse and parseList build instances from JSON objects and arrays. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them. TopicInfo and TopicComment embed
 * these users in both their JSON parsing and their parcels.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态里出现的用户：作者、点赞人、评论人
 */
public class GuildUserInfo implements Parcelable {

    /**
     * readParcelable and readTypedList in TopicInfo and TopicComment use this to rebuild users
     * from a parcel.
     */
    public static final Creator<GuildUserInfo> CREATOR = new Creator<GuildUserInfo>() {
        @Override
        public GuildUserInfo createFromParcel(Parcel source) {
            return new GuildUserInfo(source);
        }

        @Override
        public GuildUserInfo[] newArray(int size) {
            return new GuildUserInfo[size];
        }
    };

    public long ucid;
    public String name;
    public String avatar;
    /** 1 for a "biggie" (big V) user. */
    public int biggieFlag;
    /** 0 male, 1 female, anything else unknown. */
    public int gender = -1;

    public GuildUserInfo() {
    }

    /**
     * Must read the same fields in the same order as writeToParcel; a field added to one must go
     * in at the same position in the other.
     */
    public GuildUserInfo(Parcel in) {
        ucid = in.readLong();
        name = in.readString();
        avatar = in.readString();
        biggieFlag = in.readInt();
        gender = in.readInt();
    }

    /**
     * Missing keys take defaults: ucid 0, name and avatar empty strings, biggieFlag 0, and gender
     * -1 (unknown) rather than 0, which would read as male.
     */
    public static GuildUserInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GuildUserInfo info = new GuildUserInfo();
        info.ucid = json.optLong("ucid");
        info.name = json.optString("name");
        info.avatar = json.optString("avatar");
        info.biggieFlag = json.optInt("biggieFlag");
        info.gender = json.optInt("gender", -1);
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<GuildUserInfo> parseList(JSONArray array) {
        ArrayList<GuildUserInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                GuildUserInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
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

    public String getAvatar() {
        return avatar;
    }

    public int getBiggieFlag() {
        return biggieFlag;
    }

    public int getGender() {
        return gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Gives the same result as parse, including null for null input.
     */
    public static GuildUserInfo parseJson(JSONObject json) {
        return parse(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(biggieFlag);
        dest.writeInt(gender);
    }
}
