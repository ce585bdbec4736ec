package cn.brivovia.library.stat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The statistics fields that travel with a page or an item: the action and its three arguments
 * (the four fields of a StatisticsTracker line), and the ad fields of an ad that led to it.
 */
public class StatInfo implements Parcelable, Cloneable {
    public String action;
    public String a1;
    public String a2;
    public String a3;
    public String ada1;
    public String adPosId;
    public String admId;

    public StatInfo() {
    }

    protected StatInfo(Parcel in) {
        action = in.readString();
        a1 = in.readString();
        a2 = in.readString();
        a3 = in.readString();
        ada1 = in.readString();
        adPosId = in.readString();
        admId = in.readString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(a1);
        dest.writeString(a2);
        dest.writeString(a3);
        dest.writeString(ada1);
        dest.writeString(adPosId);
        dest.writeString(admId);
    }

    @Override
    public String toString() {
        return action + "`" + a1 + "`" + a2 + "`" + a3;
    }

    public static final Creator<StatInfo> CREATOR = new Creator<StatInfo>() {
        @Override
        public StatInfo createFromParcel(Parcel in) {
            return new StatInfo(in);
        }

        @Override
        public StatInfo[] newArray(int size) {
            return new StatInfo[size];
        }
    };
}
