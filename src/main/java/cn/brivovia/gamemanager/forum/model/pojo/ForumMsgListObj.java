/*
 * Holds one entry of a forum message list, parsed from JSON and carried as a Parcelable. parse
 * copies twelve keys: ints for the ids, flags and page number, strings for text and urls, and
 * longs for the two times. The Parcel constructor reads them back in the exact order writeToParcel
 * writes them, so a field added to one side must be added at the same place on the other.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: ForumMsgListObj, as the forum server sends it (members by the same names).
 */
public class ForumMsgListObj implements Parcelable {
    public int id;
    public String subject;
    public String text;
    public String username;
    public String avatarUrl;
    public String imageUrl;
    public String url;
    public int ucId;
    public int isNew;
    public long dateLine;
    public long serverTime;
    public int pageNum;

    public ForumMsgListObj() {
    }

    /** Null for none. */
    public static ForumMsgListObj parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumMsgListObj item = new ForumMsgListObj();
        // optInt gives 0 for a missing key; a numeric string such as "3" becomes 3, and 3.9
        // becomes 3.
        item.id = json.optInt("id");
        // Strings are null when absent, so every text and url field here may be null.
        item.subject = json.optString("subject", null);
        item.text = json.optString("text", null);
        item.username = json.optString("username", null);
        item.avatarUrl = json.optString("avatarUrl", null);
        item.imageUrl = json.optString("imageUrl", null);
        item.url = json.optString("url", null);
        item.ucId = json.optInt("ucId");
        item.isNew = json.optInt("isNew");
        // dateLine and serverTime use optLong and read as 0 when missing.
        item.dateLine = json.optLong("dateLine");
        item.serverTime = json.optLong("serverTime");
        item.pageNum = json.optInt("pageNum");
        return item;
    }

    /**
     * Order is int, five strings... no: int, six strings, int, int, long, long, int, matching
     * writeToParcel.
     */
    protected ForumMsgListObj(Parcel in) {
        id = in.readInt();
        subject = in.readString();
        text = in.readString();
        username = in.readString();
        avatarUrl = in.readString();
        imageUrl = in.readString();
        url = in.readString();
        ucId = in.readInt();
        isNew = in.readInt();
        dateLine = in.readLong();
        serverTime = in.readLong();
        pageNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subject);
        dest.writeString(text);
        dest.writeString(username);
        dest.writeString(avatarUrl);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeInt(ucId);
        dest.writeInt(isNew);
        dest.writeLong(dateLine);
        dest.writeLong(serverTime);
        dest.writeInt(pageNum);
    }

    /**
     * Parcel readers look this field up by name to rebuild instances; newArray sizes the typed
     * arrays they fill.
     */
    public static final Parcelable.Creator<ForumMsgListObj> CREATOR = new Parcelable.Creator<ForumMsgListObj>() {
        @Override
        public ForumMsgListObj createFromParcel(Parcel source) {
            return new ForumMsgListObj(source);
        }

        @Override
        public ForumMsgListObj[] newArray(int size) {
            return new ForumMsgListObj[size];
        }
    };
}
