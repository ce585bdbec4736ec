/*
 * Holds one home news topic, built from JSON by parse or rebuilt from a Parcel; the parcel
 * constructor reads id, title, imageUrl and url in the same order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One news topic of the home: its title, picture and page.
 */
public class Topic implements Parcelable {
    public int id;
    public String title;
    public String imageUrl;
    public String url;

    public Topic() {
    }

    /**
     * Returns null for a null object. Otherwise missing string keys become null and a missing id
     * becomes 0, so a topic can exist with no page url.
     */
    public static Topic parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Topic topic = new Topic();
        topic.id = json.optInt("id");
        topic.title = json.optString("title", null);
        topic.imageUrl = json.optString("imageUrl", null);
        topic.url = json.optString("url", null);
        return topic;
    }

    protected Topic(Parcel in) {
        id = in.readInt();
        title = in.readString();
        imageUrl = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the parcel constructor; reordering one side
        // alone swaps fields on the other.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
