/*
 * Keeps a recommended search keyword tied to a game and its ad ids, plus a flag that says whether
 * to run the search at once. It is built from JSON by parse or by the constructors, and it is
 * passed as a Parcelable. The Parcel stores searchImmediately as an int, 1 for true and 0 for
 * false.
 */
package cn.brivovia.gamemanager.game.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RecommendKeywordInfo implements Parcelable{

    public int gameId;
    public String gameName;
    public String adWord;
    public int adpId;
    public int admId;
    /**
     * Maps to 1 in JSON and in the Parcel; any other stored value means false.
     */
    public boolean searchImmediately =false;


    public RecommendKeywordInfo() {

    }

    /**
     * Leaves adpId and admId at 0 and searchImmediately at false.
     */
    public RecommendKeywordInfo(int gameId, String gameName, String adWord) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.adWord = adWord;
    }

    /**
     * Reads in exactly the order writeToParcel writes: gameId, gameName, adWord, admId, adpId,
     * flag. Note that admId comes before adpId.
     */
    private RecommendKeywordInfo(Parcel source) {
        this.gameId = source.readInt();
        this.gameName = source.readString();
        this.adWord = source.readString();
        this.admId = source.readInt();
        this.adpId = source.readInt();

        // Only an exact 1 gives true, so a 2 or -1 read here becomes false.
        int search = source.readInt();
        if(search != 1) {
            searchImmediately = false;
        } else {
            searchImmediately = true;
        }
    }

    /**
     * obj must be non-null, because it is dereferenced right away. Missing numeric keys become 0.
     */
    public static RecommendKeywordInfo parse(JSONObject obj){
        RecommendKeywordInfo keywordInfo = new RecommendKeywordInfo();

        keywordInfo.gameId = obj.optInt("gameId");
        keywordInfo.gameName = obj.optString("gameName");
        keywordInfo.adWord = obj.optString("adWord");

        keywordInfo.admId = obj.optInt("admId");
        keywordInfo.adpId = obj.optInt("adpId");
        // The flag is sent as an int in JSON: 1 gives true, while 0, a missing key or any other
        // number gives false.
        keywordInfo.searchImmediately = obj.optInt("searchImmediately") == 1;

        return keywordInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeString(this.gameName);
        dest.writeString(this.adWord);
        dest.writeInt(this.admId);
        dest.writeInt(this.adpId);

        // The boolean is sent as 1 or 0 so that the Parcel constructor can read it back with
        // readInt.
        int search = 0;
        if(searchImmediately == false) {
            search = 0;
        } else {
            search = 1;
        }
        dest.writeInt(search);
    }

    public static final Parcelable.Creator<RecommendKeywordInfo> CREATOR = new Parcelable.Creator<RecommendKeywordInfo>() {
        public RecommendKeywordInfo createFromParcel(Parcel source) {
            return new RecommendKeywordInfo(source);
        }

        public RecommendKeywordInfo[] newArray(int size) {
            return new RecommendKeywordInfo[size];
        }
    };

}
