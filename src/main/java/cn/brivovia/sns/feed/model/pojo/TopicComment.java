/*
 * Holds one comment on a topic: its id, the topic's id, text, creation time, the commenting user
 * and the user replied to. parse builds one from a JSON object, returning null for null input, and
 * parseList builds many. commenter and replyTo are nested GuildUserInfo objects, null when the
 * JSON has no object under that key. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them, so the two must change together.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态的一条评论
 */
public class TopicComment implements Parcelable {

    public static final Creator<TopicComment> CREATOR = new Creator<TopicComment>() {
        @Override
        public TopicComment createFromParcel(Parcel source) {
            return new TopicComment(source);
        }

        @Override
        public TopicComment[] newArray(int size) {
            return new TopicComment[size];
        }
    };

    public String id;
    public String topicId;
    public String content;
    public String createTime;
    public GuildUserInfo commenter;
    public GuildUserInfo replyTo;

    public TopicComment() {
    }

    public TopicComment(Parcel in) {
        id = in.readString();
        topicId = in.readString();
        content = in.readString();
        createTime = in.readString();
        // readParcelable needs GuildUserInfo's class loader to find its CREATOR, and a user
        // written as null reads back as null.
        commenter = in.readParcelable(GuildUserInfo.class.getClassLoader());
        replyTo = in.readParcelable(GuildUserInfo.class.getClassLoader());
    }

    public static TopicComment parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TopicComment info = new TopicComment();
        // optString gives an empty string, not null, for an absent key, so these fields are never
        // null after parse.
        info.id = json.optString("id");
        info.topicId = json.optString("topicId");
        info.content = json.optString("content");
        info.createTime = json.optString("createTime");
        info.commenter = GuildUserInfo.parse(json.optJSONObject("commenter"));
        // GuildUserInfo.parse returns null when optJSONObject finds no object, so replyTo may be
        // null.
        info.replyTo = GuildUserInfo.parse(json.optJSONObject("replyTo"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<TopicComment> parseList(JSONArray array) {
        // Example: an array of an object, a number and a JSON null gives a list with one comment.
        ArrayList<TopicComment> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TopicComment info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public GuildUserInfo getCommenter() {
        return commenter;
    }

    public void setCommenter(GuildUserInfo commenter) {
        this.commenter = commenter;
    }

    public GuildUserInfo getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(GuildUserInfo replyTo) {
        this.replyTo = replyTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(topicId);
        dest.writeString(content);
        dest.writeString(createTime);
        // Each nested user is written with its class name and its own writeToParcel, which
        // readParcelable in the constructor relies on.
        dest.writeParcelable(commenter, flags);
        dest.writeParcelable(replyTo, flags);
    }
}
