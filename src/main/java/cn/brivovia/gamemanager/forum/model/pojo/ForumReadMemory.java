/*
 * Holds a saved reading position for a thread, parsed from JSON and passed between components as a
 * Parcelable. parse copies six fields by key, and the Parcel constructor reads them back in the
 * order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: ForumReadMemory, as the forum server sends it (members by the same names).
 */
public class ForumReadMemory implements Parcelable {
    public int tid;
    public int pid;
    public int top;
    public long lastTime;
    public int ucId;
    public int hasNextPage;

    public ForumReadMemory() {
    }

    /** Null for none. */
    public static ForumReadMemory parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumReadMemory item = new ForumReadMemory();
        // Each int field is 0 when its key is missing or not a number, so absent data reads as 0
        // throughout.
        item.tid = json.optInt("tid");
        item.pid = json.optInt("pid");
        item.top = json.optInt("top");
        // lastTime is a long; a missing key gives 0.
        item.lastTime = json.optLong("lastTime");
        item.ucId = json.optInt("ucId");
        item.hasNextPage = json.optInt("hasNextPage");
        return item;
    }

    /**
     * Order is int, int, int, long, int, int; reading lastTime as an int would shift ucId and
     * hasNextPage.
     */
    protected ForumReadMemory(Parcel in) {
        tid = in.readInt();
        pid = in.readInt();
        top = in.readInt();
        lastTime = in.readLong();
        ucId = in.readInt();
        hasNextPage = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(pid);
        dest.writeInt(top);
        dest.writeLong(lastTime);
        dest.writeInt(ucId);
        dest.writeInt(hasNextPage);
    }

    public static final Parcelable.Creator<ForumReadMemory> CREATOR = new Parcelable.Creator<ForumReadMemory>() {
        @Override
        public ForumReadMemory createFromParcel(Parcel source) {
            return new ForumReadMemory(source);
        }

        @Override
        public ForumReadMemory[] newArray(int size) {
            return new ForumReadMemory[size];
        }
    };
}
