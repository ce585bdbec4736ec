/*
 * Parcelable snapshot of a user's flower account: flower count, gold coin balance, flower price
 * and two long values named for automatic flower gains. It holds only getters and setters plus
 * Parcel marshalling, with no logic linking the fields.
 */
package cn.brivovia.sns.rank.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserFlowerInfoCreator;

public class UserFlowerInfo implements Parcelable {
    private int flowerCount;
    private long autoGetFlowerTime;
    private int goldCoin;
    private int flowerPrice;
    private long autoFlowerInternal;

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public long getAutoGetFlowerTime() {
        return autoGetFlowerTime;
    }

    public void setAutoGetFlowerTime(long autoGetFlowerTime) {
        this.autoGetFlowerTime = autoGetFlowerTime;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getFlowerPrice() {
        return flowerPrice;
    }

    public void setFlowerPrice(int flowerPrice) {
        this.flowerPrice = flowerPrice;
    }

    public long getAutoFlowerInternal() {
        return autoFlowerInternal;
    }

    public void setAutoFlowerInternal(long autoFlowerInternal) {
        this.autoFlowerInternal = autoFlowerInternal;
    }

    public static final Parcelable.Creator<UserFlowerInfo> CREATOR = new UserFlowerInfoCreator();
    
    /**
     * Fields stay at zero until set; the Parcel constructor is the other way to fill them.
     */
    public UserFlowerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, long, int, int, long, and the Parcel constructor reads the same
        // sequence, so a new field must go at the same position in both.
        dest.writeInt(flowerCount);
        dest.writeLong(autoGetFlowerTime);
        dest.writeInt(goldCoin);
        dest.writeInt(flowerPrice);
        dest.writeLong(autoFlowerInternal);
    }

    public UserFlowerInfo(Parcel in) {
        flowerCount = in.readInt();
        autoGetFlowerTime = in.readLong();
        goldCoin = in.readInt();
        flowerPrice = in.readInt();
        autoFlowerInternal = in.readLong();
    }
    
}
