/*
 * Describes a vote attached to a new thread: days open, a multi-choice value and a list of option
 * texts. It can come from JSON through parse, from the three-argument constructor, or from a
 * Parcel. checkValidate tells whether the vote is complete enough to send. SaveDraft and Submit
 * both nest it, and it nests SendVoteOption.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: SendVoteInfo, as the forum server sends it (members by the same names).
 */
public class SendVoteInfo implements Parcelable {
    public int voteDays;
    public int voteMulti;
    /**
     * Starts empty so parse and readTypedList can fill it in place.
     */
    public ArrayList<SendVoteOption> voteOptions = new ArrayList<>();

    public SendVoteInfo() {
    }

    public SendVoteInfo(ArrayList<SendVoteOption> voteOptions, int voteDays, int voteMulti) {
        // Stores the caller's list itself, not a copy, so later changes to that list show here. A
        // null argument leaves voteOptions null, which checkValidate tolerates.
        this.voteOptions = voteOptions;
        this.voteDays = voteDays;
        this.voteMulti = voteMulti;
    }

    /** Null for none. */
    public static SendVoteInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SendVoteInfo item = new SendVoteInfo();
        item.voteDays = json.optInt("voteDays");
        item.voteMulti = json.optInt("voteMulti");
        JSONArray voteOptionsJson = json.optJSONArray("voteOptions");
        // Entries that are not JSON objects give null from optJSONObject, which
        // SendVoteOption.parse turns into null. Those entries are skipped.
        for (int i = 0; voteOptionsJson != null && i < voteOptionsJson.length(); i++) {
            SendVoteOption e = SendVoteOption.parse(voteOptionsJson.optJSONObject(i));
            if (e != null) {
                item.voteOptions.add(e);
            }
        }
        return item;
    }

    /** A vote needs two options at least and a number of days. */
    public boolean checkValidate() {
        // Example: 2 options with voteDays 7 gives true. 1 option, or voteDays 0, gives false.
        // voteMulti is not checked.
        return voteOptions != null && voteOptions.size() >= 2 && voteDays > 0;
    }

    protected SendVoteInfo(Parcel in) {
        voteDays = in.readInt();
        voteMulti = in.readInt();
        // Read in the order written: days, multi, then the options through SendVoteOption.CREATOR.
        in.readTypedList(voteOptions, SendVoteOption.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(voteDays);
        dest.writeInt(voteMulti);
        dest.writeTypedList(voteOptions);
    }

    public static final Parcelable.Creator<SendVoteInfo> CREATOR = new Parcelable.Creator<SendVoteInfo>() {
        @Override
        public SendVoteInfo createFromParcel(Parcel source) {
            return new SendVoteInfo(source);
        }

        @Override
        public SendVoteInfo[] newArray(int size) {
            return new SendVoteInfo[size];
        }
    };
}
