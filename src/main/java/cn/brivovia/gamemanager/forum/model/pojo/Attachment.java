/*
 * Holds one attachment entry read from a forum JSON object and carries it between Android
 * components as a Parcelable. parse copies each field by its key, and the Parcel constructor reads
 * back the same four values in the order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: Attachment, as the forum server sends it (members by the same names).
 */
public class Attachment implements Parcelable {
    public int aid;
    public String asurl;
    public String aurl;
    public int isImage;

    public Attachment() {
    }

    /** Null for none. */
    public static Attachment parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Attachment item = new Attachment();
        // optInt gives 0 when the key is missing or not a number; a numeric string such as "7"
        // becomes 7.
        item.aid = json.optInt("aid");
        // Null when the key is absent; a non-string value comes back as its text.
        item.asurl = json.optString("asurl", null);
        item.aurl = json.optString("aurl", null);
        item.isImage = json.optInt("isImage");
        return item;
    }

    /**
     * Reads int, string, string, int, the order writeToParcel uses; changing one side alone shifts
     * every later field.
     */
    protected Attachment(Parcel in) {
        aid = in.readInt();
        asurl = in.readString();
        aurl = in.readString();
        isImage = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aid);
        dest.writeString(asurl);
        dest.writeString(aurl);
        dest.writeInt(isImage);
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
