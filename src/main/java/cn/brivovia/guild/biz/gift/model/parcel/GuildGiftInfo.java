/*
 * Holds one gift in the guild's gift stock, built from server JSON by parse or parseList and
 * passed between components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * ten fields in one fixed order, three strings then seven ints, so the two must change together.
 * getPutAwayNextType maps a giftStatus value onto the other of the two states 1 and 2.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公会礼包库存中的一个礼包
 */
public class GuildGiftInfo implements Parcelable {

    public static final Creator<GuildGiftInfo> CREATOR = new Creator<GuildGiftInfo>() {
        @Override
        public GuildGiftInfo createFromParcel(Parcel source) {
            return new GuildGiftInfo(source);
        }

        @Override
        public GuildGiftInfo[] newArray(int size) {
            return new GuildGiftInfo[size];
        }
    };

    public String sceneId;
    public String name;
    public String iconUrl;
    public int totalCount;
    public int remainCount;
    public int assignType;
    public int giftStatus;
    public int platformId;
    public int consumePrice;
    public int consumeType;

    public GuildGiftInfo() {
    }

    /**
     * The order must match writeToParcel exactly; a Parcel holds no field names, so a mismatch
     * silently reads wrong values.
     */
    public GuildGiftInfo(Parcel in) {
        sceneId = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        totalCount = in.readInt();
        remainCount = in.readInt();
        assignType = in.readInt();
        giftStatus = in.readInt();
        platformId = in.readInt();
        consumePrice = in.readInt();
        consumeType = in.readInt();
    }

    /**
     * Missing string keys become empty strings and missing numeric keys 0, so a sparse object
     * still yields a gift with no null fields; only a null object gives null.
     */
    public static GuildGiftInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GuildGiftInfo info = new GuildGiftInfo();
        info.sceneId = json.optString("sceneId");
        info.name = json.optString("name");
        info.iconUrl = json.optString("iconUrl");
        info.totalCount = json.optInt("totalCount");
        info.remainCount = json.optInt("remainCount");
        info.assignType = json.optInt("assignType");
        info.giftStatus = json.optInt("giftStatus");
        info.platformId = json.optInt("platformId");
        info.consumePrice = json.optInt("consumePrice");
        info.consumeType = json.optInt("consumeType");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<GuildGiftInfo> parseList(JSONArray array) {
        ArrayList<GuildGiftInfo> list = new ArrayList<>();
        if (array != null) {
            // optJSONObject returns null for an entry that is not an object, and parse passes that
            // null back; for example, an array of an object, a number and an object gives a list
            // of two.
            for (int i = 0; i < array.length(); i++) {
                GuildGiftInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Status 1 (on the shelf) puts the gift away (2); any other status puts it on the shelf (1).
     */
    public static int getPutAwayNextType(int giftStatus) {
        return giftStatus == 1 ? 2 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeInt(totalCount);
        dest.writeInt(remainCount);
        dest.writeInt(assignType);
        dest.writeInt(giftStatus);
        dest.writeInt(platformId);
        dest.writeInt(consumePrice);
        dest.writeInt(consumeType);
    }
}
