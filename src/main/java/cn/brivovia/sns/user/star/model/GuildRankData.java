/*
 * Groups one board of GuildRankInfo entries with the current guild's own entry and carries both as
 * a Parcelable. Unlike the user board containers it does not implement UserMembershipChecker, so
 * follow-state notifications never match it.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuildRankDataCreator;

public class GuildRankData implements Parcelable {
    private GuildRankInfo mCurrentGuild;

    private List<GuildRankInfo> mList;

    public GuildRankData() {
    }

    public GuildRankInfo getCurrentGuild() {
        return mCurrentGuild;
    }

    public void setCurrentGuild(GuildRankInfo currentGuild) {
        mCurrentGuild = currentGuild;
    }

    public List<GuildRankInfo> getList() {
        return mList;
    }

    public void setList(List<GuildRankInfo> list) {
        mList = list;
    }

    /**
     * Creates the list on first use, so addItem works on a fresh instance; a list given through
     * setList is appended to directly.
     */
    public void addItem(GuildRankInfo item) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is the current guild, then the list; the Parcel constructor must read in
        // that order.
        dest.writeParcelable(this.mCurrentGuild, 0);
        dest.writeTypedList(mList);
    }

    public GuildRankData(Parcel in) {
        this.mCurrentGuild = in.readParcelable(GuildRankInfo.class.getClassLoader());
        this.mList = in.createTypedArrayList(GuildRankInfo.CREATOR);
    }

    public static final Creator<GuildRankData> CREATOR = new GuildRankDataCreator();
}
