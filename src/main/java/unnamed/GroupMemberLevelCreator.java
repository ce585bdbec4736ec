/*
 * Parcelable creator for GroupMemberLevel: each instance is rebuilt through the model's Parcel
 * constructor, and arrays are allocated with the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;

public final class GroupMemberLevelCreator implements Parcelable.Creator {
    @Override
    public GroupMemberLevel createFromParcel(Parcel source) {
        return new GroupMemberLevel(source);
    }

    @Override
    public GroupMemberLevel[] newArray(int size) {
        return new GroupMemberLevel[size];
    }

}
