/*
 * Wraps the user cards found in a JSON object's list array and carries them as a Parcelable,
 * writing the cards as a typed list.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐的用户卡片
 */
public class RecommendUserInfo implements Parcelable {

    public static final Creator<RecommendUserInfo> CREATOR = new Creator<RecommendUserInfo>() {
        @Override
        public RecommendUserInfo createFromParcel(Parcel source) {
            return new RecommendUserInfo(source);
        }

        @Override
        public RecommendUserInfo[] newArray(int size) {
            return new RecommendUserInfo[size];
        }
    };

    /**
     * Starts empty so the parcel constructor can fill it. parse replaces it with the list returned
     * by CardModel.parseList.
     */
    public ArrayList<CardModel> cardModelList = new ArrayList<>();

    public RecommendUserInfo() {
    }

    public RecommendUserInfo(Parcel in) {
        // Rebuilds each card through CardModel.CREATOR, which matches writeTypedList in
        // writeToParcel.
        in.readTypedList(cardModelList, CardModel.CREATOR);
    }

    public static RecommendUserInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        RecommendUserInfo info = new RecommendUserInfo();
        // A missing list array still gives an empty, non-null list, because CardModel.parseList
        // returns an empty list for null.
        info.cardModelList = CardModel.parseList(json.optJSONArray("list"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<RecommendUserInfo> parseList(JSONArray array) {
        ArrayList<RecommendUserInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                RecommendUserInfo info = parse(array.optJSONObject(i));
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
        dest.writeTypedList(cardModelList);
    }
}
