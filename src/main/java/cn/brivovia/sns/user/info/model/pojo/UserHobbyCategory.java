/*
 * Groups a user's hobby tags under a category with a type code and a name. parse reads the
 * category and passes its "categoryTags" array to UserHobbyTag.parseList. Parceling writes type,
 * name and then the tag list, and the Parcel constructor reads them in that order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一类兴趣标签
 */
public class UserHobbyCategory implements Parcelable {

    public static final Creator<UserHobbyCategory> CREATOR = new Creator<UserHobbyCategory>() {
        @Override
        public UserHobbyCategory createFromParcel(Parcel source) {
            return new UserHobbyCategory(source);
        }

        @Override
        public UserHobbyCategory[] newArray(int size) {
            return new UserHobbyCategory[size];
        }
    };

    public int type;
    public String categoryName;
    /**
     * Initialized so that readTypedList in the Parcel constructor has an existing list to fill,
     * and so that a new instance starts with no null tag list.
     */
    public ArrayList<UserHobbyTag> categoryTags = new ArrayList<>();

    public UserHobbyCategory() {
    }

    public UserHobbyCategory(Parcel in) {
        type = in.readInt();
        categoryName = in.readString();
        // Tags are rebuilt with UserHobbyTag.CREATOR, which matches writeTypedList writing each
        // element as a UserHobbyTag.
        in.readTypedList(categoryTags, UserHobbyTag.CREATOR);
    }

    public static UserHobbyCategory parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserHobbyCategory info = new UserHobbyCategory();
        info.type = json.optInt("type");
        info.categoryName = json.optString("categoryName");
        // Replaces the initial list with whatever UserHobbyTag.parseList returns for the array, or
        // for null when "categoryTags" is missing.
        info.categoryTags = UserHobbyTag.parseList(json.optJSONArray("categoryTags"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserHobbyCategory> parseList(JSONArray array) {
        ArrayList<UserHobbyCategory> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserHobbyCategory info = parse(array.optJSONObject(i));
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
        dest.writeInt(type);
        dest.writeString(categoryName);
        dest.writeTypedList(categoryTags);
    }
}
