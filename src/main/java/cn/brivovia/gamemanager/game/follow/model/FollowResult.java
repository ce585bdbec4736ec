package cn.brivovia.gamemanager.game.follow.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.FollowResultCreator;

/**
 * The answer for one game of a follow or unfollow request: the game and whether it is followed now.
 */
public class FollowResult implements Parcelable {
    public int gameId;
    public boolean isFollow;

    public FollowResult() {
    }

    /** Null for none. */
    public static FollowResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FollowResult item = new FollowResult();
        item.gameId = json.optInt("gameId");
        item.isFollow = json.optBoolean("isFollow");
        return item;
    }

    public FollowResult(Parcel in, Object unused) {
        gameId = in.readInt();
        isFollow = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeInt(isFollow ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new FollowResultCreator();
}
