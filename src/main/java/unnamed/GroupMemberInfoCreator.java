/*
 * Parcelable creator for GroupMemberInfo: each instance is rebuilt through the model's Parcel
 * constructor, and arrays are allocated with the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

public final class GroupMemberInfoCreator implements Parcelable.Creator {
    /**
     * 反序列化对象
     */
    public GroupMemberInfo createFromParcel(Parcel source) {
        return new GroupMemberInfo(source);
    }

    public GroupMemberInfo[] newArray(int size) {
        return new GroupMemberInfo[size];
    }
}
