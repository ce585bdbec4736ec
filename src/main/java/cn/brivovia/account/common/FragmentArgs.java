/*
 * Parcelable holder for three int arguments and a string passed to fragments. Ints default to -1
 * and the string to empty when built without a Parcel.
 */
package cn.brivovia.account.common;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FragmentArgsCreator;

/**
 * Fragment初始化参数
 *
 */
public class FragmentArgs implements Parcelable {
    public int arg1 = -1;
    public int arg2 = -1;
    public int arg3 = -1;
    public String data = "";

    // 供 FragmentArgsCreator 访问私有的 Parcel 构造函数
    public FragmentArgs(Parcel parcel, FragmentArgsCreator creator) {
        this(parcel);
    }

    public FragmentArgs() {
    }

    private FragmentArgs(Parcel in) {
        // Reads in exactly the order writeToParcel writes: arg1, arg2, arg3, then data.
        arg1 = in.readInt();
        arg2 = in.readInt();
        arg3 = in.readInt();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(arg1);
        parcel.writeInt(arg2);
        parcel.writeInt(arg3);
        parcel.writeString(data);
    }

    public static final Creator<FragmentArgs> CREATOR = new FragmentArgsCreator();
}
