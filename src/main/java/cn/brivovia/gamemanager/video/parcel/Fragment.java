package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FragmentCreator;

/**
 * One segment of a video.
 */
public class Fragment implements Parcelable {

    public Fragment() {
    }

    public Fragment(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator CREATOR = new FragmentCreator();
}
