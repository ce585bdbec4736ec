/*
 * Holds one thread started by the user, parsed from JSON and passed as a Parcelable. parse copies
 * seven keys, and the Parcel constructor reads them back in the same order writeToParcel writes
 * them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: MyThread, as the forum server sends it (members by the same names).
 */
public class MyThread implements Parcelable {
    public int tid;
    public int special;
    public String subject;
    public long dateline;
    public int replies;
    public int views;
    public String forumName;

    public MyThread() {
    }

    /** Null for none. */
    public static MyThread parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyThread item = new MyThread();
        item.tid = json.optInt("tid");
        item.special = json.optInt("special");
        item.subject = json.optString("subject", null);
        // dateline uses optLong, unlike createTime in the other user models, and is 0 when
        // missing.
        item.dateline = json.optLong("dateline");
        // replies and views are 0 when their keys are absent or not numbers.
        item.replies = json.optInt("replies");
        item.views = json.optInt("views");
        item.forumName = json.optString("forumName", null);
        return item;
    }

    /**
     * Order is int, int, string, long, int, int, string; reading dateline as an int would shift
     * every later field.
     */
    protected MyThread(Parcel in) {
        tid = in.readInt();
        special = in.readInt();
        subject = in.readString();
        dateline = in.readLong();
        replies = in.readInt();
        views = in.readInt();
        forumName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(special);
        dest.writeString(subject);
        dest.writeLong(dateline);
        dest.writeInt(replies);
        dest.writeInt(views);
        dest.writeString(forumName);
    }

    /**
     * Parcel readers look this field up by name to rebuild instances; newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<MyThread> CREATOR = new Parcelable.Creator<MyThread>() {
        @Override
        public MyThread createFromParcel(Parcel source) {
            return new MyThread(source);
        }

        @Override
        public MyThread[] newArray(int size) {
            return new MyThread[size];
        }
    };
}
