/*
 * Holds the signed-in user's profile, read from JSON by parse and carried through a Parcel field
 * by field, in the same order both ways. Besides the plain accessors it derives two display
 * values: getUserGender turns the numeric sex into a Chinese word, and getLocationString joins
 * province and city, showing one name when the two are equal.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The user's profile: account id, name, avatar, sex (1 male, 2 female), birthday, place and sign.
 */
public class UserInfo implements Parcelable {
    public long ucid;
    public String userName;
    public String logoUrl;
    public String customAvatar;
    public int gender;
    public String birthday;
    public String province;
    public int provinceId;
    public String city;
    public int cityId;
    public String sign;
    public String biggieQualifier;

    public UserInfo() {
    }

    /** Reads the object; null for none. */
    public static UserInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        // Missing numbers read as 0 and missing strings as null; ucid is a long, so account ids
        // beyond the int range are kept.
        info.ucid = json.optLong("ucid");
        info.userName = json.optString("userName", null);
        info.logoUrl = json.optString("logoUrl", null);
        info.customAvatar = json.optString("customAvatar", null);
        info.gender = json.optInt("gender");
        info.birthday = json.optString("birthday", null);
        info.province = json.optString("province", null);
        info.provinceId = json.optInt("provinceId");
        info.city = json.optString("city", null);
        info.cityId = json.optInt("cityId");
        info.sign = json.optString("sign", null);
        info.biggieQualifier = json.optString("biggieQualifier", null);
        return info;
    }

    public long getUcid() {
        return ucid;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
    }

    public String getName() {
        return userName;
    }

    public void setName(String name) {
        this.userName = name;
    }

    public String getUserAvatarUrl() {
        return logoUrl;
    }

    /** The sex as the app names it; empty when unknown. */
    public String getUserGender(Context context) {
        // Any code other than 1 or 2, including the 0 of a missing key, gives the empty string;
        // the context is not used.
        if (gender == 1) {
            return "男";
        } else if (gender == 2) {
            return "女";
        }
        return "";
    }

    /** "province city", the one that is known, or null when neither is. */
    public String getLocationString() {
        // TextUtils.isEmpty treats null and "" alike, so an empty name counts as unknown.
        boolean hasProvince = !TextUtils.isEmpty(province);
        boolean hasCity = !TextUtils.isEmpty(city);
        if (hasProvince && hasCity) {
            // Example: province "A" and city "A" give "A"; province "A" and city "B" give "A B".
            return province.equals(city) ? city : province + " " + city;
        }
        // With only one of them known, that one is returned alone; with neither, the result is
        // null, not an empty string.
        return hasProvince ? province : (hasCity ? city : null);
    }

    protected UserInfo(Parcel in) {
        // Reads in the exact order writeToParcel writes, mixing long, string and int reads; a
        // field added on one side only would shift every later field.
        ucid = in.readLong();
        userName = in.readString();
        logoUrl = in.readString();
        customAvatar = in.readString();
        gender = in.readInt();
        birthday = in.readString();
        province = in.readString();
        provinceId = in.readInt();
        city = in.readString();
        cityId = in.readInt();
        sign = in.readString();
        biggieQualifier = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(userName);
        dest.writeString(logoUrl);
        dest.writeString(customAvatar);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(province);
        dest.writeInt(provinceId);
        dest.writeString(city);
        dest.writeInt(cityId);
        dest.writeString(sign);
        dest.writeString(biggieQualifier);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
