/*
 * Carries the profile fields sent when editing a user's data: photo id and links, name and
 * signature with their audit statuses, gender, birthday, province and city with their ids, and a
 * visibility flag. parse fills it from JSON, where missing strings become empty and missing
 * numbers become 0. The Parcel constructor and writeToParcel move all fourteen fields in one fixed
 * order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑资料时提交的内容
 */
public class UserEditInfo implements Parcelable {

    public static final Creator<UserEditInfo> CREATOR = new Creator<UserEditInfo>() {
        @Override
        public UserEditInfo createFromParcel(Parcel source) {
            return new UserEditInfo(source);
        }

        @Override
        public UserEditInfo[] newArray(int size) {
            return new UserEditInfo[size];
        }
    };

    public String photoId;
    public String photoUrl;
    public String thumbnailsUrl;
    public String userName;
    public int userNameAuditStatus;
    public String sign;
    public int signAuditStatus;
    public int gender;
    public String birthday;
    public int provinceId;
    public String province;
    public int cityId;
    public String city;
    /**
     * Kept as an int rather than a boolean, so it is parsed and parceled as a plain number with no
     * 0/1 mapping.
     */
    public int isVisible;

    public UserEditInfo() {
    }

    public UserEditInfo(Parcel in) {
        // Each read mirrors a write in writeToParcel. Strings and ints are mixed, and reading an
        // int where a string was written would corrupt every field after it.
        photoId = in.readString();
        photoUrl = in.readString();
        thumbnailsUrl = in.readString();
        userName = in.readString();
        userNameAuditStatus = in.readInt();
        sign = in.readString();
        signAuditStatus = in.readInt();
        gender = in.readInt();
        birthday = in.readString();
        provinceId = in.readInt();
        province = in.readString();
        cityId = in.readInt();
        city = in.readString();
        isVisible = in.readInt();
    }

    public static UserEditInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserEditInfo info = new UserEditInfo();
        info.photoId = json.optString("photoId");
        info.photoUrl = json.optString("photoUrl");
        info.thumbnailsUrl = json.optString("thumbnailsUrl");
        info.userName = json.optString("userName");
        // optInt turns a missing key, or a value that is not a number, into 0, so a status of 0
        // cannot be told apart from an absent one.
        info.userNameAuditStatus = json.optInt("userNameAuditStatus");
        info.sign = json.optString("sign");
        info.signAuditStatus = json.optInt("signAuditStatus");
        info.gender = json.optInt("gender");
        info.birthday = json.optString("birthday");
        info.provinceId = json.optInt("provinceId");
        info.province = json.optString("province");
        info.cityId = json.optInt("cityId");
        info.city = json.optString("city");
        info.isVisible = json.optInt("isVisible");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserEditInfo> parseList(JSONArray array) {
        ArrayList<UserEditInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserEditInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When adding a field, keep this order in step with the Parcel constructor by putting the
        // write here and the read there at the same position.
        dest.writeString(photoId);
        dest.writeString(photoUrl);
        dest.writeString(thumbnailsUrl);
        dest.writeString(userName);
        dest.writeInt(userNameAuditStatus);
        dest.writeString(sign);
        dest.writeInt(signAuditStatus);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeInt(provinceId);
        dest.writeString(province);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeInt(isVisible);
    }
}
