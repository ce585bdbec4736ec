/*
 * Describes the guild the viewed user belongs to: id, name, prefix, title, designation, icon and
 * level, plus whether the user is its spokesman and whether the guild is closed. parse fills these
 * from JSON, and parceling carries all nine in a fixed order. The two flags arrive differently:
 * isSpokesman comes as a JSON boolean and isClosed as a number.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对方所在的公会
 */
public class UserGuildInfo implements Parcelable {

    public static final Creator<UserGuildInfo> CREATOR = new Creator<UserGuildInfo>() {
        @Override
        public UserGuildInfo createFromParcel(Parcel source) {
            return new UserGuildInfo(source);
        }

        @Override
        public UserGuildInfo[] newArray(int size) {
            return new UserGuildInfo[size];
        }
    };

    public long guildId;
    public String name;
    public String prefix;
    public String title;
    public String designation;
    public String iconUrl;
    public int level;
    public boolean isSpokesman;
    public boolean isClosed;

    public UserGuildInfo() {
    }

    public UserGuildInfo(Parcel in) {
        guildId = in.readLong();
        name = in.readString();
        prefix = in.readString();
        title = in.readString();
        designation = in.readString();
        iconUrl = in.readString();
        level = in.readInt();
        // Both flags are written as 1 or 0, so comparing with 1 here and with 0 below reads them
        // back the same way.
        isSpokesman = in.readInt() == 1;
        isClosed = in.readInt() != 0;
    }

    public static UserGuildInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserGuildInfo info = new UserGuildInfo();
        info.guildId = json.optLong("guildId");
        info.name = json.optString("name");
        info.prefix = json.optString("prefix");
        info.title = json.optString("title");
        info.designation = json.optString("designation");
        info.iconUrl = json.optString("iconUrl");
        info.level = json.optInt("level");
        // optBoolean gives false for a missing key and also for a number, so a numeric 1 here
        // would read as false.
        info.isSpokesman = json.optBoolean("isSpokesman");
        // This flag is read as a number instead: any non-zero value counts as closed, and a
        // missing key or a non-numeric value counts as open.
        info.isClosed = json.optInt("isClosed") != 0;
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserGuildInfo> parseList(JSONArray array) {
        ArrayList<UserGuildInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserGuildInfo info = parse(array.optJSONObject(i));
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
        // The order matches the Parcel constructor field by field; the long comes first, so the
        // reader must call readLong before any string.
        dest.writeLong(guildId);
        dest.writeString(name);
        dest.writeString(prefix);
        dest.writeString(title);
        dest.writeString(designation);
        dest.writeString(iconUrl);
        dest.writeInt(level);
        dest.writeInt(isSpokesman ? 1 : 0);
        dest.writeInt(isClosed ? 1 : 0);
    }
}
