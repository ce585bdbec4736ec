/*
 * Holds the homepage settings as one visibility code, read from "isVisible" and carried through a
 * Parcel as one int.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页设置
 */
public class UserHomeConfigInfo implements Parcelable {

    public static final Creator<UserHomeConfigInfo> CREATOR = new Creator<UserHomeConfigInfo>() {
        @Override
        public UserHomeConfigInfo createFromParcel(Parcel source) {
            return new UserHomeConfigInfo(source);
        }

        @Override
        public UserHomeConfigInfo[] newArray(int size) {
            return new UserHomeConfigInfo[size];
        }
    };

    /**
     * A plain int, not a boolean. parse stores whatever number the server sends and a missing key
     * gives 0, so this class gives no meaning to any code.
     */
    public int isVisible;

    public UserHomeConfigInfo() {
    }

    public UserHomeConfigInfo(Parcel in) {
        isVisible = in.readInt();
    }

    public static UserHomeConfigInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserHomeConfigInfo info = new UserHomeConfigInfo();
        // optInt also accepts a numeric string such as "1", and gives 0 for anything it cannot
        // read as a number.
        info.isVisible = json.optInt("isVisible");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserHomeConfigInfo> parseList(JSONArray array) {
        ArrayList<UserHomeConfigInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserHomeConfigInfo info = parse(array.optJSONObject(i));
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
        // This is the only field written, so the Parcel constructor's single readInt stays in
        // step.
        dest.writeInt(isVisible);
    }
}
