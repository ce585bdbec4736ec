/*
 * Rebuilds a Headline by handing the parcel and this creator to Headline's constructor, and makes
 * Headline arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.Headline;

/**
 * Parcel creator for Headline.
 */
public final class HeadlineCreator implements Parcelable.Creator<Headline> {
    @Override
    public final Headline createFromParcel(Parcel source) {
        return new Headline(source, this);
    }

    @Override
    public final Headline[] newArray(int size) {
        return new Headline[size];
    }
}
