/*
 * Holds a forum post's vote as the server's JSON gives it and carries it between Android
 * components as a Parcel. parse fills each field with the JSON defaults for missing keys and
 * builds the option list through VoteInfo.parse. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order, with the options as a typed list of VoteInfo.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: VoteDetail, as the forum server sends it (members by the same names).
 */
public class VoteDetail implements Parcelable {
    public boolean hasVote;
    public ArrayList<VoteInfo> voteInfos = new ArrayList<>();
    public int voteMulti;
    /** When voting ends, in seconds since 1970. */
    public long endTime;
    public int voteTotal;
    public int voteUserNum;

    public VoteDetail() {
    }

    /** Null for none. */
    public static VoteDetail parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        VoteDetail item = new VoteDetail();
        item.hasVote = json.optBoolean("hasVote");
        JSONArray voteInfosJson = json.optJSONArray("voteInfos");
        // A missing or non-array "voteInfos" leaves the list empty. Entries that are not objects
        // give null from VoteInfo.parse and are skipped, so the list never holds null.
        for (int i = 0; voteInfosJson != null && i < voteInfosJson.length(); i++) {
            VoteInfo e = VoteInfo.parse(voteInfosJson.optJSONObject(i));
            if (e != null) {
                item.voteInfos.add(e);
            }
        }
        item.voteMulti = json.optInt("voteMulti");
        item.endTime = json.optLong("endTime");
        item.voteTotal = json.optInt("voteTotal");
        item.voteUserNum = json.optInt("voteUserNum");
        return item;
    }

    public long getEndTimeMillis() {
        // Converts the server's seconds to milliseconds; for example, an endTime of 1,000 gives
        // 1,000,000.
        return endTime * 1000L;
    }

    protected VoteDetail(Parcel in) {
        // Booleans travel as ints, with 1 for true. The reads below mirror writeToParcel field by
        // field, so reordering one side alone misreads every later field.
        hasVote = in.readInt() == 1;
        // Fills the list created with the field rather than replacing it.
        in.readTypedList(voteInfos, VoteInfo.CREATOR);
        voteMulti = in.readInt();
        endTime = in.readLong();
        voteTotal = in.readInt();
        voteUserNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasVote ? 1 : 0);
        dest.writeTypedList(voteInfos);
        dest.writeInt(voteMulti);
        dest.writeLong(endTime);
        dest.writeInt(voteTotal);
        dest.writeInt(voteUserNum);
    }

    public static final Parcelable.Creator<VoteDetail> CREATOR = new Parcelable.Creator<VoteDetail>() {
        @Override
        public VoteDetail createFromParcel(Parcel source) {
            return new VoteDetail(source);
        }

        @Override
        public VoteDetail[] newArray(int size) {
            return new VoteDetail[size];
        }
    };
}
