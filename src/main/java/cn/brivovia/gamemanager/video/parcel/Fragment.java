/*
 * Holds one segment's playback URL and writes it to a Parcel as a single string, which the Parcel
 * constructor reads back.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FragmentCreator;

/**
 * One segment of a video.
 */
public class Fragment implements Parcelable {
    /** Where the segment is played from. */
    public String url;

    public Fragment() {
    }

    public Fragment(Parcel in) {
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Parcelable.Creator CREATOR = new FragmentCreator();
}
