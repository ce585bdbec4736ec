/*
 * Carries one thread's subject, message, author data, attachments, flags and counters. parse
 * builds it from JSON, with 0, null or an empty list for absent keys. writeToParcel and the Parcel
 * constructor move it across Android components in one fixed order that both methods must share.
 * ThreadInfo nests it: it is read from a "thread" key there, and ThreadInfo.getDrawableByState
 * tests its top, digest and closed values.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: PostsThread, as the forum server sends it (members by the same names).
 */
public class PostsThread implements Parcelable {
    /**
     * Starts empty so parse can append and readTypedList can fill it in place without a null
     * check.
     */
    public ArrayList<Attachment> attachmentList = new ArrayList<>();
    public int author;
    public String authorName;
    public int banned;
    public int closed;
    public int digest;
    public String groupTitle;
    public int isAdmin;
    public String levelName;
    public String message;
    public CharSequence messageSpan;
    public String subject;
    public int tid;
    public int top;
    public int fid;
    public long dateline;
    public long nowTime;
    public int replies;
    public int views;
    public int isMark;

    public PostsThread() {
    }

    /** Null for none. */
    public static PostsThread parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PostsThread item = new PostsThread();
        JSONArray attachmentListJson = json.optJSONArray("attachmentList");
        // The loop yields an empty list when the key is missing or not an array. Entries that
        // Attachment.parse returns null for are skipped, so indexes can shift.
        for (int i = 0; attachmentListJson != null && i < attachmentListJson.length(); i++) {
            Attachment e = Attachment.parse(attachmentListJson.optJSONObject(i));
            if (e != null) {
                item.attachmentList.add(e);
            }
        }
        item.author = json.optInt("author");
        item.authorName = json.optString("authorName", null);
        item.banned = json.optInt("banned");
        // closed, digest and top stay ints here. ThreadInfo.getDrawableByState treats only a value
        // above 0 as set, so 0 or a negative counts as unset.
        item.closed = json.optInt("closed");
        item.digest = json.optInt("digest");
        item.groupTitle = json.optString("groupTitle", null);
        item.isAdmin = json.optInt("isAdmin");
        item.levelName = json.optString("levelName", null);
        item.message = json.optString("message", null);
        item.subject = json.optString("subject", null);
        item.tid = json.optInt("tid");
        item.top = json.optInt("top");
        item.fid = json.optInt("fid");
        // Both times are read as longs and become 0 when absent. The code does not check their
        // unit.
        item.dateline = json.optLong("dateline");
        item.nowTime = json.optLong("nowTime");
        item.replies = json.optInt("replies");
        item.views = json.optInt("views");
        item.isMark = json.optInt("isMark");
        return item;
    }

    protected PostsThread(Parcel in) {
        // The read order must mirror writeToParcel exactly. A swap on either side would shift
        // every later value.
        in.readTypedList(attachmentList, Attachment.CREATOR);
        author = in.readInt();
        authorName = in.readString();
        banned = in.readInt();
        closed = in.readInt();
        digest = in.readInt();
        groupTitle = in.readString();
        isAdmin = in.readInt();
        levelName = in.readString();
        message = in.readString();
        // messageSpan returns as a plain String, so styling does not survive a Parcel.
        messageSpan = in.readString();
        subject = in.readString();
        tid = in.readInt();
        top = in.readInt();
        fid = in.readInt();
        dateline = in.readLong();
        nowTime = in.readLong();
        replies = in.readInt();
        views = in.readInt();
        isMark = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(attachmentList);
        dest.writeInt(author);
        dest.writeString(authorName);
        dest.writeInt(banned);
        dest.writeInt(closed);
        dest.writeInt(digest);
        dest.writeString(groupTitle);
        dest.writeInt(isAdmin);
        dest.writeString(levelName);
        dest.writeString(message);
        // Only the text of messageSpan is written. A null span stays null.
        dest.writeString(messageSpan == null ? null : messageSpan.toString());
        dest.writeString(subject);
        dest.writeInt(tid);
        dest.writeInt(top);
        dest.writeInt(fid);
        dest.writeLong(dateline);
        dest.writeLong(nowTime);
        dest.writeInt(replies);
        dest.writeInt(views);
        dest.writeInt(isMark);
    }

    /**
     * ThreadInfo reads a PostsThread through readParcelable with this class's loader, which
     * locates this creator.
     */
    public static final Parcelable.Creator<PostsThread> CREATOR = new Parcelable.Creator<PostsThread>() {
        @Override
        public PostsThread createFromParcel(Parcel source) {
            return new PostsThread(source);
        }

        @Override
        public PostsThread[] newArray(int size) {
            return new PostsThread[size];
        }
    };
}
