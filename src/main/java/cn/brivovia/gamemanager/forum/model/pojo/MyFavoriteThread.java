/*
 * Holds one favourite thread parsed from JSON, with its attachment list, and carries it as a
 * Parcelable. parse fills the scalar fields, then turns each attachmentList element into an
 * Attachment through Attachment.parse. The Parcel round trip writes the list last with
 * writeTypedList and rebuilds it with Attachment.CREATOR.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: MyFavoriteThread, as the forum server sends it (members by the same names).
 */
public class MyFavoriteThread implements Parcelable {
    public int tid;
    public String title;
    public String authorName;
    public String avatarUrl;
    public String boardName;
    public int createTime;
    public int special;
    public String ucId;
    /**
     * Created here, so the list is never null: with no attachments it is empty, not null.
     */
    public ArrayList<Attachment> attachmentList = new ArrayList<>();

    public MyFavoriteThread() {
    }

    /** Null for none. */
    public static MyFavoriteThread parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyFavoriteThread item = new MyFavoriteThread();
        item.tid = json.optInt("tid");
        item.title = json.optString("title", null);
        item.authorName = json.optString("authorName", null);
        item.avatarUrl = json.optString("avatarUrl", null);
        item.boardName = json.optString("boardName", null);
        item.createTime = json.optInt("createTime");
        item.special = json.optInt("special");
        // ucId is read as a string here; a JSON number 123 arrives as "123".
        item.ucId = json.optString("ucId", null);
        // A missing or non-array attachmentList leaves the list empty, because the loop condition
        // tests for null first.
        JSONArray attachmentListJson = json.optJSONArray("attachmentList");
        for (int i = 0; attachmentListJson != null && i < attachmentListJson.length(); i++) {
            // optJSONObject gives null for entries that are not objects, and Attachment.parse then
            // returns null, so such entries are skipped; [{...}, 5] yields one attachment.
            Attachment e = Attachment.parse(attachmentListJson.optJSONObject(i));
            if (e != null) {
                item.attachmentList.add(e);
            }
        }
        return item;
    }

    protected MyFavoriteThread(Parcel in) {
        tid = in.readInt();
        title = in.readString();
        authorName = in.readString();
        avatarUrl = in.readString();
        boardName = in.readString();
        createTime = in.readInt();
        special = in.readInt();
        ucId = in.readString();
        // readTypedList fills the list the field initializer already created, which runs before
        // this constructor body.
        in.readTypedList(attachmentList, Attachment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeString(title);
        dest.writeString(authorName);
        dest.writeString(avatarUrl);
        dest.writeString(boardName);
        dest.writeInt(createTime);
        dest.writeInt(special);
        dest.writeString(ucId);
        // The list is written last, after the eight scalar fields, matching the read order.
        dest.writeTypedList(attachmentList);
    }

    public static final Parcelable.Creator<MyFavoriteThread> CREATOR = new Parcelable.Creator<MyFavoriteThread>() {
        @Override
        public MyFavoriteThread createFromParcel(Parcel source) {
            return new MyFavoriteThread(source);
        }

        @Override
        public MyFavoriteThread[] newArray(int size) {
            return new MyFavoriteThread[size];
        }
    };
}
