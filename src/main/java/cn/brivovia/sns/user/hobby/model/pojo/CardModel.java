/*
 * Holds one user card, read from JSON by parse or parseList and carried between components as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them
 * (ucid, name, avatar, sign, gender, tags), so the two must change together.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兴趣推荐里的一张用户卡片
 */
public class CardModel implements Parcelable {

    public static final Creator<CardModel> CREATOR = new Creator<CardModel>() {
        @Override
        public CardModel createFromParcel(Parcel source) {
            return new CardModel(source);
        }

        @Override
        public CardModel[] newArray(int size) {
            return new CardModel[size];
        }
    };

    public long ucid;
    public String userName;
    public String avatar;
    public String sign;
    public int gender;
    /**
     * Starts as an empty list so parse can append to it and the parcel constructor can fill it in
     * place.
     */
    public List<String> tags = new ArrayList<>();

    public CardModel() {
    }

    public CardModel(Parcel in) {
        ucid = in.readLong();
        userName = in.readString();
        avatar = in.readString();
        sign = in.readString();
        gender = in.readInt();
        // Reads into the list made by the field initializer, which runs before this constructor
        // body.
        in.readStringList(tags);
    }

    public static CardModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CardModel info = new CardModel();
        // Missing keys get org.json's default values rather than null, so an empty JSON object
        // still yields a card.
        info.ucid = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.avatar = json.optString("avatar");
        info.sign = json.optString("sign");
        info.gender = json.optInt("gender");
        // A missing or non-array tags value leaves the list empty. Each element becomes a string
        // through optString, so a number 5 is stored as "5".
        JSONArray tagsArray = json.optJSONArray("tags");
        if (tagsArray != null) {
            for (int i = 0; i < tagsArray.length(); i++) {
                info.tags.add(tagsArray.optString(i));
            }
        }
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<CardModel> parseList(JSONArray array) {
        ArrayList<CardModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                CardModel info = parse(array.optJSONObject(i));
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
        dest.writeLong(ucid);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeString(sign);
        dest.writeInt(gender);
        dest.writeStringList(tags);
    }
}
