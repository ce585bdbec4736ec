/*
 * Holds one forum reply and moves it two ways. parse builds it from a JSON object: absent keys
 * become 0, false or null, and any list entry whose parser returns null is dropped. writeToParcel
 * and the Parcel constructor carry it between Android components. A Parcel stores values without
 * names, so the write order and the read order must stay identical field by field. A new field
 * needs a slot at the same position in both methods. The attachment and comment lists are handled
 * by their own classes' parse and CREATOR.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: Post, as the forum server sends it (members by the same names).
 */
public class Post implements Parcelable {
    /**
     * Both lists start empty and non-null, because field initializers run before any constructor
     * body. This lets parse append to them and lets readTypedList fill them in place without a
     * null check.
     */
    public ArrayList<Attachment> attachmentList = new ArrayList<>();
    public int author;
    public String authorName;
    public int banned;
    public int commentExpandedState;
    public ArrayList<Comment> commentList = new ArrayList<>();
    public int commentRemain;
    public long dateline;
    public int floor;
    public String groupTitle;
    public boolean isTemporary;
    public boolean jumpAnimation;
    public String levelName;
    public String message;
    /**
     * parse never sets this, so a freshly parsed Post has it null until other code assigns it.
     */
    public CharSequence messageSpan;
    public int pageNum;
    public int pid;
    public int replyContentExpandState;
    public int tid;

    public Post() {
    }

    /** Null for none. */
    public static Post parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Post item = new Post();
        JSONArray attachmentListJson = json.optJSONArray("attachmentList");
        // optJSONArray returns null for a missing or non-array key, and the null test in the loop
        // condition turns that into an empty list. Example: three entries where the second parses
        // to null leave two attachments, so list positions may not match JSON positions.
        for (int i = 0; attachmentListJson != null && i < attachmentListJson.length(); i++) {
            Attachment e = Attachment.parse(attachmentListJson.optJSONObject(i));
            if (e != null) {
                item.attachmentList.add(e);
            }
        }
        item.author = json.optInt("author");
        // The null fallback keeps a missing name null rather than turning it into text, so readers
        // of authorName must check for null.
        item.authorName = json.optString("authorName", null);
        item.banned = json.optInt("banned");
        item.commentExpandedState = json.optInt("commentExpandedState");
        JSONArray commentListJson = json.optJSONArray("commentList");
        for (int i = 0; commentListJson != null && i < commentListJson.length(); i++) {
            Comment e = Comment.parse(commentListJson.optJSONObject(i));
            if (e != null) {
                item.commentList.add(e);
            }
        }
        item.commentRemain = json.optInt("commentRemain");
        item.dateline = json.optLong("dateline");
        item.floor = json.optInt("floor");
        item.groupTitle = json.optString("groupTitle", null);
        item.isTemporary = json.optBoolean("isTemporary");
        item.jumpAnimation = json.optBoolean("jumpAnimation");
        item.levelName = json.optString("levelName", null);
        item.message = json.optString("message", null);
        item.pageNum = json.optInt("pageNum");
        item.pid = json.optInt("pid");
        item.replyContentExpandState = json.optInt("replyContentExpandState");
        item.tid = json.optInt("tid");
        return item;
    }

    protected Post(Parcel in) {
        // Reads the attachment list first, matching writeToParcel. The list is filled in place, so
        // it relies on the initializer having created it.
        in.readTypedList(attachmentList, Attachment.CREATOR);
        author = in.readInt();
        authorName = in.readString();
        banned = in.readInt();
        commentExpandedState = in.readInt();
        in.readTypedList(commentList, Comment.CREATOR);
        commentRemain = in.readInt();
        dateline = in.readLong();
        floor = in.readInt();
        groupTitle = in.readString();
        // Booleans travel as ints. A stored 1 reads back true and anything else false, matching
        // the 1 or 0 that writeToParcel writes.
        isTemporary = in.readInt() == 1;
        jumpAnimation = in.readInt() == 1;
        levelName = in.readString();
        message = in.readString();
        // Comes back as a plain String: any spans the text carried when written are gone, and a
        // null stays null.
        messageSpan = in.readString();
        pageNum = in.readInt();
        pid = in.readInt();
        replyContentExpandState = in.readInt();
        tid = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(attachmentList);
        dest.writeInt(author);
        dest.writeString(authorName);
        dest.writeInt(banned);
        dest.writeInt(commentExpandedState);
        dest.writeTypedList(commentList);
        dest.writeInt(commentRemain);
        dest.writeLong(dateline);
        dest.writeInt(floor);
        dest.writeString(groupTitle);
        dest.writeInt(isTemporary ? 1 : 0);
        dest.writeInt(jumpAnimation ? 1 : 0);
        dest.writeString(levelName);
        dest.writeString(message);
        // Only the text of messageSpan is stored, since Parcel has no slot for a general
        // CharSequence. A null span is written as a null String.
        dest.writeString(messageSpan == null ? null : messageSpan.toString());
        dest.writeInt(pageNum);
        dest.writeInt(pid);
        dest.writeInt(replyContentExpandState);
        dest.writeInt(tid);
    }

    /**
     * Parcel and Bundle use this to rebuild Posts, and newArray serves typed-array reads. Theme
     * reads its lastPostList through this creator.
     */
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
