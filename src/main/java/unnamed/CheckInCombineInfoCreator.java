/*
 * Turns a Parcel back into a CheckInCombineInfo by handing the whole parcel, together with this
 * creator, to the model's own constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInCombineInfo;

/**
 * Parcel creator for CheckInCombineInfo.
 */
public final class CheckInCombineInfoCreator implements Parcelable.Creator<CheckInCombineInfo> {
    @Override
    public final CheckInCombineInfo createFromParcel(Parcel source) {
        return new CheckInCombineInfo(source, this);
    }

    @Override
    public final CheckInCombineInfo[] newArray(int size) {
        // Every slot starts null, and a size of zero gives an empty array.
        return new CheckInCombineInfo[size];
    }
}
