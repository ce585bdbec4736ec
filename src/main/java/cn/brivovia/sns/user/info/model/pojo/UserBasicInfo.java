package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页基本资料
 */
public class UserBasicInfo implements Parcelable {

    public static final Creator<UserBasicInfo> CREATOR = new Creator<UserBasicInfo>() {
        @Override
        public UserBasicInfo createFromParcel(Parcel source) {
            return new UserBasicInfo(source);
        }

        @Override
        public UserBasicInfo[] newArray(int size) {
            return new UserBasicInfo[size];
        }
    };

    public long ucid;
    public String userName;
    public int userNameAuditStatus;
    public String sign;
    public int signAuditStatus;
    public int isSignClosed;
    public int gender;
    public String birthday;
    public int provinceId;
    public String province;
    public int cityId;
    public String city;
    public String customAvatar;
    public long ucidRegTime;
    public String biggieQualifier;
    public String biggieGotoUrl;

    public UserBasicInfo() {
    }

    public UserBasicInfo(Parcel in) {
        ucid = in.readLong();
        userName = in.readString();
        userNameAuditStatus = in.readInt();
        sign = in.readString();
        signAuditStatus = in.readInt();
        isSignClosed = in.readInt();
        gender = in.readInt();
        birthday = in.readString();
        provinceId = in.readInt();
        province = in.readString();
        cityId = in.readInt();
        city = in.readString();
        customAvatar = in.readString();
        ucidRegTime = in.readLong();
        biggieQualifier = in.readString();
        biggieGotoUrl = in.readString();
    }

    public static UserBasicInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserBasicInfo info = new UserBasicInfo();
        info.ucid = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.userNameAuditStatus = json.optInt("userNameAuditStatus");
        info.sign = json.optString("sign");
        info.signAuditStatus = json.optInt("signAuditStatus");
        info.isSignClosed = json.optInt("isSignClosed");
        info.gender = json.optInt("gender");
        info.birthday = json.optString("birthday");
        info.provinceId = json.optInt("provinceId");
        info.province = json.optString("province");
        info.cityId = json.optInt("cityId");
        info.city = json.optString("city");
        info.customAvatar = json.optString("customAvatar");
        info.ucidRegTime = json.optLong("ucidRegTime");
        info.biggieQualifier = json.optString("biggieQualifier");
        info.biggieGotoUrl = json.optString("biggieGotoUrl");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserBasicInfo> parseList(JSONArray array) {
        ArrayList<UserBasicInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserBasicInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * 1 is male, 2 female; any other value gives an empty text.
     */
    public String getUserGender(android.content.Context context) {
        if (gender == 1) {
            return context.getString(cn.brivovia.gamemanager.R.string.sns_gender_male);
        } else if (gender == 2) {
            return context.getString(cn.brivovia.gamemanager.R.string.sns_gender_female);
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(userName);
        dest.writeInt(userNameAuditStatus);
        dest.writeString(sign);
        dest.writeInt(signAuditStatus);
        dest.writeInt(isSignClosed);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeInt(provinceId);
        dest.writeString(province);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeString(customAvatar);
        dest.writeLong(ucidRegTime);
        dest.writeString(biggieQualifier);
        dest.writeString(biggieGotoUrl);
    }
}
