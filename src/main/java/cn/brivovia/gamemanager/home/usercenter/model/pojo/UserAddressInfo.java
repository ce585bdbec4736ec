/*
 * Holds the user's province and city names with their ids, parsed from JSON or passed through a
 * Parcel. parse gives null for a null object, and both parcel methods keep the order province,
 * provinceId, city, cityId.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Where the user lives: province and city, by name and id.
 */
public class UserAddressInfo implements Parcelable {
    public String province;
    public int provinceId;
    public String city;
    public int cityId;

    public UserAddressInfo() {
    }

    /** Reads the object; null for none. */
    public static UserAddressInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserAddressInfo info = new UserAddressInfo();
        info.province = json.optString("province", null);
        // An absent id reads as 0, which callers can't tell from a real id 0; names missing from
        // the object stay null.
        info.provinceId = json.optInt("provinceId");
        info.city = json.optString("city", null);
        info.cityId = json.optInt("cityId");
        return info;
    }

    protected UserAddressInfo(Parcel in) {
        province = in.readString();
        provinceId = in.readInt();
        city = in.readString();
        cityId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints alternate here, so the parcel constructor must read them in this exact
        // sequence.
        dest.writeString(province);
        dest.writeInt(provinceId);
        dest.writeString(city);
        dest.writeInt(cityId);
    }

    public static final Parcelable.Creator<UserAddressInfo> CREATOR = new Parcelable.Creator<UserAddressInfo>() {
        @Override
        public UserAddressInfo createFromParcel(Parcel source) {
            return new UserAddressInfo(source);
        }

        @Override
        public UserAddressInfo[] newArray(int size) {
            return new UserAddressInfo[size];
        }
    };
}
