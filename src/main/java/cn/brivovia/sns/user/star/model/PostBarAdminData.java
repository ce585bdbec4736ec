/*
 * Holds one board of PostBarAdminInfo entries along with the current user's entry and carries both
 * across a Parcel. Its containUser check lets StarListFragment spot which board lists a user whose
 * follow state has just changed.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.PostBarAdminDataCreator;
import unnamed.UserMembershipChecker;

public class PostBarAdminData implements Parcelable, UserMembershipChecker {
    public PostBarAdminInfo mCurrentUser;
    public List<PostBarAdminInfo> mList;

    public PostBarAdminInfo getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(PostBarAdminInfo currentUser) {
        mCurrentUser = currentUser;
    }

    public List<PostBarAdminInfo> getList() {
        return mList;
    }

    public void setList(List<PostBarAdminInfo> list) {
        mList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The current user is written before the list, and the Parcel constructor reads them back
        // in that same order.
        dest.writeParcelable(this.mCurrentUser, 0);
        dest.writeTypedList(mList);
    }

    public PostBarAdminData() {
    }

    public PostBarAdminData(Parcel in) {
        this.mCurrentUser = in.readParcelable(PostBarAdminInfo.class.getClassLoader());
        this.mList = in.createTypedArrayList(PostBarAdminInfo.CREATOR);
    }

    @Override
    public boolean containUser(long ucid) {
        boolean result = false;
        // Treats a null list as empty and skips null entries, returning false instead of failing;
        // the current user entry is not searched. Example: with ucids 4 and 7 listed,
        // containUser(4) stops at the first entry.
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

    public static final Creator<PostBarAdminData> CREATOR = new PostBarAdminDataCreator();
}
