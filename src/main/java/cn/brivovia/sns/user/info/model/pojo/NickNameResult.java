/*
 * Holds the outcome of a nickname change: the name and an audit status code. parse reads it from a
 * JSON object and parseList reads an array of them, and it travels between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 改昵称的结果：审核状态
 */
public class NickNameResult implements Parcelable {

    /**
     * Android rebuilds instances through this field, so it must stay a public static field named
     * CREATOR.
     */
    public static final Creator<NickNameResult> CREATOR = new Creator<NickNameResult>() {
        @Override
        public NickNameResult createFromParcel(Parcel source) {
            return new NickNameResult(source);
        }

        @Override
        public NickNameResult[] newArray(int size) {
            return new NickNameResult[size];
        }
    };

    public String userName;
    public int auditStatus;

    public NickNameResult() {
    }

    public NickNameResult(Parcel in) {
        // Reads in the order writeToParcel writes, the string first and then the int.
        userName = in.readString();
        auditStatus = in.readInt();
    }

    public static NickNameResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        NickNameResult info = new NickNameResult();
        // A missing key gives an empty string here, and 0 for the status below.
        info.userName = json.optString("userName");
        info.auditStatus = json.optInt("auditStatus");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<NickNameResult> parseList(JSONArray array) {
        ArrayList<NickNameResult> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                NickNameResult info = parse(array.optJSONObject(i));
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
        dest.writeString(userName);
        dest.writeInt(auditStatus);
    }
}
