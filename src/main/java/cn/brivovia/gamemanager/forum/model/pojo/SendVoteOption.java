/*
 * Wraps the text of one vote option and carries it through JSON and Parcels. SendVoteInfo builds
 * its option list from it.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One option of a vote being written.
 */
public class SendVoteOption implements Parcelable {
    public String voteContent;

    public SendVoteOption(String voteContent) {
        this.voteContent = voteContent;
    }

    public static SendVoteOption parse(JSONObject json) {
        // No fallback is passed to optString, so a missing voteContent does not leave the field
        // null, unlike the other parsers of this package. A null json gives null, which
        // SendVoteInfo.parse skips.
        return json == null ? null : new SendVoteOption(json.optString("voteContent"));
    }

    protected SendVoteOption(Parcel in) {
        voteContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voteContent);
    }

    /**
     * SendVoteInfo's readTypedList rebuilds each option through this creator.
     */
    public static final Parcelable.Creator<SendVoteOption> CREATOR = new Parcelable.Creator<SendVoteOption>() {
        @Override
        public SendVoteOption createFromParcel(Parcel source) {
            return new SendVoteOption(source);
        }

        @Override
        public SendVoteOption[] newArray(int size) {
            return new SendVoteOption[size];
        }
    };
}
