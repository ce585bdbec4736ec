/*
 * Carries a server answer's code and message across a Parcel.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.NetStateCreator;

/**
 * The code and message of a server answer.
 */
public class NetState implements Parcelable {
    public long code;
    public String msg;

    public NetState() {
    }

    /**
     * Reads code as a long, then msg as a string, the order writeToParcel writes them; changing
     * one side means changing the other.
     */
    public NetState(Parcel in) {
        code = in.readLong();
        msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code);
        dest.writeString(msg);
    }

    public static final Parcelable.Creator CREATOR = new NetStateCreator();
}
