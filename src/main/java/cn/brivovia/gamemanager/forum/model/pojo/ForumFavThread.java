/*
 * Carries the result of a favourite toggle, parsed from JSON and passed between components as a
 * Parcelable. parse reads three keys, and the Parcel round trip keeps tid, isMark and message in
 * one fixed order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Forum data: the answer to marking a thread as a favourite (isMark 1) or unmarking it (0), with
 * the server's message.
 */
public class ForumFavThread implements Parcelable {
    public int tid;
    public int isMark;
    public String message;

    public ForumFavThread() {
    }

    /** Null for none. */
    public static ForumFavThread parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumFavThread item = new ForumFavThread();
        item.tid = json.optInt("tid");
        // A missing isMark reads as 0, the same value as an explicit 0.
        item.isMark = json.optInt("isMark");
        item.message = json.optString("message", null);
        return item;
    }

    /**
     * Reads int, int, string, the order writeToParcel uses.
     */
    protected ForumFavThread(Parcel in) {
        tid = in.readInt();
        isMark = in.readInt();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(isMark);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<ForumFavThread> CREATOR = new Parcelable.Creator<ForumFavThread>() {
        @Override
        public ForumFavThread createFromParcel(Parcel source) {
            return new ForumFavThread(source);
        }

        @Override
        public ForumFavThread[] newArray(int size) {
            return new ForumFavThread[size];
        }
    };
}
