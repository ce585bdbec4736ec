/*
 * Holds a saved draft: board, game and ucid numbers, a title, content, a single images string and
 * an optional vote. parse fills it from JSON, leaving 0 or null for absent keys, and delegates the
 * vote to SendVoteInfo.parse. The Parcel pair writes and reads the fields in one matching order,
 * with the vote last as a nested Parcelable.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: SaveDraft, as the forum server sends it (members by the same names).
 */
public class SaveDraft implements Parcelable {
    public int id;
    public int fid;
    public int gameId;
    public int ucid;
    public String title;
    public String content;
    /**
     * A single String, unlike Submit's list of strings. parse stores it as given and does not
     * split it.
     */
    public String images;
    public SendVoteInfo sendVoteInfo;

    public SaveDraft() {
    }

    /** Null for none. */
    public static SaveDraft parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SaveDraft item = new SaveDraft();
        item.id = json.optInt("id");
        item.fid = json.optInt("fid");
        item.gameId = json.optInt("gameId");
        item.ucid = json.optInt("ucid");
        item.title = json.optString("title", null);
        item.content = json.optString("content", null);
        item.images = json.optString("images", null);
        // SendVoteInfo.parse returns null for null input, so a missing or non-object sendVoteInfo
        // leaves the draft with no vote.
        item.sendVoteInfo = SendVoteInfo.parse(json.optJSONObject("sendVoteInfo"));
        return item;
    }

    protected SaveDraft(Parcel in) {
        id = in.readInt();
        fid = in.readInt();
        gameId = in.readInt();
        ucid = in.readInt();
        title = in.readString();
        content = in.readString();
        images = in.readString();
        // The class loader of SendVoteInfo lets readParcelable find its CREATOR. A vote written as
        // null reads back as null.
        sendVoteInfo = in.readParcelable(SendVoteInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(fid);
        dest.writeInt(gameId);
        dest.writeInt(ucid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(images);
        // Written last, to match the constructor, which reads it last.
        dest.writeParcelable(sendVoteInfo, flags);
    }

    public static final Parcelable.Creator<SaveDraft> CREATOR = new Parcelable.Creator<SaveDraft>() {
        @Override
        public SaveDraft createFromParcel(Parcel source) {
            return new SaveDraft(source);
        }

        @Override
        public SaveDraft[] newArray(int size) {
            return new SaveDraft[size];
        }
    };
}
