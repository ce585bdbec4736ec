/*
 * Holds a title name paired with a level number, used for admin posts or member levels. It is
 * parsed from JSON and moves between screens as a Parcelable. The fields are public and also have
 * getters and setters, and both routes read and write the same two values.
 */
package cn.brivovia.guild.biz.management.settings.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AdminTitleCreator;

/**
 * 管理职务/成员等级的称号
 */
public class AdminTitle implements Parcelable {

    public static final Creator<AdminTitle> CREATOR = new AdminTitleCreator();

    public int level;
    public String name;

    public AdminTitle() {
    }

    /**
     * Reads the level and then the name, the same order writeToParcel writes them.
     */
    public AdminTitle(Parcel in, AdminTitleCreator creator) {
        level = in.readInt();
        name = in.readString();
    }

    public static AdminTitle parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdminTitle info = new AdminTitle();
        // A missing level gives 0.
        info.level = json.optInt("level");
        // The name comes from the JSON key "title", not "name". A missing key gives empty text.
        info.name = json.optString("title");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<AdminTitle> parseList(JSONArray array) {
        ArrayList<AdminTitle> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects give null here and are dropped.
                AdminTitle info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AdminTitle(int level, String name) {
        this.level = level;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the parcel constructor; swapping the two would misread every
        // title.
        dest.writeInt(level);
        dest.writeString(name);
    }
}
