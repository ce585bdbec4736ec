/*
 * Holds one flower-ranking snapshot: an entry for the viewing user plus a list of ranked entries,
 * which it carries between Android components as a Parcelable. writeToParcel writes the current
 * user first and then the list, and the Parcel constructor reads them back in that same order, so
 * the two must be changed together. containUser searches only the list.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserMembershipChecker;
import unnamed.UserRankDataCreator;

public class UserRankData implements Parcelable,UserMembershipChecker {
    public UserRankInfo mCurrentUser;
    public List<UserRankInfo> mList;

    public UserRankInfo getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(UserRankInfo currentUser) {
        this.mCurrentUser = currentUser;
    }

    public List<UserRankInfo> getList() {
        return mList;
    }

    public void setList(List<UserRankInfo> list) {
        this.mList = list;
    }

    /**
     * Creates the list on first use, so items can be added after the no-arg constructor or after
     * setList(null).
     */
    public void addItem(UserRankInfo item) {
        if (this.mList == null) {
            this.mList = new ArrayList<UserRankInfo>();
        }
        mList.add(item);
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records a null current user as null, and readParcelable in the Parcel
        // constructor restores it as null.
        dest.writeParcelable(mCurrentUser, 0);
        dest.writeTypedList(mList);
    }

    public UserRankData() {

    }

    public UserRankData(Parcel in) {
        mCurrentUser = in.readParcelable(UserRankInfo.class.getClassLoader());
        mList = in.createTypedArrayList(UserRankInfo.CREATOR);
    }


    public static final Parcelable.Creator<UserRankData> CREATOR = new UserRankDataCreator();

    @Override
    public boolean containUser(long ucid) {
        boolean isIn = false;
        int size = mList == null?0:mList.size();
        for(int index = 0; index < size; index++){
            BoardBaseUserInfo item = mList.get(index);
            if(item != null && item.getUcid() == ucid){
                isIn = true;
                break;
            }
        }
        return isIn;
    }
}
