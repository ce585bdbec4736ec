/*
 * Parcelable creator that rebuilds an ArmyAndGuildGroupInfo by handing the Parcel to that model's
 * Parcel constructor, and allocates typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;

public final class ArmyAndGuildGroupInfoCreator implements Parcelable.Creator {
    /**
     * 反序列化对象
     */
    public ArmyAndGuildGroupInfo createFromParcel(Parcel source) {
        return new ArmyAndGuildGroupInfo(source);
    }

    /**
     * Returns an array of nulls of the given size, for the platform to fill.
     */
    public ArmyAndGuildGroupInfo[] newArray(int size) {
        return new ArmyAndGuildGroupInfo[size];
    }
}
