/*
 * Builds a parcelable section of picture ads from a JSON object. parse reads the ad list through
 * AdTextPic, copies each picture's image URL into imageUrls and creates one ad_show exposure stat
 * for each picture at the given stat position. The parcel constructor and writeToParcel move the
 * four fields in the same order, so they must change together. parse leaves navigateArray null; it
 * is only carried through the parcel.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A section of the single game channel made of picture ads: the banner with its tab names, or the
 * album tiles. Each picture has an exposure stat.
 */
public class SingleGameNavigateData implements Parcelable {
    public AdTextPic gamePics;
    /**
     * Starts empty so parse can add to it. It gets one stat for each non-null ad read, so it can
     * be shorter than imageUrls when an ad slot is null.
     */
    public ArrayList<ExposureStat> gamePicExStat = new ArrayList<ExposureStat>();
    public String[] imageUrls;
    public String[] navigateArray;

    public SingleGameNavigateData() {
    }

    /** The pictures of {@code gamePicsObj} (null when it has none), at most {@code maxCount} if above 0. */
    public static SingleGameNavigateData parse(JSONObject gamePicsObj, int maxCount, String statPosition) {
        SingleGameNavigateData data = new SingleGameNavigateData();
        data.gamePics = AdTextPic.parse(gamePicsObj);
        // No ads at all gives null rather than an empty section, so callers must check the result
        // for null.
        if (data.gamePics == null || data.gamePics.adms == null || data.gamePics.adms.isEmpty()) {
            return null;
        }
        int count = data.gamePics.adms.size();
        // Example: 7 ads with maxCount 5 give 5 slots; maxCount 0 or below keeps all 7.
        if (maxCount > 0 && count > maxCount) {
            count = maxCount;
        }
        data.imageUrls = new String[count];
        for (int i = 0; i < count; i++) {
            Adm adm = data.gamePics.adms.get(i);
            // A null ad leaves its imageUrls slot null and adds no stat, so after it the stat
            // indexes no longer match the picture indexes.
            if (adm == null) continue;
            data.imageUrls[i] = adm.imageUrl;
            data.gamePicExStat.add(ExposureStat.create(Stat.create(adm, "ad_show", statPosition)));
        }
        return data;
    }

    protected SingleGameNavigateData(Parcel in) {
        // Reads in the order writeToParcel writes; gamePics can come back null, because
        // writeParcelable takes null.
        gamePics = in.readParcelable(AdTextPic.class.getClassLoader());
        gamePicExStat = in.createTypedArrayList(ExposureStat.CREATOR);
        imageUrls = in.createStringArray();
        navigateArray = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(gamePics, 0);
        dest.writeTypedList(gamePicExStat);
        dest.writeStringArray(imageUrls);
        dest.writeStringArray(navigateArray);
    }

    public static final Parcelable.Creator<SingleGameNavigateData> CREATOR = new Parcelable.Creator<SingleGameNavigateData>() {
        @Override
        public SingleGameNavigateData createFromParcel(Parcel source) {
            return new SingleGameNavigateData(source);
        }

        @Override
        public SingleGameNavigateData[] newArray(int size) {
            return new SingleGameNavigateData[size];
        }
    };
}
