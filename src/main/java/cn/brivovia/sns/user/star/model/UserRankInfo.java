/*
 * Describes one ranked user. It adds flower count, follow status, gender and rank position to the
 * base user fields and flattens them all into a Parcel. A Parcel holds no field names, so
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and
 * types. A field added to only one of them shifts every later read.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserRankInfoCreator;

public class UserRankInfo extends BoardBaseUserInfo {
    public int mFlowerCount;
    /**
     * Read by BoardBaseHolder.bindFollowButton. The value 1 gives a disabled mutual-follow label
     * and 3 a disabled blocked label. Any other value leaves the follow button enabled.
     */
    public int mFollowStatus;
    public int mGender;
    public int mOrderNo;


    public int getFlowerCount() {
        return mFlowerCount;
    }

    public void setFlowerCount(int mFlowerCount) {
        this.mFlowerCount = mFlowerCount;
    }

    public int getFollowStatus() {
        return mFollowStatus;
    }

    public void setFollowStatus(int mFollowStatus) {
        this.mFollowStatus = mFollowStatus;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int mGender) {
        this.mGender = mGender;
    }

    public int getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(int no) {
        this.mOrderNo = no;
    }

    public UserRankInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is orderNo, flowerCount, ucid, name, gender, photo, followStatus, and the
        // Parcel constructor below must mirror it.
        dest.writeInt(this.mOrderNo) ;
        dest.writeInt(this.mFlowerCount) ;
        dest.writeLong(this.mUcid) ;
        dest.writeString(this.mUserName) ;
        dest.writeInt(this.mGender) ;
        dest.writeString(this.mPhotoUrl) ;
        dest.writeInt(this.mFollowStatus);
    }

    public UserRankInfo(Parcel in) {
        this.mOrderNo = in.readInt() ;
        this.mFlowerCount = in.readInt() ;
        this.mUcid = in.readLong() ;
        this.mUserName = in.readString() ;
        this.mGender = in.readInt();
        this.mPhotoUrl = in.readString() ;
        this.mFollowStatus = in.readInt();
    }


    public static final Parcelable.Creator<UserRankInfo> CREATOR = new UserRankInfoCreator();


}
