/*
 * Holds one option of a forum vote: its text, its id, its vote count and whether the current user
 * picked it. It is parsed from the server's JSON and passed as a Parcel. VoteDetail builds its
 * option list from parse and parcels these items as a typed list, so the read order in the Parcel
 * constructor must match writeToParcel.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: VoteInfo, as the forum server sends it (members by the same names).
 */
public class VoteInfo implements Parcelable {
    public boolean isMine;
    public String option;
    public String optionId;
    public int voteNum;

    public VoteInfo() {
    }

    /** Null for none. */
    public static VoteInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        VoteInfo item = new VoteInfo();
        item.isMine = json.optBoolean("isMine");
        // A null default keeps a missing option text null rather than an empty string, and
        // writeString and readString carry that null through the Parcel.
        item.option = json.optString("option", null);
        item.optionId = json.optString("optionId", null);
        item.voteNum = json.optInt("voteNum");
        return item;
    }

    protected VoteInfo(Parcel in) {
        // 1 means true, as written by writeToParcel.
        isMine = in.readInt() == 1;
        option = in.readString();
        optionId = in.readString();
        voteNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isMine ? 1 : 0);
        dest.writeString(option);
        dest.writeString(optionId);
        dest.writeInt(voteNum);
    }

    public static final Parcelable.Creator<VoteInfo> CREATOR = new Parcelable.Creator<VoteInfo>() {
        @Override
        public VoteInfo createFromParcel(Parcel source) {
            return new VoteInfo(source);
        }

        @Override
        public VoteInfo[] newArray(int size) {
            return new VoteInfo[size];
        }
    };
}
