/*
 * Holds one topic in the feed: author, text, publish and source types, pin and like state, counts,
 * video links, photos, share card, comments, liked users and an expanded flag for display. parse
 * builds it from JSON and delegates the nested parts to GuildUserInfo, TopicComment and
 * TopicShareInfo. It crosses a Parcel through writeToParcel and the Parcel constructor, which read
 * and write the fields in one shared order. cloneTopicInfo uses that round trip to copy one
 * topic's content onto another instance while keeping the target's expandState.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条动态
 */
public class TopicInfo implements Parcelable {

    /**
     * Used by readParcelable, readTypedList and createFromParcel wherever a topic is rebuilt from
     * a parcel.
     */
    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel source) {
            return new TopicInfo(source);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            return new TopicInfo[size];
        }
    };

    public String id;
    public GuildUserInfo author;
    public String text;
    public int publishType;
    public int fromType;
    public boolean pinned;
    public String createTime;
    public String spacingDistance;
    public int commentCount;
    public int likeCount;
    public boolean liked;
    public String videoUrl;
    public String videoRemoteUrl;
    /**
     * The lists start empty, so a topic built by the no-argument constructor never has null
     * collections. parse appends to photos but replaces comments and likedUsers.
     */
    public List<String> photos = new ArrayList<>();
    public TopicShareInfo shareInfo;
    public ArrayList<TopicComment> comments = new ArrayList<>();
    public List<GuildUserInfo> likedUsers = new ArrayList<>();
    /**
     * Not read from JSON: only parceled, and left unchanged by cloneTopicInfo.
     */
    public int expandState;

    public TopicInfo() {
    }

    public TopicInfo(Parcel in) {
        id = in.readString();
        author = in.readParcelable(GuildUserInfo.class.getClassLoader());
        text = in.readString();
        publishType = in.readInt();
        fromType = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
        pinned = in.readInt() == 1;
        createTime = in.readString();
        spacingDistance = in.readString();
        commentCount = in.readInt();
        likeCount = in.readInt();
        liked = in.readInt() == 1;
        videoUrl = in.readString();
        videoRemoteUrl = in.readString();
        // readStringList fills the empty list already set up by the field initializer, which runs
        // before this constructor body.
        in.readStringList(photos);
        shareInfo = in.readParcelable(TopicShareInfo.class.getClassLoader());
        // readTypedList fills the initialized lists, rebuilding each element with the given
        // CREATOR.
        in.readTypedList(comments, TopicComment.CREATOR);
        in.readTypedList(likedUsers, GuildUserInfo.CREATOR);
        expandState = in.readInt();
    }

    public static TopicInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TopicInfo info = new TopicInfo();
        info.id = json.optString("id");
        info.author = GuildUserInfo.parse(json.optJSONObject("author"));
        info.text = json.optString("text");
        info.publishType = json.optInt("publishType");
        info.fromType = json.optInt("fromType");
        // optBoolean gives false when the key is absent, so a topic without "pinned" reads as
        // unpinned.
        info.pinned = json.optBoolean("pinned");
        info.createTime = json.optString("createTime");
        info.spacingDistance = json.optString("spacingDistance");
        info.commentCount = json.optInt("commentCount");
        info.likeCount = json.optInt("likeCount");
        info.liked = json.optBoolean("liked");
        info.videoUrl = json.optString("videoUrl");
        info.videoRemoteUrl = json.optString("videoRemoteUrl");
        // An absent photos array leaves the list empty; otherwise each entry is added as a string,
        // one element per array entry.
        JSONArray photosArray = json.optJSONArray("photos");
        if (photosArray != null) {
            for (int i = 0; i < photosArray.length(); i++) {
                info.photos.add(photosArray.optString(i));
            }
        }
        info.shareInfo = TopicShareInfo.parse(json.optJSONObject("shareInfo"));
        // Both helpers return an empty list for an absent array, so comments and likedUsers are
        // never null after parse.
        info.comments = TopicComment.parseList(json.optJSONArray("comments"));
        info.likedUsers = GuildUserInfo.parseList(json.optJSONArray("likedUsers"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<TopicInfo> parseList(JSONArray array) {
        ArrayList<TopicInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TopicInfo info = parse(array.optJSONObject(i));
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

    public GuildUserInfo getAuthor() {
        return author;
    }

    public void setAuthor(GuildUserInfo author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSpacingDistance() {
        return spacingDistance;
    }

    public void setSpacingDistance(String spacingDistance) {
        this.spacingDistance = spacingDistance;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoRemoteUrl() {
        return videoRemoteUrl;
    }

    public void setVideoRemoteUrl(String videoRemoteUrl) {
        this.videoRemoteUrl = videoRemoteUrl;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public TopicShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(TopicShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ArrayList<TopicComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<TopicComment> comments) {
        this.comments = comments;
    }

    public List<GuildUserInfo> getLikedUsers() {
        return likedUsers;
    }

    public void setLikedUsers(List<GuildUserInfo> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public int getExpandState() {
        return expandState;
    }

    public void setExpandState(int expandState) {
        this.expandState = expandState;
    }

    /**
     * Copies every field of {@code from} onto {@code to}; the expanded state stays the one shown.
     */
    public static void cloneTopicInfo(TopicInfo from, TopicInfo to) {
        // The copy is a deep copy made by writing from into a Parcel and reading it back, so to
        // gets its own author, lists and share card instead of sharing from's objects.
        Parcel parcel = Parcel.obtain();
        from.writeToParcel(parcel, 0);
        // The position is rewound to 0 so the constructor reads from the start of what was just
        // written.
        parcel.setDataPosition(0);
        TopicInfo copy = new TopicInfo(parcel);
        // Recycling is done only once copy is fully built, since the constructor reads from the
        // parcel.
        parcel.recycle();
        to.id = copy.id;
        to.author = copy.author;
        to.text = copy.text;
        to.publishType = copy.publishType;
        to.fromType = copy.fromType;
        to.pinned = copy.pinned;
        to.createTime = copy.createTime;
        to.spacingDistance = copy.spacingDistance;
        to.commentCount = copy.commentCount;
        to.likeCount = copy.likeCount;
        to.liked = copy.liked;
        to.videoUrl = copy.videoUrl;
        to.videoRemoteUrl = copy.videoRemoteUrl;
        to.photos = copy.photos;
        to.shareInfo = copy.shareInfo;
        to.comments = copy.comments;
        // expandState is read into copy but never assigned, so to keeps its own value.
        to.likedUsers = copy.likedUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(author, flags);
        dest.writeString(text);
        dest.writeInt(publishType);
        dest.writeInt(fromType);
        dest.writeInt(pinned ? 1 : 0);
        dest.writeString(createTime);
        dest.writeString(spacingDistance);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeInt(liked ? 1 : 0);
        dest.writeString(videoUrl);
        dest.writeString(videoRemoteUrl);
        // The lists and nested parcelables follow the scalar fields here in the same order the
        // constructor reads them; expandState comes last.
        dest.writeStringList(photos);
        dest.writeParcelable(shareInfo, flags);
        dest.writeTypedList(comments);
        dest.writeTypedList(likedUsers);
        dest.writeInt(expandState);
    }
}
