/*
 * Holds one star user's profile data: ucid, name, gender, photo and background URLs, fan count,
 * order number, follow status and forum id. It converts that data to and from an Android Parcel.
 */
package cn.brivovia.sns.user.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StarDetailInfoCreator;

public class StarDetailInfo implements Parcelable {

    public long ucid;
    public String userName;
    public int gender;
    public String photoUrl;

    public String backgroundUrl;

    public int fansCount;

    public int orderNo;

    public int followStatus;

    public int forumId;

    public StarDetailInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in exactly this order, so any new or
        // reordered field must change at the same position in both methods.
        dest.writeLong(this.ucid);
        dest.writeString(this.userName);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeString(this.backgroundUrl);
        dest.writeInt(this.fansCount);
        dest.writeInt(this.orderNo);
        dest.writeInt(this.followStatus);
        dest.writeInt(this.forumId);
    }

    public StarDetailInfo(Parcel in) {
        this.ucid = in.readLong();
        this.userName = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.backgroundUrl = in.readString();
        this.fansCount = in.readInt();
        this.orderNo = in.readInt();

        this.followStatus = in.readInt();
        this.forumId = in.readInt();
    }

    /**
     * The Parcelable contract needs this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<StarDetailInfo> CREATOR = new StarDetailInfoCreator();
}
