package cn.brivovia.im.biz.friend.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FriendInfoCreator;

/**
 * A friend (a mutual follow). sortLetters is the index letter that the friend lists group by.
 */
public class FriendInfo extends BaseUserInfo {

    public static final Parcelable.Creator CREATOR = new FriendInfoCreator();

    public String sortLetters;

    public FriendInfo() {
    }

    public FriendInfo(Parcel in, Object unused) {
        super(in);
        sortLetters = in.readString();
    }

    /**
     * Reads the "list" array of a friend list answer; a missing array gives an empty list.
     */
    public static ArrayList<FriendInfo> parseArray(JSONObject json) {
        ArrayList<FriendInfo> list = new ArrayList<FriendInfo>();
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    FriendInfo info = new FriendInfo();
                    info.read(item);
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sortLetters);
    }
}
