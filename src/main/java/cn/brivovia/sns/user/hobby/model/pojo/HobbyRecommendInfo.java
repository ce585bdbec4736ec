/*
 * Pairs a block of recommended users with a tag category. It is built from JSON by parse or
 * parseList and passed on as a Parcelable that nests both parts. The parcel constructor reads in
 * the same order writeToParcel writes: user info first, then tag info.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 某个兴趣标签的推荐：同好的用户与相关标签
 */
public class HobbyRecommendInfo implements Parcelable {

    public static final Creator<HobbyRecommendInfo> CREATOR = new Creator<HobbyRecommendInfo>() {
        @Override
        public HobbyRecommendInfo createFromParcel(Parcel source) {
            return new HobbyRecommendInfo(source);
        }

        @Override
        public HobbyRecommendInfo[] newArray(int size) {
            return new HobbyRecommendInfo[size];
        }
    };

    public RecommendUserInfo recommendUserInfo;
    public UserHobbyCategory recommendTagInfo;

    public HobbyRecommendInfo() {
    }

    public HobbyRecommendInfo(Parcel in) {
        // Each nested part is read with its own class's loader so its CREATOR can be found. A part
        // written as null comes back as null.
        recommendUserInfo = in.readParcelable(RecommendUserInfo.class.getClassLoader());
        recommendTagInfo = in.readParcelable(UserHobbyCategory.class.getClassLoader());
    }

    public static HobbyRecommendInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        HobbyRecommendInfo info = new HobbyRecommendInfo();
        // A missing userInfo object makes RecommendUserInfo.parse return null, yet the wrapper is
        // still returned, so recommendUserInfo may be null.
        info.recommendUserInfo = RecommendUserInfo.parse(json.optJSONObject("userInfo"));
        info.recommendTagInfo = UserHobbyCategory.parse(json.optJSONObject("tagInfo"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<HobbyRecommendInfo> parseList(JSONArray array) {
        ArrayList<HobbyRecommendInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                HobbyRecommendInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the reads in the parcel constructor.
        dest.writeParcelable(recommendUserInfo, flags);
        dest.writeParcelable(recommendTagInfo, flags);
    }
}
