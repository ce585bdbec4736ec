/*
 * Holds one finished task and its coin and experience reward, read from JSON by parse and passed
 * between components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so both must change together.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A task the user finished and the reward it gave.
 */
public class TaskRewardInfo implements Parcelable {
    public int id;
    public String name;
    public int rewardCoin;
    public int rewardExp;

    public TaskRewardInfo() {
    }

    /** Null for none. */
    public static TaskRewardInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TaskRewardInfo item = new TaskRewardInfo();
        // Missing number keys read as 0 and a missing name as null, so an absent field can't be
        // told apart from a zero reward.
        item.id = json.optInt("id");
        item.name = json.optString("name", null);
        item.rewardCoin = json.optInt("rewardCoin");
        item.rewardExp = json.optInt("rewardExp");
        return item;
    }

    /**
     * Public, unlike the parcel constructors of the other models here; reads id, name, coin and
     * experience in write order.
     */
    public TaskRewardInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        rewardCoin = in.readInt();
        rewardExp = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(rewardCoin);
        dest.writeInt(rewardExp);
    }

    public static final Parcelable.Creator<TaskRewardInfo> CREATOR = new Parcelable.Creator<TaskRewardInfo>() {
        @Override
        public TaskRewardInfo createFromParcel(Parcel source) {
            return new TaskRewardInfo(source);
        }

        @Override
        public TaskRewardInfo[] newArray(int size) {
            return new TaskRewardInfo[size];
        }
    };
}
