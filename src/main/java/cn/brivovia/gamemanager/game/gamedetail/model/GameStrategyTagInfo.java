/*
 * Holds one strategy category, with its name, strategy type and page url, as a Parcelable so a
 * list of them fits in a Bundle. GameStrategyFragment reads such a list from its "tabs" argument.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A strategy category of a game: its name, type and page.
 */
public class GameStrategyTagInfo implements Parcelable {
    public String tagName;
    public int strategyType;
    public String url;

    public GameStrategyTagInfo() {
    }

    /**
     * Reads tagName, strategyType and url in the order writeToParcel writes them; any mismatch
     * shifts every later field.
     */
    protected GameStrategyTagInfo(Parcel in) {
        tagName = in.readString();
        strategyType = in.readInt();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeInt(strategyType);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<GameStrategyTagInfo> CREATOR = new Parcelable.Creator<GameStrategyTagInfo>() {
        @Override
        public GameStrategyTagInfo createFromParcel(Parcel source) {
            return new GameStrategyTagInfo(source);
        }

        @Override
        public GameStrategyTagInfo[] newArray(int size) {
            return new GameStrategyTagInfo[size];
        }
    };
}
