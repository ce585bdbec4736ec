/*
 * Holds a count and a list of topic photos, parsed from the JSON keys "count" and "list". It is
 * parcelled as an int followed by a typed list. The count is taken as given and is not derived
 * from the list, so the two can differ, for example a count of 30 with 9 entries in the list.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态图片墙
 */
public class UserTopicPhotoListInfo implements Parcelable {

    public static final Creator<UserTopicPhotoListInfo> CREATOR = new Creator<UserTopicPhotoListInfo>() {
        @Override
        public UserTopicPhotoListInfo createFromParcel(Parcel source) {
            return new UserTopicPhotoListInfo(source);
        }

        @Override
        public UserTopicPhotoListInfo[] newArray(int size) {
            return new UserTopicPhotoListInfo[size];
        }
    };

    public int count;
    /**
     * Begins empty so that readTypedList in the Parcel constructor has a list to fill. parse swaps
     * in the list from UserTopicPhotoInfo.parseList, which is never null, even when "list" is
     * absent.
     */
    public ArrayList<UserTopicPhotoInfo> list = new ArrayList<>();

    public UserTopicPhotoListInfo() {
    }

    public UserTopicPhotoListInfo(Parcel in) {
        count = in.readInt();
        in.readTypedList(list, UserTopicPhotoInfo.CREATOR);
    }

    public static UserTopicPhotoListInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserTopicPhotoListInfo info = new UserTopicPhotoListInfo();
        // optInt yields 0 when the key is missing.
        info.count = json.optInt("count");
        info.list = UserTopicPhotoInfo.parseList(json.optJSONArray("list"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserTopicPhotoListInfo> parseList(JSONArray array) {
        ArrayList<UserTopicPhotoListInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserTopicPhotoListInfo info = parse(array.optJSONObject(i));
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
        dest.writeInt(count);
        dest.writeTypedList(list);
    }
}
