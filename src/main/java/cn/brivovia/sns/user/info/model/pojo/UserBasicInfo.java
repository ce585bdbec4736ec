/*
 * Extends the shared user info with the homepage's audit states for name and signature, a
 * hidden-signature flag, a registration time and a link for the biggie mark. parse fills both the
 * inherited fields and these from one JSON object. Parceling writes the parent's fields first and
 * then the five declared here, and the Parcel constructor reads them back in the same order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页基本资料: the user's info, with the audit state of the name and signature, whether the
 * signature is hidden, the registration time and the link of the "biggie" mark.
 */
public class UserBasicInfo extends UserInfo {

    /**
     * Hides the parent's CREATOR, so a Parcel that names this class rebuilds a UserBasicInfo with
     * its extra fields rather than a plain UserInfo.
     */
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

    public int userNameAuditStatus;
    public int signAuditStatus;
    public boolean isSignClosed;
    public String ucidRegTime;
    public String biggieGotoUrl;

    public UserBasicInfo() {
    }

    public UserBasicInfo(Parcel in) {
        // The parent's fields come first because writeToParcel calls super before writing the
        // extra fields. Changing either order misaligns every later read.
        super(in);
        userNameAuditStatus = in.readInt();
        signAuditStatus = in.readInt();
        // Stored as an int, 1 for true and 0 for false, because writeToParcel writes the boolean
        // that way.
        isSignClosed = in.readInt() != 0;
        ucidRegTime = in.readString();
        biggieGotoUrl = in.readString();
    }

    public static UserBasicInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserBasicInfo info = new UserBasicInfo();
        // Fields assigned here that this class does not declare, such as ucid, sign and gender,
        // are inherited from UserInfo.
        info.ucid = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.userNameAuditStatus = json.optInt("userNameAuditStatus");
        info.sign = json.optString("sign");
        info.signAuditStatus = json.optInt("signAuditStatus");
        // The server sends a number here, and any non-zero value, not just 1, counts as closed.
        info.isSignClosed = json.optInt("isSignClosed") != 0;
        info.gender = json.optInt("gender");
        info.birthday = json.optString("birthday");
        info.provinceId = json.optInt("provinceId");
        info.province = json.optString("province");
        info.cityId = json.optInt("cityId");
        info.city = json.optString("city");
        info.customAvatar = json.optString("customAvatar");
        // Unlike the other strings, a missing logoUrl stays null instead of becoming an empty
        // string.
        info.logoUrl = json.optString("logoUrl", null);
        info.ucidRegTime = json.optString("ucidRegTime");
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(userNameAuditStatus);
        dest.writeInt(signAuditStatus);
        dest.writeInt(isSignClosed ? 1 : 0);
        dest.writeString(ucidRegTime);
        dest.writeString(biggieGotoUrl);
    }
}
