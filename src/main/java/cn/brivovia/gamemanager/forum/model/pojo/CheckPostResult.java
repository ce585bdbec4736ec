/*
 * Holds the server's answer about posting in a thread, built from JSON by parse and passed between
 * components as a Parcelable. The three int fields and two string fields travel through the Parcel
 * in one fixed order, which the Parcel constructor and writeToParcel must keep alike.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: CheckPostResult, as the forum server sends it (members by the same names).
 */
public class CheckPostResult implements Parcelable {
    public int allowNewthread;
    public int allowReply;
    public String allowUpload;
    public String captchaKey;
    public int type;

    public CheckPostResult() {
    }

    /** Null for none. */
    public static CheckPostResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckPostResult item = new CheckPostResult();
        // Missing or non-numeric flags read as 0, so an absent key looks the same as an explicit
        // 0.
        item.allowNewthread = json.optInt("allowNewthread");
        item.allowReply = json.optInt("allowReply");
        // allowUpload is kept as text, unlike the int flags beside it; a JSON number 1 arrives as
        // "1".
        item.allowUpload = json.optString("allowUpload", null);
        item.captchaKey = json.optString("captchaKey", null);
        item.type = json.optInt("type");
        return item;
    }

    /**
     * Order is int, int, string, string, int, the same as writeToParcel.
     */
    protected CheckPostResult(Parcel in) {
        allowNewthread = in.readInt();
        allowReply = in.readInt();
        allowUpload = in.readString();
        captchaKey = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allowNewthread);
        dest.writeInt(allowReply);
        dest.writeString(allowUpload);
        dest.writeString(captchaKey);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<CheckPostResult> CREATOR = new Parcelable.Creator<CheckPostResult>() {
        @Override
        public CheckPostResult createFromParcel(Parcel source) {
            return new CheckPostResult(source);
        }

        @Override
        public CheckPostResult[] newArray(int size) {
            return new CheckPostResult[size];
        }
    };
}
