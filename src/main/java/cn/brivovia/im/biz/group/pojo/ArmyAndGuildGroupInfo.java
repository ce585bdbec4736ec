package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ArmyAndGuildGroupInfoCreator;

/**
 * An army or guild group, shown by the guild group info page.
 */
public class ArmyAndGuildGroupInfo extends BaseGroupInfo {

    public static final Parcelable.Creator CREATOR = new ArmyAndGuildGroupInfoCreator();

    public ArmyAndGuildGroupInfo() {
    }

    public ArmyAndGuildGroupInfo(Parcel in) {
        super(in);
    }
}
