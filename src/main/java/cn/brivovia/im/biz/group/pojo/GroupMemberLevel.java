/*
 * Pairs a level id with the name the group gives it. The parcel carries the id first and then the
 * name, and both parcel methods must keep that order.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GroupMemberLevelCreator;

/**
 * A member level of a group and the name the group gives it.
 */
public class GroupMemberLevel implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GroupMemberLevelCreator();

    public int levelId;
    public String levelName;

    /**
     * Leaves levelId at 0 and levelName null until the fields are set.
     */
    public GroupMemberLevel() {
    }

    public GroupMemberLevel(Parcel in) {
        levelId = in.readInt();
        levelName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(levelId);
        dest.writeString(levelName);
    }
}
