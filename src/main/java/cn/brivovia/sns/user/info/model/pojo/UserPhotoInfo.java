/*
 * Holds the profile album: an isClosed flag and the photos, which parse gets by handing the JSON
 * "list" array to UserPhoto.parseList. Parceling writes the flag as an int and then the typed
 * list. The Parcel constructor reads them back in that order, rebuilding each entry with
 * UserPhoto.CREATOR.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页相册
 */
public class UserPhotoInfo implements Parcelable {

    public static final Creator<UserPhotoInfo> CREATOR = new Creator<UserPhotoInfo>() {
        @Override
        public UserPhotoInfo createFromParcel(Parcel source) {
            return new UserPhotoInfo(source);
        }

        @Override
        public UserPhotoInfo[] newArray(int size) {
            return new UserPhotoInfo[size];
        }
    };

    public boolean isClosed;
    /**
     * Starts empty so that a default instance, and the Parcel constructor that fills it with
     * readTypedList, always have a list to work on.
     */
    public ArrayList<UserPhoto> userPhotoList = new ArrayList<>();

    public UserPhotoInfo() {
    }

    public UserPhotoInfo(Parcel in) {
        isClosed = in.readInt() != 0;
        in.readTypedList(userPhotoList, UserPhoto.CREATOR);
    }

    public static UserPhotoInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserPhotoInfo info = new UserPhotoInfo();
        // A missing or zero isClosed gives false; any other number, such as 1, gives true.
        info.isClosed = json.optInt("isClosed") != 0;
        info.userPhotoList = UserPhoto.parseList(json.optJSONArray("list"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserPhotoInfo> parseList(JSONArray array) {
        ArrayList<UserPhotoInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserPhotoInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Gives the same result as parse, for callers that use this name.
     */
    public static UserPhotoInfo parseUserPhotoInfo(JSONObject json) {
        return parse(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isClosed ? 1 : 0);
        dest.writeTypedList(userPhotoList);
    }
}
