/*
 * One entry of the float window menu, parsed from json and passed between components as a
 * Parcelable. type is compared against the TYPE_ constants, and isImWindow is the only check
 * defined here. The Parcel constructor and writeToParcel must keep the same field order.
 */
package cn.brivovia.floating.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.FloatWindowMenuCreator;

/**
 * One entry of a game's float window menu. type names the window it opens: 1 web content,
 * 2 script list, 3 IM, 4 recommended groups, 5 settings. statistic is the entry's stat key.
 */
public class FloatWindowMenu implements Parcelable {

    public static final Parcelable.Creator CREATOR = new FloatWindowMenuCreator();

    public static final int TYPE_WEB = 1;
    public static final int TYPE_SCRIPT = 2;
    public static final int TYPE_IM = 3;
    public static final int TYPE_GROUP_RECOMMEND = 4;
    public static final int TYPE_SETTINGS = 5;

    public int id;
    public String name;
    public String iconUrl;
    public int type;
    public String url;
    public String statistic;

    public FloatWindowMenu() {
    }

    /**
     * Same order as writeToParcel: int, two strings, int, two strings.
     */
    public FloatWindowMenu(Parcel in, Object unused) {
        id = in.readInt();
        name = in.readString();
        iconUrl = in.readString();
        type = in.readInt();
        url = in.readString();
        statistic = in.readString();
    }

    /**
     * Missing keys become 0 or "", never an exception. A type outside 1 to 5 is kept as it is:
     * type 7 stays 7, and isImWindow returns false for it.
     */
    public static FloatWindowMenu parse(JSONObject json) {
        FloatWindowMenu menu = new FloatWindowMenu();
        menu.id = json.optInt("id");
        menu.name = json.optString("name");
        menu.iconUrl = json.optString("iconUrl");
        menu.type = json.optInt("type");
        menu.url = json.optString("url");
        menu.statistic = json.optString("statistic");
        return menu;
    }

    public boolean isImWindow() {
        // True only for type 3; the other four constants are not tested here.
        return type == TYPE_IM;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(statistic);
    }
}
