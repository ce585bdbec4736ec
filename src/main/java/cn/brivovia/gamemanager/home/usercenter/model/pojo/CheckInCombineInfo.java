/*
 * Pairs a check-in result with the user's coin info, both taken from one combined JSON response
 * whose parts are keyed by request type. The pair is Parcelable.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.CheckInCombineInfoCreator;
import unnamed.CombineRequestFactory;

public class CheckInCombineInfo implements Parcelable {

	public CheckInInfo checkInInfo;
	public UserCoinInfo userCoinInfo;

	public CheckInCombineInfo(Parcel source, CheckInCombineInfoCreator creator) {
		this(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each part is written as a nested Parcelable and read back with its own class loader in
		// the same order.
		dest.writeParcelable(checkInInfo, 0);
		dest.writeParcelable(userCoinInfo, 0);
	}

	private CheckInCombineInfo(Parcel source) {
		checkInInfo = source.readParcelable(CheckInInfo.class.getClassLoader());
		userCoinInfo = source.readParcelable(UserCoinInfo.class.getClassLoader());
	}

	public CheckInCombineInfo() {
	}

	public static final Parcelable.Creator<CheckInCombineInfo> CREATOR = new CheckInCombineInfoCreator();

	/**
	 * Each part sits under its request type number minus one, turned into a string. For example, a
	 * type value of 3 would read the key "2". Either part may be null when its key is missing or
	 * fails to parse, but the wrapper is non-null for any non-null input.
	 */
	public static CheckInCombineInfo parse(JSONObject jsonObject) {
		CheckInCombineInfo infoCombine = null;

		if (null != jsonObject) {
			infoCombine = new CheckInCombineInfo();
			infoCombine.checkInInfo = CheckInInfo.parse(
					jsonObject.optJSONObject(String.valueOf(CombineRequestFactory.CombineRequestType.CHECK_IN - 1)));
			infoCombine.userCoinInfo = UserCenterInfo.parseCoinInfo(
					jsonObject.optJSONObject(String.valueOf(CombineRequestFactory.CombineRequestType.USER_COIN - 1)));
		}

		return infoCombine;
	}
}
