/*
 * Holds the parameters for pulling up a game (game id, action, gift id, share id and action
 * source) and flattens them into a Parcel. CREATOR hands rebuilding to PullUpInfoCreator, which
 * has to read the values back in the order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.pullup;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PullUpInfoCreator;

/**
 * 拉起游戏
 */
public class PullUpInfo implements Parcelable {
    public int gameId;
    public int action;
    public long giftId;
    /**
     * Defaults to -1, which is what gets parcelled when setShareId is never called.
     */
    public int shareId = -1;
    public int actionFrom = 0;
    private String chId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getChId()
    {
        return chId;
    }
    public void setChId(String chId)
    {
        this.chId = chId;
    }

    public static final Parcelable.Creator<PullUpInfo> CREATOR = new PullUpInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the parcel layout: int, int, long, int, int; the reader must consume
        // exactly the same order and types.
        parcel.writeInt(gameId);
        parcel.writeInt(action);
        parcel.writeLong(giftId);
        parcel.writeInt(shareId);
        parcel.writeInt(actionFrom);
    }
}
