/*
 * Result of an apply check: an auth status, a qualifier string and an auth URL. It is parsed from
 * an API response envelope and is Parcelable.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.CheckApplyBiggieInfoCreator;
import unnamed.Logger;

public class CheckApplyBiggieInfo implements Parcelable {

    /**
     * Auth status values. authStatus starts at 0, which equals APPLY_BIGGIE_DISABLE.
     */
    public static int APPLY_BIGGIE_DISABLE = 0;

    public static int APPLY_BIGGIE_ENABLE = 1;

    public int authStatus = 0;

    public String biggieQualifier;

    public String authUrl;

    public CheckApplyBiggieInfo(Parcel source, CheckApplyBiggieInfoCreator creator) {
        this(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authStatus);
        dest.writeString(biggieQualifier);
        dest.writeString(authUrl);
    }

    /**
     * Reads back in writeToParcel's order: status, qualifier, then URL.
     */
    private CheckApplyBiggieInfo(Parcel source) {
        authStatus = source.readInt();
        biggieQualifier = source.readString();
        authUrl = source.readString();
    }

    public CheckApplyBiggieInfo() {
    }

    public static final Parcelable.Creator<CheckApplyBiggieInfo> CREATOR = new CheckApplyBiggieInfoCreator();

    /**
     * Returns null for null input, a response that is not a success, or data that fails to parse
     * as JSON, which is logged. The response data is turned into a string and parsed again.
     * Missing keys give 0 for the status and empty strings for the text fields.
     */
    public static CheckApplyBiggieInfo parse(JSONObject jsonObject) {
        if (null != jsonObject) {
            ApiResponse response = new ApiResponse(jsonObject.toString());

            if (response.isSuccess()) {
                try {
                    JSONObject json = new JSONObject(response.data.toString());
                    CheckApplyBiggieInfo info = new CheckApplyBiggieInfo();
                    info.authStatus = json.optInt("authStatus");
                    info.biggieQualifier = json.optString("biggieQualifier");
                    info.authUrl = json.optString("authUrl");
                    return info;
                } catch (JSONException e) {
                    Logger.logException();
                }
            }
        }

        return null;
    }
}
