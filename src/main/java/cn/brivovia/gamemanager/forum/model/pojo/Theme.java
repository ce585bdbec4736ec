/*
 * Holds one thread as a board list shows it: author data, flags, counters, preview images, the
 * latest posts, a guild and optional vote detail. parse builds it from JSON by delegating to the
 * Attachment, Post, ThemeGuild and VoteDetail parsers, and it always supplies a guild.
 * writeToParcel and the Parcel constructor carry it across components, nesting lists and objects
 * through their own CREATORs. Those two methods must keep the same order and types.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: Theme, as the forum server sends it (members by the same names).
 */
public class Theme implements Parcelable {
    public int authorId;
    public String authorName;
    public String authorTitle;
    public int closed;
    public boolean digest;
    public int displayOrder;
    /**
     * Both lists start empty so parse and readTypedList can fill them in place.
     */
    public ArrayList<Attachment> imageList = new ArrayList<>();
    public ArrayList<Post> lastPostList = new ArrayList<>();
    public long lastPostTime;
    public long nowTime;
    public int pageNum;
    public int replies;
    public int special;
    public int state;
    public String subject;
    public String summary;
    public String tag;
    public ThemeGuild themeGuild;
    public int tid;
    public String url;
    public int views;
    public VoteDetail voteDetail;

    public Theme() {
    }

    /** Null for none. */
    public static Theme parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Theme item = new Theme();
        item.authorId = json.optInt("authorId");
        item.authorName = json.optString("authorName", null);
        item.authorTitle = json.optString("authorTitle", null);
        item.closed = json.optInt("closed");
        item.digest = json.optBoolean("digest");
        item.displayOrder = json.optInt("displayOrder");
        JSONArray imageListJson = json.optJSONArray("imageList");
        // A missing or non-array imageList leaves the list empty. Entries for which
        // Attachment.parse gives null are left out.
        for (int i = 0; imageListJson != null && i < imageListJson.length(); i++) {
            Attachment image = Attachment.parse(imageListJson.optJSONObject(i));
            if (image != null) {
                item.imageList.add(image);
            }
        }
        JSONArray lastPostListJson = json.optJSONArray("lastPostList");
        // optJSONObject returns null for an entry that is not an object, and Post.parse returns
        // null for null. Such entries are skipped. Example: [{…}, "x", {…}] gives two posts.
        for (int i = 0; lastPostListJson != null && i < lastPostListJson.length(); i++) {
            Post e = Post.parse(lastPostListJson.optJSONObject(i));
            if (e != null) {
                item.lastPostList.add(e);
            }
        }
        item.lastPostTime = json.optLong("lastPostTime");
        item.nowTime = json.optLong("nowTime");
        item.pageNum = json.optInt("pageNum");
        item.replies = json.optInt("replies");
        item.special = json.optInt("special");
        item.state = json.optInt("state");
        item.subject = json.optString("subject", null);
        item.summary = json.optString("summary", null);
        item.tag = json.optString("tag", null);
        item.themeGuild = ThemeGuild.parse(json.optJSONObject("themeGuild"));
        // A thread of no guild has an empty guild (the lists read its name).
        if (item.themeGuild == null) {
            // The replacement guild's name is null, so readers of the name get null instead of a
            // NullPointerException on the guild.
            item.themeGuild = new ThemeGuild();
        }
        item.tid = json.optInt("tid");
        item.url = json.optString("url", null);
        item.views = json.optInt("views");
        // Left null when the key is missing, if VoteDetail.parse returns null for null input as
        // the other parsers do.
        item.voteDetail = VoteDetail.parse(json.optJSONObject("voteDetail"));
        return item;
    }

    protected Theme(Parcel in) {
        authorId = in.readInt();
        authorName = in.readString();
        authorTitle = in.readString();
        closed = in.readInt();
        // digest is a boolean here but an int in PostsThread. It travels as 1 or 0.
        digest = in.readInt() == 1;
        displayOrder = in.readInt();
        in.readTypedList(imageList, Attachment.CREATOR);
        // Each Post is rebuilt by Post.CREATOR, including its own attachment and comment lists.
        in.readTypedList(lastPostList, Post.CREATOR);
        lastPostTime = in.readLong();
        nowTime = in.readLong();
        pageNum = in.readInt();
        replies = in.readInt();
        special = in.readInt();
        state = in.readInt();
        subject = in.readString();
        summary = in.readString();
        tag = in.readString();
        // parse never leaves the guild null, but a Theme built with the empty constructor can. A
        // null written here reads back as null.
        themeGuild = in.readParcelable(ThemeGuild.class.getClassLoader());
        tid = in.readInt();
        url = in.readString();
        views = in.readInt();
        voteDetail = in.readParcelable(VoteDetail.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authorId);
        dest.writeString(authorName);
        dest.writeString(authorTitle);
        dest.writeInt(closed);
        // Written as 1 or 0 to match the int the constructor reads back.
        dest.writeInt(digest ? 1 : 0);
        dest.writeInt(displayOrder);
        dest.writeTypedList(imageList);
        dest.writeTypedList(lastPostList);
        dest.writeLong(lastPostTime);
        dest.writeLong(nowTime);
        dest.writeInt(pageNum);
        dest.writeInt(replies);
        dest.writeInt(special);
        dest.writeInt(state);
        dest.writeString(subject);
        dest.writeString(summary);
        dest.writeString(tag);
        dest.writeParcelable(themeGuild, flags);
        dest.writeInt(tid);
        dest.writeString(url);
        dest.writeInt(views);
        // Written last, to match the constructor, which reads it last.
        dest.writeParcelable(voteDetail, flags);
    }

    public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
