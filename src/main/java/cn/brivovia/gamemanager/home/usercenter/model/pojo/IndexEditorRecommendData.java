/*
 * Extends the game list section with up to four banner pictures. The icons object fills the
 * inherited wrapper and exposure lists, and the pictures object gives image URLs plus one exposure
 * stat per picture. The Parcel form appends gamePics, gamePicExStat and imageUrls after the
 * superclass fields, and the constructor reads them back in that order after super(in).
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IndexEditorRecommendData extends IndexGameListData {

    /**
     * Caps how many pictures are taken: six adms give four URLs.
     */
    private static final int MAX_GAME_ITEM_COUNT = 4;

    public IndexEditorRecommendData(Parcel in) {
        super(in);
        gamePics = in.readParcelable(AdTextPic.class.getClassLoader());
        gamePicExStat = in.createTypedArrayList(ExposureStat.CREATOR);
        imageUrls = in.createStringArray();
    }

    public IndexEditorRecommendData() {
    }

    /**
     * Always returns an object, and icons are parsed with no count limit. imageUrls and
     * gamePicExStat stay null when gamePics is null or has no adms list.
     */
    public static IndexEditorRecommendData parse(JSONObject gamePicsObj, JSONObject gameIconsObj) {
        IndexEditorRecommendData data = new IndexEditorRecommendData();
        IndexGameListData gameListData = IndexGameListData.parse(gameIconsObj);
        data.dataWrapperList = gameListData.dataWrapperList;
        data.exposureStats = gameListData.exposureStats;
        data.gamePics = AdTextPic.parse(gamePicsObj);
        if (data.gamePics != null && data.gamePics.adms != null) {
            List<Adm> pics = data.gamePics.adms;
            int count = pics.size();
            if (count > MAX_GAME_ITEM_COUNT) {
                count = MAX_GAME_ITEM_COUNT;
            }
            data.imageUrls = new String[count];
            data.gamePicExStat = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                Adm img = pics.get(i);
                // A null Adm leaves its slot null in imageUrls and adds no stat, so gamePicExStat
                // can then be shorter than imageUrls and their indices stop lining up.
                if (img == null) continue;
                data.imageUrls[i] = img.imageUrl;
                data.gamePicExStat.add(ExposureStat.create(Stat.create(img, "ad_show", "sy")));
            }
        }
        return data;
    }

    public AdTextPic gamePics;
    public ArrayList<ExposureStat> gamePicExStat;
    public String[] imageUrls;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(gamePics, 0);
        dest.writeTypedList(gamePicExStat);
        dest.writeStringArray(imageUrls);
    }

    public static final Parcelable.Creator<IndexEditorRecommendData> CREATOR = new Parcelable.Creator<IndexEditorRecommendData>() {
        @Override
        public IndexEditorRecommendData createFromParcel(Parcel source) {
            return new IndexEditorRecommendData(source);
        }

        @Override
        public IndexEditorRecommendData[] newArray(int size) {
            return new IndexEditorRecommendData[size];
        }
    };
}
