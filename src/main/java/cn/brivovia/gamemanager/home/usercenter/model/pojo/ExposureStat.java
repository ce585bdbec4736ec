/*
 * Parcelable pairing of a Stat with an enabled flag. The factory method creates it enabled.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import unnamed.ExposureStatCreator;

public class ExposureStat implements Parcelable {

	public boolean enable;
	public Stat stat;

	/**
	 * The only path shown that sets enable to true. The no-argument constructor leaves it false.
	 */
	public static ExposureStat create(Stat stat) {
		ExposureStat exposureStat = new ExposureStat();
		exposureStat.enable = true;
		exposureStat.stat = stat;
		return exposureStat;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag is stored as a byte, 1 or 0, and read back as true for any non-zero byte,
		// before the nested Stat.
		dest.writeByte(enable ? (byte) 1 : (byte) 0);
		dest.writeParcelable(stat, 0);
	}

	public ExposureStat() {
	}

	public ExposureStat(Parcel in) {
		this.enable = in.readByte() != 0;
		this.stat = in.readParcelable(Stat.class.getClassLoader());
	}

	public static final Parcelable.Creator<ExposureStat> CREATOR = new ExposureStatCreator();
}
