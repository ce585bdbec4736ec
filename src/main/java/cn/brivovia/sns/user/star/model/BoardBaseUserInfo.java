/*
 * Base for board user entries, holding the ucid, photo URL and name. StarListFragment reads the
 * ucid to open a user's home, to send a follow request and to match follow-state changes.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BoardBaseUserInfoCreator;

public class BoardBaseUserInfo implements Parcelable {
    public long mUcid;

    public String mPhotoUrl;

    public String mUserName;

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public long getUcid() {
        return mUcid;
    }

    public void setUcid(long ucid) {
        mUcid = ucid;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is ucid, name, photo, which differs from declaration order; the subclasses
        // shown write their own full layout rather than building on this one.
        dest.writeLong(this.mUcid);
        dest.writeString(this.mUserName);
        dest.writeString(this.mPhotoUrl);
    }

    public BoardBaseUserInfo() {
    }

    public BoardBaseUserInfo(Parcel in) {
        this.mUcid = in.readLong();
        this.mUserName = in.readString();
        this.mPhotoUrl = in.readString();
    }

    public static final Creator<BoardBaseUserInfo> CREATOR = new BoardBaseUserInfoCreator();
}
