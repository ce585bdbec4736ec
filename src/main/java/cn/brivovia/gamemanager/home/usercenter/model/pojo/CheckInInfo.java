/*
 * Check-in result holding the coins just rewarded, the next reward, the count of days checked in
 * and an activity URL. It is parsed from an API response envelope and is Parcelable. The key
 * constants name the JSON fields that parse reads.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.CheckInInfoCreator;
import unnamed.Logger;

public class CheckInInfo implements Parcelable {

	public static final String KEY_PROPERTY_REWARD_COIN = "rewardCoin";
	public static final String KEY_PROPERTY_NEXT_REWRAD_COIN = "nextRewardCoin";
	public static final String KEY_PROPERTY_CHECKIN_DAYS = "checkInDays";
	public static final String KEY_PROPERTY_CHECKIN_ACTIVITY_URL = "activityUrl";

	/**
	 * Initial values, which a parse keeps wherever a key is absent.
	 */
	public int rewardCoin = 0;
	public int nextRewardCoin = 0;
	public int checkInDays = 0;
	public String activityUrl = "";

	public CheckInInfo(Parcel source, CheckInInfoCreator creator) {
		this(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(rewardCoin);
		dest.writeInt(nextRewardCoin);
		dest.writeInt(checkInDays);
		dest.writeString(activityUrl);
	}

	/**
	 * Reads back in writeToParcel's order: the three ints, then the URL.
	 */
	private CheckInInfo(Parcel source) {
		rewardCoin = source.readInt();
		nextRewardCoin = source.readInt();
		checkInDays = source.readInt();
		activityUrl = source.readString();
	}

	public CheckInInfo() {
	}

	public static final Parcelable.Creator<CheckInInfo> CREATOR = new CheckInInfoCreator();

	/**
	 * Returns null for null input, a response that is not a success, or data that fails to parse
	 * as JSON, which is logged. The envelope's data is turned into a string and parsed again.
	 * Missing numeric keys give 0.
	 */
	public static CheckInInfo parse(JSONObject jsonObject) {
		if (null != jsonObject) {
			ApiResponse response = new ApiResponse(jsonObject.toString());

			if (response.isSuccess()) {
				try {
					JSONObject json = new JSONObject(response.data.toString());
					CheckInInfo checkInInfoResponseStatus = new CheckInInfo();
					checkInInfoResponseStatus.rewardCoin = json.optInt(KEY_PROPERTY_REWARD_COIN);
					checkInInfoResponseStatus.nextRewardCoin = json.optInt(KEY_PROPERTY_NEXT_REWRAD_COIN);
					checkInInfoResponseStatus.checkInDays = json.optInt(KEY_PROPERTY_CHECKIN_DAYS);
					// A missing URL key keeps the field's initial value.
					checkInInfoResponseStatus.activityUrl = json.optString(
							KEY_PROPERTY_CHECKIN_ACTIVITY_URL, checkInInfoResponseStatus.activityUrl);
					return checkInInfoResponseStatus;
				} catch (JSONException e) {
					Logger.logException();
				}
			}
		}

		return null;
	}
}
