package cn.brivovia.im.biz.friend.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StrangerInfoCreator;

/**
 * A user who is not a friend, met in a chat.
 */
public class StrangerInfo extends BaseUserInfo {

    public static final Parcelable.Creator CREATOR = new StrangerInfoCreator();

    public StrangerInfo() {
    }

    public StrangerInfo(Parcel in, Object unused) {
        super(in);
    }
}
