/*
 * Holds one of the user's replies parsed from JSON and passes it between components as a
 * Parcelable. parse reads six keys, and the Parcel constructor reads the values back in the exact
 * order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: MyReply, as the forum server sends it (members by the same names).
 */
public class MyReply implements Parcelable {
    public int pid;
    public int tid;
    public String title;
    public String content;
    public int createTime;
    public int special;

    public MyReply() {
    }

    /** Null for none. */
    public static MyReply parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyReply item = new MyReply();
        // optInt gives 0 for a missing or non-numeric key, so an absent pid or tid reads as 0.
        item.pid = json.optInt("pid");
        item.tid = json.optInt("tid");
        item.title = json.optString("title", null);
        item.content = json.optString("content", null);
        // createTime is an int here; a value beyond the int range does not fit.
        item.createTime = json.optInt("createTime");
        item.special = json.optInt("special");
        return item;
    }

    /**
     * Order is int, int, string, string, int, int, as in writeToParcel.
     */
    protected MyReply(Parcel in) {
        pid = in.readInt();
        tid = in.readInt();
        title = in.readString();
        content = in.readString();
        createTime = in.readInt();
        special = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(tid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(createTime);
        dest.writeInt(special);
    }

    public static final Parcelable.Creator<MyReply> CREATOR = new Parcelable.Creator<MyReply>() {
        @Override
        public MyReply createFromParcel(Parcel source) {
            return new MyReply(source);
        }

        @Override
        public MyReply[] newArray(int size) {
            return new MyReply[size];
        }
    };
}
