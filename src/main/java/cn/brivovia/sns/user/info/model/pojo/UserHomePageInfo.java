/*
 * Gathers everything a user's homepage shows into one object built from two responses. parseFromCS
 * fills the basic info, guild, membership, level, post, settings and empty-item hints.
 * parseFromSNS fills the photos, voice, games, remark, relation, topic photos, hobby categories
 * and friend flag. The two set separate fields, so passing the instance returned by one into the
 * other merges them in either order. writeToParcel writes every part in a fixed order, each nested
 * part through its own Parcelable, and the Parcel constructor reads them back in that order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户主页：客户端服务器（资料、公会、会员、等级）与社区服务器（相册、关系、语音、备注、兴趣、动态图片）两部分合成
 */
public class UserHomePageInfo implements Parcelable {

    public static final Creator<UserHomePageInfo> CREATOR = new Creator<UserHomePageInfo>() {
        @Override
        public UserHomePageInfo createFromParcel(Parcel source) {
            return new UserHomePageInfo(source);
        }

        @Override
        public UserHomePageInfo[] newArray(int size) {
            return new UserHomePageInfo[size];
        }
    };

    public UserBasicInfo userBasicInfo;
    public UserGuildInfo userGuildInfo;
    public UserMemberInfo userMemberInfo;
    public UserLevelInfo userLevelInfo;
    public UserPostInfo userPostInfo;
    public UserHomeConfigInfo userHomeConfigInfo;
    public UserDefaultInfo userDefaultInfo;
    public UserPhotoInfo userPhotoInfo;
    public UserVoiceInfo userVoiceInfo;
    public UserPlayGameInfo userPlayGameInfo;
    public UserRemarkInfo userRemarkInfo;
    public UserRelationInfo userRelationInfo;
    public UserTopicPhotoListInfo userTopicPhotoListInfo;
    /**
     * Starts non-null so readTypedList in the Parcel constructor has a list to fill; parseFromSNS
     * replaces it with a fresh list.
     */
    public ArrayList<UserHobbyCategory> userHobbyCategories = new ArrayList<>();
    public boolean isFriend;

    public UserHomePageInfo() {
    }

    public UserHomePageInfo(Parcel in) {
        // Each part is read with its own class's loader so that its CREATOR can be found. A part
        // that writeParcelable wrote as null comes back null.
        userBasicInfo = in.readParcelable(UserBasicInfo.class.getClassLoader());
        userGuildInfo = in.readParcelable(UserGuildInfo.class.getClassLoader());
        userMemberInfo = in.readParcelable(UserMemberInfo.class.getClassLoader());
        userLevelInfo = in.readParcelable(UserLevelInfo.class.getClassLoader());
        userPostInfo = in.readParcelable(UserPostInfo.class.getClassLoader());
        userHomeConfigInfo = in.readParcelable(UserHomeConfigInfo.class.getClassLoader());
        userDefaultInfo = in.readParcelable(UserDefaultInfo.class.getClassLoader());
        userPhotoInfo = in.readParcelable(UserPhotoInfo.class.getClassLoader());
        userVoiceInfo = in.readParcelable(UserVoiceInfo.class.getClassLoader());
        userPlayGameInfo = in.readParcelable(UserPlayGameInfo.class.getClassLoader());
        userRemarkInfo = in.readParcelable(UserRemarkInfo.class.getClassLoader());
        userRelationInfo = in.readParcelable(UserRelationInfo.class.getClassLoader());
        userTopicPhotoListInfo = in.readParcelable(UserTopicPhotoListInfo.class.getClassLoader());
        // The hobby list and the friend flag come last because writeToParcel writes them after all
        // thirteen nested parts. Any new part must be added at the same position on both sides.
        in.readTypedList(userHobbyCategories, UserHobbyCategory.CREATOR);
        isFriend = in.readInt() == 1;
    }

    public static UserHomePageInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserHomePageInfo info = new UserHomePageInfo();

        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserHomePageInfo> parseList(JSONArray array) {
        ArrayList<UserHomePageInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserHomePageInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** Fills the client server's part (basic info, guild, membership, level, post, settings) into info, a new one when null. */
    public static UserHomePageInfo parseFromCS(JSONObject json, UserHomePageInfo info) {
        // A new instance is created when none is given, so this method can run first or alone.
        // When one is given, only the client-server fields below are overwritten and the community
        // fields stay as they were.
        if (info == null) {
            info = new UserHomePageInfo();
        }
        if (json != null) {
            // Each part is replaced, not merged. A missing key sets the field to whatever that
            // part's parse returns for null, which is null for UserBasicInfo, UserGuildInfo,
            // UserHomeConfigInfo and UserDefaultInfo.
            info.userBasicInfo = UserBasicInfo.parse(json.optJSONObject("basicInfo"));
            info.userGuildInfo = UserGuildInfo.parse(json.optJSONObject("guildInfo"));
            info.userMemberInfo = UserMemberInfo.parse(json.optJSONObject("memberInfo"));
            info.userLevelInfo = UserLevelInfo.parse(json.optJSONObject("levelInfo"));
            info.userPostInfo = UserPostInfo.parse(json.optJSONObject("postInfo"));
            info.userHomeConfigInfo = UserHomeConfigInfo.parse(json.optJSONObject("homeConfig"));
            info.userDefaultInfo = UserDefaultInfo.parse(json.optJSONObject("defaultInfo"));
        }
        return info;
    }

    /** Fills the community server's part (photos, voice, games, remark, relation, hobbies, topic photos) into info, a new one when null. */
    public static UserHomePageInfo parseFromSNS(JSONObject json, UserHomePageInfo info) {
        // This method follows the same pattern as parseFromCS but touches only the
        // community-server fields, so calling it before or after parseFromCS gives the same
        // combined object.
        if (info == null) {
            info = new UserHomePageInfo();
        }
        if (json != null) {
            info.userPhotoInfo = UserPhotoInfo.parse(json.optJSONObject("photoInfo"));
            info.userVoiceInfo = UserVoiceInfo.parse(json.optJSONObject("voiceInfo"));
            info.userPlayGameInfo = UserPlayGameInfo.parse(json.optJSONObject("playGameInfo"));
            info.userRemarkInfo = UserRemarkInfo.parse(json.optJSONObject("remarkInfo"));
            info.userRelationInfo = UserRelationInfo.parse(json.optJSONObject("relationInfo"));
            info.userTopicPhotoListInfo = UserTopicPhotoListInfo.parse(json.optJSONObject("topicPhotoInfo"));
            // UserHobbyCategory.parseList never returns null, so a missing "hobbyCategories" array
            // leaves an empty list rather than null.
            info.userHobbyCategories = UserHobbyCategory.parseList(json.optJSONArray("hobbyCategories"));
            // optBoolean gives false when "isFriend" is missing or is not a boolean.
            info.isFriend = json.optBoolean("isFriend");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each part's class name before its data, or a null marker for a
        // null part. That is why the constructor can read back parts that were never parsed.
        dest.writeParcelable(userBasicInfo, flags);
        dest.writeParcelable(userGuildInfo, flags);
        dest.writeParcelable(userMemberInfo, flags);
        dest.writeParcelable(userLevelInfo, flags);
        dest.writeParcelable(userPostInfo, flags);
        dest.writeParcelable(userHomeConfigInfo, flags);
        dest.writeParcelable(userDefaultInfo, flags);
        dest.writeParcelable(userPhotoInfo, flags);
        dest.writeParcelable(userVoiceInfo, flags);
        dest.writeParcelable(userPlayGameInfo, flags);
        dest.writeParcelable(userRemarkInfo, flags);
        dest.writeParcelable(userRelationInfo, flags);
        dest.writeParcelable(userTopicPhotoListInfo, flags);
        dest.writeTypedList(userHobbyCategories);
        // Written as 1 or 0, and the constructor treats only 1 as true.
        dest.writeInt(isFriend ? 1 : 0);
    }
}
