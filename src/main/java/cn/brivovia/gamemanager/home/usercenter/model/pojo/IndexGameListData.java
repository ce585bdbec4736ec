/*
 * Parses a JSON game list section into download-button wrappers with matching exposure stats, and
 * carries both across Parcels. Every parse overload leads to the five-argument version. It gets
 * games from parseGameList, wraps each with an "ad_show" Stat at the given position and prepares
 * each wrapper, then prepares the whole list when asked. Subclasses reuse this parse and write
 * their own fields after the two lists written here.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DownloadDataHelper;

public class IndexGameListData implements Parcelable {

    /**
     * maxCount 0 means no limit, so every entry is read.
     */
    public static IndexGameListData parse(JSONObject jsonObject) {
        return parse(jsonObject, 0);
    }

    public static IndexGameListData parse(JSONObject jsonObject, int maxCount) {
        // Defaults are stat position "sy", no adpId read from the section, and list preparation
        // on.
        return parse(jsonObject, maxCount, "sy", false, true);
    }

    /**
     * Always returns a non-null object with non-null lists, which are empty when nothing parsed.
     * The two lists grow together, one stat per wrapper, so their indices match.
     */
    public static IndexGameListData parse(JSONObject jsonObject, int maxCount, String statPosition, boolean parseAdpId, boolean prepareData) {
        IndexGameListData data = new IndexGameListData();
        data.dataWrapperList = new ArrayList<>();
        data.exposureStats = new ArrayList<>();
        List<Game> gameList = parseGameList(jsonObject, maxCount, parseAdpId);
        if (gameList != null) {
            for (Game game : gameList) {
                if (game == null) continue;
                DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game, Stat.create(game, "ad_show", statPosition));
                DownloadDataHelper.prepareWrapper(wrapper);
                data.dataWrapperList.add(wrapper);
                data.exposureStats.add(ExposureStat.create(wrapper.getGameStat()));
            }
            // Runs only after every wrapper has been prepared and added, so it sees the complete
            // list.
            if (prepareData) DownloadDataHelper.prepareWrapperList(data.dataWrapperList);
        }
        return data;
    }

    /**
     * Returns null when the object, "data" or "list" is missing, or the list is empty. Only
     * leading entries are read: 8 entries with maxCount 5 give the first five, 3 entries with
     * maxCount 5 give all three, and maxCount 0 gives all. Rejected entries are skipped, not
     * replaced.
     */
    private static List<Game> parseGameList(JSONObject jsonObject, int maxCount, boolean parseAdpId) {
        List<Game> gameRank = null;
        if (jsonObject != null) {
            final JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                final JSONArray listArray = data.optJSONArray("list");
                if (listArray != null) {
                    final int count = listArray.length();
                    if (count != 0) {
                        // no limit, or fewer items than the limit: take them all
                        if (maxCount <= 0 || count <= maxCount) {
                            maxCount = count;
                        }
                        gameRank = new ArrayList<>(maxCount);
                        // adpId is applied only when requested and positive. Otherwise each game
                        // keeps whatever adpId Game.parse gave it.
                        int adpId = parseAdpId ? data.optInt("adpId", 0) : 0;
                        for (int i = 0; i < maxCount; i++) {
                            final Game game = Game.parse(listArray.optJSONObject(i));
                            if (game != null) {
                                if (adpId > 0) {
                                    game.setAdpId(adpId);
                                }
                                gameRank.add(game);
                            }
                        }
                    }
                }
            }
        }
        return gameRank;
    }

    /**
     * Reads only the first entry. Unlike parseGameList, it always sets adpId, using 0 when "data"
     * has none.
     */
    public static Game parseGame(JSONObject jsonObject) {
        Game game = null;
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                final JSONArray listArray = data.optJSONArray("list");
                if (listArray != null && listArray.length() > 0) {
                    game = Game.parse(listArray.optJSONObject(0));
                    if (game != null) {
                        game.setAdpId(data.optInt("adpId"));
                    }
                }
            }
        }
        return game;
    }

    public ArrayList<DownLoadItemDataWrapper> dataWrapperList;
    public ArrayList<ExposureStat> exposureStats;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dataWrapperList);
        dest.writeTypedList(exposureStats);
    }

    public IndexGameListData() {
    }

    /**
     * Reads the two lists in write order; subclass constructors call this before reading their own
     * fields.
     */
    public IndexGameListData(Parcel in) {
        this.dataWrapperList = in.createTypedArrayList(DownLoadItemDataWrapper.CREATOR);
        this.exposureStats = in.createTypedArrayList(ExposureStat.CREATOR);
    }

    public static final Creator<IndexGameListData> CREATOR = new Creator<IndexGameListData>() {
        @Override
        public IndexGameListData createFromParcel(Parcel source) {
            return new IndexGameListData(source);
        }

        @Override
        public IndexGameListData[] newArray(int size) {
            return new IndexGameListData[size];
        }
    };
}
