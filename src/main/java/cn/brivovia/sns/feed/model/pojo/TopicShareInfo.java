/*
 * Holds the link card a topic shares: title, content text, image URL, link URL and a share type
 * number. parse builds one from a JSON object and returns null for null input; parseList builds
 * many. It travels inside TopicInfo's parcel, where writeToParcel and the Parcel constructor must
 * keep the four strings and the int in the same order.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态分享的链接卡片
 */
public class TopicShareInfo implements Parcelable {

    /**
     * TopicInfo's constructor reads the nested card through readParcelable, which finds this
     * CREATOR using the class loader it is given.
     */
    public static final Creator<TopicShareInfo> CREATOR = new Creator<TopicShareInfo>() {
        @Override
        public TopicShareInfo createFromParcel(Parcel source) {
            return new TopicShareInfo(source);
        }

        @Override
        public TopicShareInfo[] newArray(int size) {
            return new TopicShareInfo[size];
        }
    };

    public String shareTitle;
    public String shareContent;
    public String shareImageUrl;
    public String shareUrl;
    public int shareType;

    public TopicShareInfo() {
    }

    public TopicShareInfo(Parcel in) {
        shareTitle = in.readString();
        shareContent = in.readString();
        shareImageUrl = in.readString();
        shareUrl = in.readString();
        shareType = in.readInt();
    }

    /**
     * Absent keys give empty strings and a shareType of 0, so no field is null after parse.
     */
    public static TopicShareInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TopicShareInfo info = new TopicShareInfo();
        info.shareTitle = json.optString("shareTitle");
        info.shareContent = json.optString("shareContent");
        info.shareImageUrl = json.optString("shareImageUrl");
        info.shareUrl = json.optString("shareUrl");
        info.shareType = json.optInt("shareType");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<TopicShareInfo> parseList(JSONArray array) {
        // Example: an array of two objects and a string gives a list of two cards, and a null
        // array gives an empty list.
        ArrayList<TopicShareInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TopicShareInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: four strings in this order, then
        // shareType.
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareImageUrl);
        dest.writeString(shareUrl);
        dest.writeInt(shareType);
    }
}
