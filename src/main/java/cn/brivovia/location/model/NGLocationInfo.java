/*
 * Carries a longitude and latitude through a parcel, for example inside a result Bundle.
 */
package cn.brivovia.location.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position: longitude and latitude in degrees.
 */
public class NGLocationInfo implements Parcelable {
    public double longitude;
    public double latitude;

    public static final Parcelable.Creator<NGLocationInfo> CREATOR = new Parcelable.Creator<NGLocationInfo>() {
        @Override
        public NGLocationInfo createFromParcel(Parcel in) {
            NGLocationInfo info = new NGLocationInfo();
            // Read in the order writeToParcel writes them, longitude then latitude; changing the
            // order on only one side swaps the two values.
            info.longitude = in.readDouble();
            info.latitude = in.readDouble();
            return info;
        }

        @Override
        public NGLocationInfo[] newArray(int size) {
            return new NGLocationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }
}
