/*
 * Holds a video's segments and writes them to a Parcel as one Parcelable array, which the Parcel
 * constructor reads back using Fragment's class loader.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.VideoInfoCreator;

/**
 * A video: its segments, played one after the other.
 */
public class VideoInfo implements Parcelable {
    public Fragment[] fragments;

    public VideoInfo() {
    }

    public VideoInfo(Parcel in) {
        Parcelable[] items = in.readParcelableArray(Fragment.class.getClassLoader());
        // A null array in the Parcel leaves fragments null rather than empty.
        if (items != null) {
            fragments = new Fragment[items.length];
            for (int i = 0; i < items.length; i++) {
                fragments[i] = (Fragment) items[i];
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelableArray(fragments, flags);
    }

    public static final Parcelable.Creator CREATOR = new VideoInfoCreator();
}
