/*
 * Holds one album photo's id, full-size url and thumbnail url. It is built from a JSON object by
 * parse or parseList and passed between Android components as a Parcelable. The constructor taking
 * a Parcel must read the three strings in the same order that writeToParcel writes them.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页相册里的一张照片
 */
public class UserPhoto implements Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates the array, so every
     * slot starts null.
     */
    public static final Creator<UserPhoto> CREATOR = new Creator<UserPhoto>() {
        @Override
        public UserPhoto createFromParcel(Parcel source) {
            return new UserPhoto(source);
        }

        @Override
        public UserPhoto[] newArray(int size) {
            return new UserPhoto[size];
        }
    };

    public String id;
    public String photoUrl;
    public String thumbnailsUrl;

    public UserPhoto() {
    }

    public UserPhoto(Parcel in) {
        id = in.readString();
        photoUrl = in.readString();
        thumbnailsUrl = in.readString();
    }

    /**
     * Returns null for a null object. A missing key gives an empty string from optString rather
     * than null, so a parsed photo's fields are never null.
     */
    public static UserPhoto parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserPhoto info = new UserPhoto();
        info.id = json.optString("id");
        info.photoUrl = json.optString("photoUrl");
        info.thumbnailsUrl = json.optString("thumbnailsUrl");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserPhoto> parseList(JSONArray array) {
        ArrayList<UserPhoto> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserPhoto info = parse(array.optJSONObject(i));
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
        dest.writeString(id);
        dest.writeString(photoUrl);
        dest.writeString(thumbnailsUrl);
    }
}
