/*
 * Pairs a topic id with one photo from that topic, read from the JSON keys "topicId" and "photo"
 * or from a Parcel. The values are offered both as public fields and through getters and setters.
 * UserTopicPhotoListInfo builds its list from these objects through parseList and CREATOR.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态里的一张图
 */
public class UserTopicPhotoInfo implements Parcelable {

    public static final Creator<UserTopicPhotoInfo> CREATOR = new Creator<UserTopicPhotoInfo>() {
        @Override
        public UserTopicPhotoInfo createFromParcel(Parcel source) {
            return new UserTopicPhotoInfo(source);
        }

        @Override
        public UserTopicPhotoInfo[] newArray(int size) {
            return new UserTopicPhotoInfo[size];
        }
    };

    public String topicId;
    public String photo;

    public UserTopicPhotoInfo() {
    }

    /**
     * Must read topicId and then photo, the order in which writeToParcel writes them. Both are
     * strings, so a swap would go unnoticed.
     */
    public UserTopicPhotoInfo(Parcel in) {
        topicId = in.readString();
        photo = in.readString();
    }

    public static UserTopicPhotoInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Missing keys give empty strings, so a parsed instance has non-null fields until a setter
        // stores null.
        UserTopicPhotoInfo info = new UserTopicPhotoInfo();
        info.topicId = json.optString("topicId");
        info.photo = json.optString("photo");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserTopicPhotoInfo> parseList(JSONArray array) {
        ArrayList<UserTopicPhotoInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserTopicPhotoInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * The getters and setters work on the same public fields that parse and the Parcel code use,
     * and they do no checks.
     */
    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(photo);
    }
}
