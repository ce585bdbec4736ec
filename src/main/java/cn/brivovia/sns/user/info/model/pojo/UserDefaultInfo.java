/*
 * Holds the hint texts shown when a profile item is empty, one string each for name, gender,
 * birthday, address and voice. parse reads them from a JSON object, and a missing key gives an
 * empty string. writeToParcel and the Parcel constructor move the five strings in the same order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资料项为空时显示的提示
 */
public class UserDefaultInfo implements Parcelable {

    public static final Creator<UserDefaultInfo> CREATOR = new Creator<UserDefaultInfo>() {
        @Override
        public UserDefaultInfo createFromParcel(Parcel source) {
            return new UserDefaultInfo(source);
        }

        @Override
        public UserDefaultInfo[] newArray(int size) {
            return new UserDefaultInfo[size];
        }
    };

    public String userName;
    public String gender;
    public String birthday;
    public String address;
    public String voice;

    public UserDefaultInfo() {
    }

    public UserDefaultInfo(Parcel in) {
        // The read order must match writeToParcel exactly, since a Parcel carries no field names;
        // swapping two lines here would swap two hints.
        userName = in.readString();
        gender = in.readString();
        birthday = in.readString();
        address = in.readString();
        voice = in.readString();
    }

    public static UserDefaultInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Even a JSON object with none of the keys gives an instance, with every field an empty
        // string; only a null object gives null.
        UserDefaultInfo info = new UserDefaultInfo();
        info.userName = json.optString("userName");
        info.gender = json.optString("gender");
        info.birthday = json.optString("birthday");
        info.address = json.optString("address");
        info.voice = json.optString("voice");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserDefaultInfo> parseList(JSONArray array) {
        ArrayList<UserDefaultInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserDefaultInfo info = parse(array.optJSONObject(i));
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
        dest.writeString(userName);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(address);
        dest.writeString(voice);
    }
}
