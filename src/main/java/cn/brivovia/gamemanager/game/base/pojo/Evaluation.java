/*
 * Holds a game's average score as text, together with its comment count, parsed from JSON and
 * carried through a Parcel. Keeping the score a string passes on the server's form unchanged. A
 * missing score stays null and a missing count is 0.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.EvaluationCreator;

/**
 * A game's average score, as the server sends it (for example "8.5"), and how many comments rate it.
 */
public class Evaluation implements Parcelable {
    public String avgScore;
    public int commentCount;

    public Evaluation() {
    }

    public static Evaluation parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Evaluation item = new Evaluation();
        item.avgScore = json.optString("avgScore", null);
        item.commentCount = json.optInt("commentCount");
        return item;
    }

    public Evaluation(Parcel in, Object unused) {
        // Reads in writeToParcel's order: the score string, then the count.
        avgScore = in.readString();
        commentCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avgScore);
        dest.writeInt(commentCount);
    }

    public static final Parcelable.Creator CREATOR = new EvaluationCreator();
}
