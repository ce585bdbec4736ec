/*
 * Groups picture and text headline ads parsed from two separate JSON responses, and builds an
 * exposure stat for each ad that will show. It is Parcelable for the two ad groups.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.HeadlineCreator;

public class Headline implements Parcelable {

    public AdTextPic headlinesPics;
    public AdTextPic headlinesWords;

    public ArrayList<ExposureStat> exposureStats;

    public Headline(Parcel source, HeadlineCreator creator) {
        this(source);
    }

    /**
     * Never returns null. Either group may be null when its JSON fails to parse. Only the first
     * picture ad gets a stat, but every text ad does. For example, 2 picture ads and 3 text ads
     * give 4 exposure stats, each made with "ad_show" and "sy".
     */
    public static Headline parse(JSONObject picJSON, JSONObject wordJSON) {
        Headline headline = new Headline();

        headline.headlinesPics = AdTextPic.parse(picJSON);
        headline.headlinesWords = AdTextPic.parse(wordJSON);

        headline.exposureStats = new ArrayList<ExposureStat>();
        Adm headlinesPicAdm = headline.getHeadlinesPicAdm();
        if (headlinesPicAdm != null) {
            headline.exposureStats.add(ExposureStat.create(Stat.create(headlinesPicAdm, "ad_show", "sy")));
        }
        List<Adm> headlinesWordAdms = headline.getHeadlinesWordAdms();
        if (headlinesWordAdms != null) {
            for (Adm adm : headlinesWordAdms) {
                headline.exposureStats.add(ExposureStat.create(Stat.create(adm, "ad_show", "sy")));
            }
        }
        return headline;
    }

    /**
     * First picture ad, or null when there are no pictures or the list is empty.
     */
    public Adm getHeadlinesPicAdm() {
        return headlinesPics != null ? headlinesPics.getAdm(0) : null;
    }

    /**
     * Returns the live text-ad list itself, or null when either the group or its list is null.
     */
    public List<Adm> getHeadlinesWordAdms() {
        return headlinesWords != null && headlinesWords.adms != null ? headlinesWords.adms : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.headlinesPics, flags);
        dest.writeParcelable(this.headlinesWords, flags);
    }

    public Headline() {
    }

    /**
     * Reads the two groups in writeToParcel's order.
     */
    private Headline(Parcel source) {
        this.headlinesPics = source.readParcelable(AdTextPic.class.getClassLoader());
        this.headlinesWords = source.readParcelable(AdTextPic.class.getClassLoader());
    }

    public static final Parcelable.Creator<Headline> CREATOR = new HeadlineCreator();
}
