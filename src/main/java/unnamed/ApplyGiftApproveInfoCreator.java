/*
 * Parcelable creator that rebuilds ApplyGiftApproveInfo objects from a Parcel through their Parcel
 * constructor and sizes typed arrays of them for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;

public final class ApplyGiftApproveInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ApplyGiftApproveInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApplyGiftApproveInfo[size];
    }
}
