/*
 * Holds one advert as the server sends it, built from JSON by parse and moved between components
 * as a Parcelable. Stat.create copies its adpId and admId into statistics records. The protected
 * parcel constructor is reached through CREATOR and reads the six fields in the exact order
 * writeToParcel writes them.
 */
package cn.brivovia.gamemanager.game.base.pojo.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An advert: its id, the slot (adpId) it is shown in, its picture, words and target url, and a
 * free parameter p1 (the id of what it points at).
 */
public class Adm implements Parcelable {
    public int admId;
    public int adpId;
    public String imageUrl;
    public String adWord;
    public String url;
    public String p1;

    public Adm() {
    }

    public static Adm parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Adm adm = new Adm();
        // Ids default to 0 when absent, and Stat turns them into text with String.valueOf, so a
        // missing id shows up in statistics as "0".
        adm.admId = json.optInt("admId");
        adm.adpId = json.optInt("adpId");
        adm.imageUrl = json.optString("imageUrl", null);
        adm.adWord = json.optString("adWord", null);
        adm.url = json.optString("url", null);
        // optString converts a numeric value to text, so p1 stays a string even when the server
        // sends a number.
        adm.p1 = json.optString("p1", null);
        return adm;
    }

    protected Adm(Parcel in) {
        admId = in.readInt();
        adpId = in.readInt();
        imageUrl = in.readString();
        adWord = in.readString();
        url = in.readString();
        p1 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(admId);
        dest.writeInt(adpId);
        dest.writeString(imageUrl);
        dest.writeString(adWord);
        dest.writeString(url);
        dest.writeString(p1);
    }

    public static final Parcelable.Creator<Adm> CREATOR = new Parcelable.Creator<Adm>() {
        @Override
        public Adm createFromParcel(Parcel source) {
            return new Adm(source);
        }

        @Override
        public Adm[] newArray(int size) {
            return new Adm[size];
        }
    };
}
