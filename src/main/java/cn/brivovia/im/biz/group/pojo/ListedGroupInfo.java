/*
 * Holds the fields that every listed group shares and maps them in one place. Subclasses get their
 * objects from fill, which reads the JSON, and from the Parcel constructor, which reads back what
 * writeToParcel wrote. The static parseList builds a list of any subclass through a factory, so
 * the subclasses only supply a constructor.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the entries of the group lists (nearby, recommended, game-player, search results) share: their
 * fields, their parcel form (read in the order written) and their JSON form.
 */
public abstract class ListedGroupInfo implements Parcelable {

    public long id;
    public String name;
    public String avatar;
    public String summary;
    public String ownerName;
    public int totalMember;
    public int memberLimit;
    // 1 直接加入, 2 需要验证, 3 不允许加入
    public int joinPermission;
    public boolean joined;
    // 米
    public int distance;

    protected ListedGroupInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; joined comes back true only for the int 1.
     */
    protected ListedGroupInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        avatar = in.readString();
        summary = in.readString();
        ownerName = in.readString();
        totalMember = in.readInt();
        memberLimit = in.readInt();
        joinPermission = in.readInt();
        joined = in.readInt() == 1;
        distance = in.readInt();
    }

    protected final void fill(JSONObject json) {
        // Each key is tried in its long form first, with the short one as fallback. For example
        // {"id":5} gives id 5 because groupId is missing; with neither key the id is 0.
        id = json.optLong("groupId", json.optLong("id"));
        // With neither groupName nor name present, the name is "" rather than null; the same holds
        // for avatar.
        name = json.optString("groupName", json.optString("name"));
        avatar = json.optString("groupLogoUrl", json.optString("avatar"));
        summary = json.optString("summary");
        ownerName = json.optString("ownerName");
        totalMember = json.optInt("totalMember");
        memberLimit = json.optInt("memberLimit");
        // joinPermission becomes 1 when the key is absent, and joined becomes false.
        joinPermission = json.optInt("joinPermission", 1);
        joined = json.optBoolean("joined");
        distance = json.optInt("distance");
    }

    /**
     * Reads the array under key; a missing array gives an empty list.
     */
    protected static <T extends ListedGroupInfo> ArrayList<T> parseList(JSONObject json, String key, Supplier<T> factory) {
        ArrayList<T> list = new ArrayList<T>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so [{…}, 3, {…}] yields two items. The
                // returned list is never null.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // The factory gives a fresh subclass instance for each entry, and fill, being
                    // final, applies the same mapping to every subclass.
                    T info = factory.get();
                    info.fill(item);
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
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(summary);
        dest.writeString(ownerName);
        dest.writeInt(totalMember);
        dest.writeInt(memberLimit);
        dest.writeInt(joinPermission);
        // joined goes out as 1 or 0 and is read back by comparing with 1.
        dest.writeInt(joined ? 1 : 0);
        dest.writeInt(distance);
    }
}
