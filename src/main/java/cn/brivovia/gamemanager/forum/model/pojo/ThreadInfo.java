/*
 * Bundles the pieces of one thread page: forum, thread, vote detail and guild. parse hands each
 * key to that class's parser, and PostsThread and ThemeGuild return null when their key is
 * missing. hasVote and getDrawableByState read the parsed parts. The Parcel pair writes and reads
 * the four nested Parcelables in one fixed order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: ThreadInfo, as the forum server sends it (members by the same names).
 */
public class ThreadInfo implements Parcelable {
    public Forum forum;
    public PostsThread thread;
    public VoteDetail voteDetail;
    public ThemeGuild themeGuild;

    public ThreadInfo() {
    }

    /** Null for none. */
    public static ThreadInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ThreadInfo item = new ThreadInfo();
        item.forum = Forum.parse(json.optJSONObject("forum"));
        item.thread = PostsThread.parse(json.optJSONObject("thread"));
        item.voteDetail = VoteDetail.parse(json.optJSONObject("voteDetail"));
        // Unlike Theme.parse, a missing guild is left null here, so readers of themeGuild must
        // check for null.
        item.themeGuild = ThemeGuild.parse(json.optJSONObject("themeGuild"));
        return item;
    }

    public boolean hasVote() {
        // Only tells whether voteDetail is set. It does not look inside it.
        return voteDetail != null;
    }

    /** The icon of the thread's state: top, digest or closed; 0 for none. */
    public int getDrawableByState() {
        // With no thread, there is no state to show.
        if (thread == null) {
            return 0;
        }
        // Checks run top, then digest, then closed, and the first value above 0 wins. Example: top
        // 1 and closed 1 gives the top icon; top 0, digest 0 and closed 2 gives the closed icon.
        if (thread.top > 0) {
            return cn.brivovia.gamemanager.R.drawable.forum_thread_state_top;
        }
        if (thread.digest > 0) {
            return cn.brivovia.gamemanager.R.drawable.forum_thread_state_digest;
        }
        if (thread.closed > 0) {
            return cn.brivovia.gamemanager.R.drawable.forum_thread_state_closed;
        }
        return 0;
    }

    protected ThreadInfo(Parcel in) {
        // Each readParcelable uses the nested class's loader to find its CREATOR. The order must
        // match writeToParcel, and a part written as null reads back as null.
        forum = in.readParcelable(Forum.class.getClassLoader());
        thread = in.readParcelable(PostsThread.class.getClassLoader());
        voteDetail = in.readParcelable(VoteDetail.class.getClassLoader());
        themeGuild = in.readParcelable(ThemeGuild.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(forum, flags);
        dest.writeParcelable(thread, flags);
        dest.writeParcelable(voteDetail, flags);
        dest.writeParcelable(themeGuild, flags);
    }

    public static final Parcelable.Creator<ThreadInfo> CREATOR = new Parcelable.Creator<ThreadInfo>() {
        @Override
        public ThreadInfo createFromParcel(Parcel source) {
            return new ThreadInfo(source);
        }

        @Override
        public ThreadInfo[] newArray(int size) {
            return new ThreadInfo[size];
        }
    };
}
