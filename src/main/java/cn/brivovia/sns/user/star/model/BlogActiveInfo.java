/*
 * Extends the base user entry with follow status, gender, order number and thread count, all plain
 * ints, and carries every field across a Parcel.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BlogActiveInfoCreator;

public class BlogActiveInfo extends BoardBaseUserInfo{
    public int mFollowStatus;
    public int mGender;
    public int mOrderNo;
    public int mThreads;

    public int getFollowStatus() {
        return mFollowStatus;
    }

    /**
     * StarListFragment calls this after a successful follow reply, then asks the loader to report
     * the change.
     */
    public void setFollowStatus(int followStatus) {
        mFollowStatus = followStatus;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public int getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(int orderNo) {
        mOrderNo = orderNo;
    }

    public int getThreads() {
        return mThreads;
    }

    public void setThreads(int threads) {
        mThreads = threads;
    }

    public BlogActiveInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field itself instead of calling super, in the order ucid, name, threads,
        // gender, photo, follow status, order number. The Parcel constructor reads in the same
        // order, so a new field must go into both at the same position.
        dest.writeLong(this.mUcid);
        dest.writeString(this.mUserName);
        dest.writeInt(this.mThreads);
        dest.writeInt(this.mGender);
        dest.writeString(this.mPhotoUrl);
        dest.writeInt(this.mFollowStatus);
        dest.writeInt(this.mOrderNo);
    }

    public BlogActiveInfo(Parcel in) {
        this.mUcid = in.readLong();
        this.mUserName = in.readString();
        this.mThreads = in.readInt();
        this.mGender = in.readInt();
        this.mPhotoUrl = in.readString();
        this.mFollowStatus = in.readInt();
        this.mOrderNo = in.readInt();
    }

    public static final Creator<BlogActiveInfo> CREATOR = new BlogActiveInfoCreator();
}
