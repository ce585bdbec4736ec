/*
 * An empty Parcelable: it writes no fields to a Parcel and its Parcel constructor reads none, so
 * the two sides stay in step.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PosterInfoCreator;

/**
 * A video's poster picture.
 */
public class PosterInfo implements Parcelable {

    public PosterInfo() {
    }

    public PosterInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator CREATOR = new PosterInfoCreator();
}
