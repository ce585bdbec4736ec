/*
 * Data for animating a floating icon from (fromX, fromY) to (toX, toY), with three flags and a
 * list of menu entries, passed through a Parcel. The fields are boxed, and writeToParcel unboxes
 * every coordinate and flag, so all of them must be set before parceling or it throws
 * NullPointerException. A Parcel-built copy always has non-null values.
 */
package cn.brivovia.floating.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.pojo.FloatWindowMenu;

import java.util.ArrayList;

import unnamed.TransitionObjectCreator;

public class TransitionObject implements Parcelable {
    public String iconUrl;

    public Float fromX;


    public Float toX;

    public Float fromY;

    public Float toY;

    public Boolean hasPoint;

    public Boolean isRight;


    public Boolean isBack;

    /**
     * Starts empty rather than null so readTypedList in the Parcel constructor has a list to fill.
     */
    public ArrayList<FloatWindowMenu> configList = new ArrayList<FloatWindowMenu>();


    public static final Parcelable.Creator<TransitionObject> CREATOR = new TransitionObjectCreator();

    public TransitionObject(Parcel source, TransitionObjectCreator creator) {
        this(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeFloat(this.fromX);
        dest.writeFloat(this.toX);
        dest.writeFloat(this.fromY);
        dest.writeFloat(this.toY);
        dest.writeByte(this.hasPoint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBack ? (byte) 1 : (byte) 0);
        // The typed list goes last, after the four floats and three flag bytes, matching the read
        // order in the Parcel constructor.
        dest.writeTypedList(configList);
    }

    public TransitionObject() {
    }

    private TransitionObject(Parcel source) {
        this.iconUrl = source.readString();
        this.fromX = source.readFloat();
        this.toX = source.readFloat();
        this.fromY = source.readFloat();
        this.toY = source.readFloat();
        this.hasPoint = source.readByte() != 0;
        this.isRight = source.readByte() != 0;
        this.isBack = source.readByte() != 0;

        // Each menu entry is rebuilt through FloatWindowMenu.CREATOR and appended to configList.
        source.readTypedList(this.configList, FloatWindowMenu.CREATOR);
    }
}
