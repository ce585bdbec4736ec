/*
 * Holds one comment read from forum JSON and passes it between components as a Parcelable. parse
 * copies seven fields by key, and the Parcel constructor reads them back in the exact order
 * writeToParcel writes them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: Comment, as the forum server sends it (members by the same names).
 */
public class Comment implements Parcelable {
    public int author;
    public String authorName;
    public int cid;
    public long dateline;
    public String message;
    public String toName;
    public long toUcid;

    public Comment() {
    }

    /** Null for none. */
    public static Comment parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Comment item = new Comment();
        item.author = json.optInt("author");
        item.authorName = json.optString("authorName", null);
        item.cid = json.optInt("cid");
        // dateline and toUcid use optLong, so values beyond the int range keep their size; a
        // missing key gives 0.
        item.dateline = json.optLong("dateline");
        item.message = json.optString("message", null);
        // Null when the key is absent.
        item.toName = json.optString("toName", null);
        item.toUcid = json.optLong("toUcid");
        return item;
    }

    /**
     * Order is int, string, int, long, string, string, long; reading a long where an int was
     * written would misread every field after it.
     */
    protected Comment(Parcel in) {
        author = in.readInt();
        authorName = in.readString();
        cid = in.readInt();
        dateline = in.readLong();
        message = in.readString();
        toName = in.readString();
        toUcid = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(author);
        dest.writeString(authorName);
        dest.writeInt(cid);
        dest.writeLong(dateline);
        dest.writeString(message);
        dest.writeString(toName);
        dest.writeLong(toUcid);
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
