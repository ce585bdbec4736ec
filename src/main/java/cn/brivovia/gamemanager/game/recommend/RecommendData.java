/*
 * Holds one recommendation slot, an adpId plus the games shown in it, built from JSON or passed
 * between components as a Parcelable. parse copies adpId onto each game's adm so every game
 * carries its slot id. writeToParcel and the Parcel constructor must read and write the fields in
 * the same order: adpId, then the typed game list.
 */
package cn.brivovia.gamemanager.game.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendData implements Parcelable {
    public int adpId;
    public List<Game> games;

    public RecommendData() {

    }

    /**
     * Returns null for null input. Otherwise a missing adpId becomes 0, and games stays null when
     * "list" is missing or empty.
     */
    public static RecommendData parse(JSONObject data) {
        if (data == null) {
            return null;
        } else {
            RecommendData recommendData = new RecommendData();
            recommendData.adpId = data.optInt("adpId");

            JSONArray gameArr = data.optJSONArray("list");
            if (gameArr != null && gameArr.length() > 0) {
                recommendData.games = new ArrayList();
                int arrSize = gameArr.length();

                for (int i = 0; i < arrSize; ++i) {
                    // Entries that Game.parse returns as null are skipped, so games can be shorter
                    // than the JSON array.
                    Game game = Game.parse(gameArr.optJSONObject(i));
                    if (game != null) {
                        if (game.adm != null) {
                            // Stamps the slot id onto the game's ad metadata so that later ad
                            // handling can tell which slot the game came from.
                            game.adm.adpId = recommendData.adpId;
                        }
                        recommendData.games.add(game);
                    }
                }
            }

            return recommendData;
        }
    }

    private RecommendData(Parcel source) {
        this.adpId = source.readInt();
        // A new list is always created here, so an object rebuilt from a Parcel never has null
        // games, even if the sender's games was null.
        this.games = new ArrayList<Game>();
        source.readTypedList(this.games, Game.CREATOR);


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.adpId);
        dest.writeTypedList(this.games);
    }

    public static final Parcelable.Creator<RecommendData> CREATOR = new Parcelable.Creator<RecommendData>() {
        public RecommendData createFromParcel(Parcel source) {
            return new RecommendData(source);
        }

        public RecommendData[] newArray(int size) {
            return new RecommendData[size];
        }
    };

    /**
     * Puts the object back into the state of a newly constructed one: games null and adpId 0.
     */
    public void clear() {
        if (this.games != null) {
            this.games.clear();
            this.games = null;
        }

        this.adpId = 0;

    }
}
