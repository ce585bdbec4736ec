package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.EvaluationCreator;

/**
 * A game's average score, as the server sends it (for example "8.5").
 */
public class Evaluation implements Parcelable {
    public String avgScore;

    public Evaluation() {
    }

    public static Evaluation parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Evaluation item = new Evaluation();
        item.avgScore = json.optString("avgScore", null);
        return item;
    }

    public Evaluation(Parcel in, Object unused) {
        avgScore = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avgScore);
    }

    public static final Parcelable.Creator CREATOR = new EvaluationCreator();
}
