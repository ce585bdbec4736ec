package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.RecommendGameGroupInfoCreator;

/**
 * A group recommended for a game, in the game-player group lists.
 */
public class RecommendGameGroupInfo extends ListedGroupInfo {

    public static final Parcelable.Creator CREATOR = new RecommendGameGroupInfoCreator();

    public RecommendGameGroupInfo() {
    }

    public RecommendGameGroupInfo(Parcel in) {
        super(in);
    }

    public static RecommendGameGroupInfo parse(JSONObject json) {
        RecommendGameGroupInfo info = new RecommendGameGroupInfo();
        info.fill(json);
        return info;
    }

    /**
     * Reads the array under key; a missing array gives an empty list.
     */
    public static ArrayList<RecommendGameGroupInfo> parseList(JSONObject json, String key) {
        return parseList(json, key, RecommendGameGroupInfo::new);
    }
}
