/*
 * Describes one card of the single game channel. parse builds the cards from one JSON response in
 * display order: the banner always comes first, then the games and the albums only when they have
 * entries. writeToParcel writes the type, the title and the data as a Parcelable, and the Parcel
 * constructor reads them back in that order.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One section of the single game channel: its type (NAVIGATE, RECOMMEND, ALBUM), title and data
 * (SingleGameNavigateData, or IndexGameListData for the games).
 */
public class SingleGameData implements Parcelable {
    /**
     * The fragment uses itemType - 1 as the card's item id, so these types map to ids 0, 1 and 2.
     */
    public static final int NAVIGATE = 1;
    public static final int RECOMMEND = 2;
    public static final int ALBUM = 3;

    public int itemType;
    public String title;
    public Parcelable data;

    public SingleGameData() {
    }

    /**
     * The sections in the order shown: the banner ("bannerPics") with the channel tabs, the games
     * worth playing ("worthPlayIcons") and the albums ("albumPics", four at most). A section
     * without entries is left out.
     */
    public static ArrayList<SingleGameData> parse(JSONObject jsonObject) {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        ArrayList<SingleGameData> list = new ArrayList<SingleGameData>();
        // A null response gives an empty list, without even the banner card.
        if (jsonObject == null) {
            return list;
        }
        SingleGameNavigateData navigate = SingleGameNavigateData.parse(jsonObject.optJSONObject("bannerPics"), 0, "djpd");
        if (navigate == null) {
            // With no banner pictures, an empty navigate object is still used, so the channel tabs
            // are always shown as the first card.
            navigate = new SingleGameNavigateData();
        }
        // The tab names come from resources and replace whatever parse set.
        navigate.navigateArray = application.getResources().getStringArray(R.array.single_game_navigate);
        list.add(create(NAVIGATE, null, navigate));

        IndexGameListData games = IndexGameListData.parse(jsonObject.optJSONObject("worthPlayIcons"), 8, "djpd", false, true);
        // The games card is added only when at least one game was read.
        if (!games.dataWrapperList.isEmpty()) {
            list.add(create(RECOMMEND, application.getString(R.string.single_game_worth_play), games));
        }
        SingleGameNavigateData album = SingleGameNavigateData.parse(jsonObject.optJSONObject("albumPics"), 4, "djpd");
        if (album != null) {
            list.add(create(ALBUM, application.getString(R.string.single_game_album), album));
        }
        return list;
    }

    private static SingleGameData create(int itemType, String title, Parcelable data) {
        SingleGameData section = new SingleGameData();
        section.itemType = itemType;
        section.title = title;
        section.data = data;
        return section;
    }

    protected SingleGameData(Parcel in) {
        itemType = in.readInt();
        title = in.readString();
        // writeParcelable records the concrete class, so data comes back as the same type it was
        // written as, either the navigate or the game list data.
        data = in.readParcelable(SingleGameData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeString(title);
        dest.writeParcelable(data, 0);
    }

    public static final Parcelable.Creator<SingleGameData> CREATOR = new Parcelable.Creator<SingleGameData>() {
        @Override
        public SingleGameData createFromParcel(Parcel source) {
            return new SingleGameData(source);
        }

        @Override
        public SingleGameData[] newArray(int size) {
            return new SingleGameData[size];
        }
    };
}
