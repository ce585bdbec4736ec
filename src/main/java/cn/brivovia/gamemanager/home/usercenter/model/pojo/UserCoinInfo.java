/*
 * Holds the user's coin count. It is parsed from a coin object by parse, or from an answer through
 * UserCenterInfo.parseCoinInfo, and passed through a Parcel as one int.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The user's coins.
 */
public class UserCoinInfo implements Parcelable {
    public int coin;

    public UserCoinInfo() {
    }

    /** Reads the object; null for none. */
    public static UserCoinInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserCoinInfo info = new UserCoinInfo();
        // A missing coin key reads as 0, the same as a zero balance.
        info.coin = json.optInt("coin");
        return info;
    }

    protected UserCoinInfo(Parcel in) {
        coin = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coin);
    }

    public static final Parcelable.Creator<UserCoinInfo> CREATOR = new Parcelable.Creator<UserCoinInfo>() {
        @Override
        public UserCoinInfo createFromParcel(Parcel source) {
            return new UserCoinInfo(source);
        }

        @Override
        public UserCoinInfo[] newArray(int size) {
            return new UserCoinInfo[size];
        }
    };
}
