/*
 * Rebuilds AdTextPic objects from a parcel by passing the parcel and this creator to AdTextPic's
 * constructor. It also makes typed arrays for them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;

/**
 * Parcel creator for AdTextPic.
 */
public final class AdTextPicCreator implements Parcelable.Creator<AdTextPic> {
    @Override
    public final AdTextPic createFromParcel(Parcel source) {
        return new AdTextPic(source, this);
    }

    @Override
    public final AdTextPic[] newArray(int size) {
        return new AdTextPic[size];
    }
}
