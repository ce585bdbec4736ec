/*
 * Wraps one section of a game's detail page so the whole section can cross a Parcel. The tab type
 * goes by its enum name, the title as a string and the data through writeValue, and the parcel
 * constructor reads them back in that order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GameDetailTab;

/**
 * One section of a game's detail page: its type, title and the data it shows (a GameDetailInfo,
 * GameCommentInfo, GameArticleInfo and so on).
 */
public class GameDetailData implements Parcelable {
    public GameDetailTab itemType;
    public String title;
    public Object data;

    public GameDetailData() {
    }

    public GameDetailData(GameDetailTab itemType, String title, Object data) {
        this.itemType = itemType;
        this.title = title;
        this.data = data;
    }

    protected GameDetailData(Parcel in) {
        String type = in.readString();
        // A null name maps back to null. valueOf throws IllegalArgumentException for a name that
        // matches no GameDetailTab constant.
        itemType = type == null ? null : GameDetailTab.valueOf(type);
        title = in.readString();
        data = in.readValue(GameDetailData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemType == null ? null : itemType.name());
        dest.writeString(title);
        // Parcel.writeValue throws at runtime for an object of a type it cannot marshal, so data
        // must be a type Parcel supports, such as Serializable or Parcelable.
        dest.writeValue(data);
    }

    public static final Parcelable.Creator<GameDetailData> CREATOR = new Parcelable.Creator<GameDetailData>() {
        @Override
        public GameDetailData createFromParcel(Parcel source) {
            return new GameDetailData(source);
        }

        @Override
        public GameDetailData[] newArray(int size) {
            return new GameDetailData[size];
        }
    };
}
