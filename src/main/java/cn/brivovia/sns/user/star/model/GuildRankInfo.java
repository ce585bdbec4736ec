/*
 * Describes one guild on a ranking board: order number, flower count, id, name, level and logo
 * URL. It stands alone rather than extending the user entry, so it has no ucid. In the shown code
 * StarListFragment reads only mGuildId, to build the guild home URL.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GuildRankInfoCreator;

public class GuildRankInfo implements Parcelable {
    public int mOrderNo;
    public int mFlowerCount;
    /**
     * Turned into a string and passed to the guild home page URL builder when the entry is tapped.
     */
    public long mGuildId;
    public String mGuildName;
    public int mGuildLevel;
    public String mGuildLogoUrl;

    public int getFlowerCount() {
        return mFlowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        mFlowerCount = flowerCount;
    }

    public long getGuildId() {
        return mGuildId;
    }

    public void setGuildId(long guildId) {
        mGuildId = guildId;
    }

    public int getGuildLevel() {
        return mGuildLevel;
    }

    public void setGuildLevel(int guildLevel) {
        mGuildLevel = guildLevel;
    }

    public String getGuildLogoUrl() {
        return mGuildLogoUrl;
    }

    public void setGuildLogoUrl(String guildLogoUrl) {
        mGuildLogoUrl = guildLogoUrl;
    }

    public String getGuildName() {
        return mGuildName;
    }

    public void setGuildName(String guildName) {
        mGuildName = guildName;
    }

    public int getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(int orderNo) {
        mOrderNo = orderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is order number, flower count, guild id, name, level, logo URL; the Parcel
        // constructor mirrors it field for field.
        dest.writeInt(this.mOrderNo);
        dest.writeInt(this.mFlowerCount);
        dest.writeLong(this.mGuildId);
        dest.writeString(this.mGuildName);
        dest.writeInt(this.mGuildLevel);
        dest.writeString(this.mGuildLogoUrl);
    }

    public GuildRankInfo() {
    }

    public GuildRankInfo(Parcel in) {
        this.mOrderNo = in.readInt();
        this.mFlowerCount = in.readInt();
        this.mGuildId = in.readLong();
        this.mGuildName = in.readString();
        this.mGuildLevel = in.readInt();
        this.mGuildLogoUrl = in.readString();
    }

    public static final Creator<GuildRankInfo> CREATOR = new GuildRankInfoCreator();
}
