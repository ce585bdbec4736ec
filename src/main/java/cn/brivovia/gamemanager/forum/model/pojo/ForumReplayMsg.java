/*
 * Holds three strings from forum JSON and carries them as a Parcelable. parse reads each by key,
 * and the Parcel round trip keeps them in the same order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: ForumReplayMsg, as the forum server sends it (members by the same names).
 */
public class ForumReplayMsg implements Parcelable {
    public String title;
    public String summary;
    public String targetLocation;

    public ForumReplayMsg() {
    }

    /** Null for none. */
    public static ForumReplayMsg parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumReplayMsg item = new ForumReplayMsg();
        // Each field is null when its key is absent; a non-string value arrives as its text.
        item.title = json.optString("title", null);
        item.summary = json.optString("summary", null);
        item.targetLocation = json.optString("targetLocation", null);
        return item;
    }

    /**
     * Reads three strings in the order writeToParcel writes them.
     */
    protected ForumReplayMsg(Parcel in) {
        title = in.readString();
        summary = in.readString();
        targetLocation = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(targetLocation);
    }

    public static final Parcelable.Creator<ForumReplayMsg> CREATOR = new Parcelable.Creator<ForumReplayMsg>() {
        @Override
        public ForumReplayMsg createFromParcel(Parcel source) {
            return new ForumReplayMsg(source);
        }

        @Override
        public ForumReplayMsg[] newArray(int size) {
            return new ForumReplayMsg[size];
        }
    };
}
