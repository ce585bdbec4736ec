/*
 * Parcelable creator for GroupInfo, rebuilding each instance through its Parcel constructor and
 * sizing arrays on request.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

public final class GroupInfoCreator implements Parcelable.Creator {
    /**
     * 反序列化对象
     */
    public GroupInfo createFromParcel(Parcel source) {
        return new GroupInfo(source);
    }

    public GroupInfo[] newArray(int size) {
        return new GroupInfo[size];
    }
}
