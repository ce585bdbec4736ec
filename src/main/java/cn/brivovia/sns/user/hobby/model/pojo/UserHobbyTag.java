/*
 * Describes one hobby tag with its text, a type number and a selection flag. parse fills only the
 * text and the type from JSON. isChecked is set only locally, and it survives parceling.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兴趣标签
 */
public class UserHobbyTag implements Parcelable {

    public static final Creator<UserHobbyTag> CREATOR = new Creator<UserHobbyTag>() {
        @Override
        public UserHobbyTag createFromParcel(Parcel source) {
            return new UserHobbyTag(source);
        }

        @Override
        public UserHobbyTag[] newArray(int size) {
            return new UserHobbyTag[size];
        }
    };

    public String tag;
    public int type;
    /**
     * parse never sets this, so every freshly parsed tag starts unchecked.
     */
    public boolean isChecked;

    public UserHobbyTag() {
    }

    public UserHobbyTag(Parcel in) {
        tag = in.readString();
        type = in.readInt();
        // The boolean travels as an int: 1 for checked and 0 otherwise, matching writeToParcel.
        isChecked = in.readInt() == 1;
    }

    public static UserHobbyTag parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserHobbyTag info = new UserHobbyTag();
        // The text comes from the content key into the field named tag. Missing keys give
        // org.json's default values.
        info.tag = json.optString("content");
        info.type = json.optInt("type");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserHobbyTag> parseList(JSONArray array) {
        ArrayList<UserHobbyTag> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserHobbyTag info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Same key names that parse reads.
     */
    public static final String PARAM_KEY_CONTENT = "content";
    public static final String PARAM_KEY_TYPE = "type";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(type);
        dest.writeInt(isChecked ? 1 : 0);
    }
}
