/*
 * Carries an ordered list of menu names through a Parcel; CREATOR rebuilds it.
 */
package cn.brivovia.sns.feed.topiclist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.SnsHomeMenuListCreator;

/**
 * The menu entries of the SNS home: their names, in order.
 */
public class SnsHomeMenuListInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SnsHomeMenuListCreator();

    public ArrayList<String> menus = new ArrayList<String>();

    public SnsHomeMenuListInfo() {
    }

    /**
     * The field initializer runs first, so menus already exists for readStringList to fill with
     * the single list that writeToParcel writes.
     */
    public SnsHomeMenuListInfo(Parcel parcel) {
        parcel.readStringList(this.menus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.menus);
    }
}
