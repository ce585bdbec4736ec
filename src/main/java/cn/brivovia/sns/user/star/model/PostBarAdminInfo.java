/*
 * Adds follow status and gender to the base user entry; its follow status is the one
 * StarListFragment updates for board type 3.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PostBarAdminInfoCreator;

public class PostBarAdminInfo extends BoardBaseUserInfo{

    public int mFollowStatus;
    public int mGender;

    public int getFollowStatus() {
        return mFollowStatus;
    }

    public void setFollowStatus(int followStatus) {
        mFollowStatus = followStatus;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public PostBarAdminInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes its own full layout instead of calling super: ucid, name, gender, photo, follow
        // status. The Parcel constructor reads the same order, so both change together.
        dest.writeLong(this.mUcid);
        dest.writeString(this.mUserName);
        dest.writeInt(this.mGender);
        dest.writeString(this.mPhotoUrl);
        dest.writeInt(this.mFollowStatus);
    }

    public PostBarAdminInfo(Parcel in) {
        this.mUcid = in.readLong();
        this.mUserName = in.readString();
        this.mGender = in.readInt();
        this.mPhotoUrl = in.readString();
        this.mFollowStatus = in.readInt();
    }

    public static final Creator<PostBarAdminInfo> CREATOR = new PostBarAdminInfoCreator();
}
