/*
 * Gathers the fields of a submission together with an error code and an error string. These
 * include the board, game, ucId and thread numbers, a title and content, two image lists, an
 * optional vote, and captcha and verification values. parse fills it from JSON, with 0, null or
 * empty lists for absent keys. The Parcel pair moves every field in one shared order, with lists
 * written as string lists and the vote as a nested Parcelable.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: Submit, as the forum server sends it (members by the same names).
 */
public class Submit implements Parcelable {
    public String a1Prefix;
    public String a2Prefix;
    public int actionType;
    public String captchaKey;
    public String content;
    public int errorCode;
    public String errorString;
    public int fid;
    public int gameId;
    /**
     * Both lists are non-null from the start so parse can add to them and readStringList can fill
     * them in place.
     */
    public java.util.List<String> images = new ArrayList<>();
    public java.util.List<String> newImages = new ArrayList<>();
    public SendVoteInfo sendVoteInfo;
    public int tid;
    public String title;
    public int ucId;
    public String verificationCode;

    public Submit() {
    }

    /** Null for none. */
    public static Submit parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Submit item = new Submit();
        item.a1Prefix = json.optString("a1Prefix", null);
        item.a2Prefix = json.optString("a2Prefix", null);
        item.actionType = json.optInt("actionType");
        item.captchaKey = json.optString("captchaKey", null);
        item.content = json.optString("content", null);
        item.errorCode = json.optInt("errorCode");
        item.errorString = json.optString("errorString", null);
        item.fid = json.optInt("fid");
        item.gameId = json.optInt("gameId");
        JSONArray imagesJson = json.optJSONArray("images");
        // optString(i) turns any non-string element into its text, so numbers land as strings. A
        // missing or non-array key leaves the list empty.
        for (int i = 0; imagesJson != null && i < imagesJson.length(); i++) {
            item.images.add(imagesJson.optString(i));
        }
        JSONArray newImagesJson = json.optJSONArray("newImages");
        for (int i = 0; newImagesJson != null && i < newImagesJson.length(); i++) {
            item.newImages.add(newImagesJson.optString(i));
        }
        // A missing or non-object sendVoteInfo leaves this null, since SendVoteInfo.parse returns
        // null for null input.
        item.sendVoteInfo = SendVoteInfo.parse(json.optJSONObject("sendVoteInfo"));
        item.tid = json.optInt("tid");
        item.title = json.optString("title", null);
        item.ucId = json.optInt("ucId");
        item.verificationCode = json.optString("verificationCode", null);
        return item;
    }

    protected Submit(Parcel in) {
        a1Prefix = in.readString();
        a2Prefix = in.readString();
        actionType = in.readInt();
        captchaKey = in.readString();
        content = in.readString();
        errorCode = in.readInt();
        errorString = in.readString();
        fid = in.readInt();
        gameId = in.readInt();
        // readStringList fills the existing lists. images must be read before newImages, the order
        // writeToParcel uses.
        in.readStringList(images);
        in.readStringList(newImages);
        // The SendVoteInfo class loader lets readParcelable find its CREATOR. A null vote reads
        // back as null.
        sendVoteInfo = in.readParcelable(SendVoteInfo.class.getClassLoader());
        tid = in.readInt();
        title = in.readString();
        ucId = in.readInt();
        verificationCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a1Prefix);
        dest.writeString(a2Prefix);
        dest.writeInt(actionType);
        dest.writeString(captchaKey);
        dest.writeString(content);
        dest.writeInt(errorCode);
        dest.writeString(errorString);
        dest.writeInt(fid);
        dest.writeInt(gameId);
        dest.writeStringList(images);
        dest.writeStringList(newImages);
        // The flags are passed on to the nested vote unchanged.
        dest.writeParcelable(sendVoteInfo, flags);
        dest.writeInt(tid);
        dest.writeString(title);
        dest.writeInt(ucId);
        dest.writeString(verificationCode);
    }

    public static final Parcelable.Creator<Submit> CREATOR = new Parcelable.Creator<Submit>() {
        @Override
        public Submit createFromParcel(Parcel source) {
            return new Submit(source);
        }

        @Override
        public Submit[] newArray(int size) {
            return new Submit[size];
        }
    };
}
