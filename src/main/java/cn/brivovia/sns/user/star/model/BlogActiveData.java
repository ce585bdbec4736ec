/*
 * Holds one board of BlogActiveInfo entries together with the current user's own entry and carries
 * both as a Parcelable. StarListFragment calls containUser on it when a follow state changes, to
 * decide whether this board needs reloading.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.BlogActiveDataCreator;
import unnamed.UserMembershipChecker;

public class BlogActiveData implements Parcelable, UserMembershipChecker {
    public BlogActiveInfo mCurrentUser;
    public List<BlogActiveInfo> mList;

    public BlogActiveInfo getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(BlogActiveInfo currentUser) {
        mCurrentUser = currentUser;
    }

    public List<BlogActiveInfo> getList() {
        return mList;
    }

    public void setList(List<BlogActiveInfo> list) {
        mList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is the current user, then the list; the Parcel constructor reads back in
        // exactly this order.
        dest.writeParcelable(this.mCurrentUser, 0);
        dest.writeTypedList(mList);
    }

    public BlogActiveData() {
    }

    public BlogActiveData(Parcel in) {
        this.mCurrentUser = in.readParcelable(BlogActiveInfo.class.getClassLoader());
        this.mList = in.createTypedArrayList(BlogActiveInfo.CREATOR);
    }

    @Override
    public boolean containUser(long ucid) {
        boolean result = false;
        // A null list counts as empty and null entries are skipped, so the answer is false rather
        // than an exception; mCurrentUser is never checked. Example: with ucids 5 and 9 in the
        // list, containUser(9) returns true on the second entry.
        int size = mList == null ? 0 : mList.size();
        for (int i = 0; i < size; i++) {
            BoardBaseUserInfo info = mList.get(i);
            if (info != null && info.getUcid() == ucid) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static final Creator<BlogActiveData> CREATOR = new BlogActiveDataCreator();
}
