package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.pullup.PullUpInfo;

/**
 * Rebuilds a PullUpInfo in the order writeToParcel writes it: game id, action, gift id, share id,
 * action source.
 */
public final class PullUpInfoCreator implements Parcelable.Creator<PullUpInfo> {
    @Override
    public PullUpInfo createFromParcel(Parcel source) {
        PullUpInfo info = new PullUpInfo();
        info.gameId = source.readInt();
        info.action = source.readInt();
        info.giftId = source.readLong();
        info.shareId = source.readInt();
        info.actionFrom = source.readInt();
        return info;
    }

    @Override
    public PullUpInfo[] newArray(int size) {
        return new PullUpInfo[size];
    }
}
