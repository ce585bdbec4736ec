/*
 * Parcelable value for one flower purchase option: how many flowers it holds, its coin cost and a
 * buy state. FlowerBuyItemHolder uses the state to choose between showing the price and showing a
 * state text.
 */
package cn.brivovia.sns.rank.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FlowerItemInfoCreator;

public class FlowerItemInfo implements Parcelable {

    /**
     * Buy states stored in state; the no-arg constructor leaves state at 0, which is
     * BUY_STATE_ENABLE.
     */
    public static final int BUY_STATE_ENABLE = 0;
    public static final int BUY_STATE_FULLEd = 1;
    public static final int BUY_STATE_COIN_LACK = 2;


    private int flowerCount;
    private int costCoinCount;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getCostCoinCount() {
        return costCoinCount;
    }

    public void setCostCoinCount(int costCoinCount) {
        this.costCoinCount = costCoinCount;
    }
    
    public static final Parcelable.Creator<FlowerItemInfo> CREATOR = new FlowerItemInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written as three ints in the order flowerCount, costCoinCount, state; the Parcel
        // constructor reads them back in that same order.
        out.writeInt(this.flowerCount);
        out.writeInt(this.costCoinCount);
        out.writeInt(this.state);
    }
    
    /**
     * Stores the values as given with no range check, so any int is accepted, including one
     * outside the three states.
     */
    public FlowerItemInfo(int flowerCount, int costCoinCount, int state) {
        super();
        this.flowerCount = flowerCount;
        this.costCoinCount = costCoinCount;
        this.state = state;
    }
    
    public FlowerItemInfo() {
        super();
    }

    public FlowerItemInfo(Parcel in) {
        this.flowerCount = in.readInt();
        this.costCoinCount = in.readInt();
        this.state = in.readInt();
    }

    
}
