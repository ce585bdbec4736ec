/*
 * Builds nearby-group objects from a JSON object or from a Parcel. The JSON reading is inherited
 * from ListedGroupInfo through fill and through the generic parseList.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ArroundGroupInfoCreator;

/**
 * A group near the user's location.
 */
public class ArroundGroupInfo extends ListedGroupInfo {

    public static final Parcelable.Creator CREATOR = new ArroundGroupInfoCreator();

    public ArroundGroupInfo() {
    }

    public ArroundGroupInfo(Parcel in) {
        super(in);
    }

    public static ArroundGroupInfo parse(JSONObject json) {
        ArroundGroupInfo info = new ArroundGroupInfo();
        info.fill(json);
        return info;
    }

    /**
     * Reads the array under key; a missing array gives an empty list.
     */
    public static ArrayList<ArroundGroupInfo> parseList(JSONObject json, String key) {
        return parseList(json, key, ArroundGroupInfo::new);
    }

    public static ArrayList<ArroundGroupInfo> praseArroundGroupInfoList(JSONObject json) {
        // Reads the fixed key "aroundList"; for any other key, call parseList directly.
        return parseList(json, "aroundList");
    }
}
