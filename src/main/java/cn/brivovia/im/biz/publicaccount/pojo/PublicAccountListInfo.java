/*
 * Holds one public account's list-row data, built from the server's json array by parseList or
 * from a Parcel when it passes between Android components. parseList reads each json object into a
 * new instance. writeToParcel and the Parcel constructor carry the same six fields in the same
 * order, so the two must change together.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A public account as a row of a list (search results, followed accounts).
 */
public class PublicAccountListInfo implements Parcelable {

    public long paId;
    public String name;
    public String logoUrl;
    public String summary;
    /**
     * Filled from the json key "platform", which is all lower-case, unlike the field's name.
     */
    public int platForm;
    /**
     * Defaults to 1 here and also in parseList when the key is absent, so an instance starts from
     * the same value whichever way it is built.
     */
    public int receiveType = 1;

    public PublicAccountListInfo() {
    }

    protected PublicAccountListInfo(Parcel in) {
        paId = in.readLong();
        name = in.readString();
        logoUrl = in.readString();
        summary = in.readString();
        platForm = in.readInt();
        receiveType = in.readInt();
    }

    public static ArrayList<PublicAccountListInfo> parseList(JSONArray array) {
        ArrayList<PublicAccountListInfo> list = new ArrayList<PublicAccountListInfo>();
        // A null array yields an empty list, never null. Entries that are not json objects are
        // skipped, so the list can be shorter than the array.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                PublicAccountListInfo info = new PublicAccountListInfo();
                info.paId = json.optLong("paId");
                info.name = json.optString("name");
                info.logoUrl = json.optString("logoUrl");
                info.summary = json.optString("summary");
                info.platForm = json.optInt("platform");
                info.receiveType = json.optInt("receiveType", 1);
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the Parcel constructor's read in type and order; a mismatch shifts
        // every later field.
        dest.writeLong(paId);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(summary);
        dest.writeInt(platForm);
        dest.writeInt(receiveType);
    }

    public static final Parcelable.Creator<PublicAccountListInfo> CREATOR = new Parcelable.Creator<PublicAccountListInfo>() {
        public PublicAccountListInfo createFromParcel(Parcel in) {
            return new PublicAccountListInfo(in);
        }

        public PublicAccountListInfo[] newArray(int size) {
            return new PublicAccountListInfo[size];
        }
    };
}
