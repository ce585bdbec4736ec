/*
 * Carries the channel entry names through a Parcel as one string array. The Parcel constructor
 * reads it back with createStringArray, mirroring writeStringArray, so a null array comes back as
 * null and not as an empty array.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The channel entries at the top of the home list.
 */
public class IndexNavigateData implements Parcelable {
    public String[] navigateArray;

    public IndexNavigateData() {
    }

    protected IndexNavigateData(Parcel in) {
        // Must stay the only value read, since writeToParcel writes only the array.
        navigateArray = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(navigateArray);
    }

    public static final Parcelable.Creator<IndexNavigateData> CREATOR = new Parcelable.Creator<IndexNavigateData>() {
        @Override
        public IndexNavigateData createFromParcel(Parcel source) {
            return new IndexNavigateData(source);
        }

        @Override
        public IndexNavigateData[] newArray(int size) {
            return new IndexNavigateData[size];
        }
    };
}
