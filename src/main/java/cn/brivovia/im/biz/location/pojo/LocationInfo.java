/*
 * Holds a position and its place names in two forms. One is a parcel, written and read field by
 * field in the same order. The other is a JSON string made by toString and read back by
 * readFromString. Both forms carry the same six fields.
 */
package cn.brivovia.im.biz.location.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LocationInfoCreator;

/**
 * A located position with its province and city. toString gives the json that readFromString
 * reads back (LocationCache keeps it so).
 */
public class LocationInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new LocationInfoCreator();

    private double lat;
    private double lng;
    private String province;
    private String city;
    private String cityCode;
    private long lastModifyTime;

    public LocationInfo() {
    }

    /**
     * The second argument is not read. The fields come back in the order writeToParcel wrote them.
     */
    public LocationInfo(Parcel in, Object unused) {
        lat = in.readDouble();
        lng = in.readDouble();
        province = in.readString();
        city = in.readString();
        cityCode = in.readString();
        lastModifyTime = in.readLong();
    }

    /**
     * Returns null when the string cannot be parsed as a JSON object. Missing keys give NaN for
     * lat and lng, null for the three strings and 0 for the time.
     */
    public static LocationInfo readFromString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            LocationInfo info = new LocationInfo();
            info.lat = object.optDouble("lat");
            info.lng = object.optDouble("lng");
            // The null fallback turns an absent key back into null instead of "", which matches
            // toString leaving null values out.
            info.province = object.optString("province", null);
            info.city = object.optString("city", null);
            info.cityCode = object.optString("cityCode", null);
            info.lastModifyTime = object.optLong("lastModifyTime");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("lat", lat);
            object.put("lng", lng);
            // A null value removes the key instead of storing it, and readFromString turns that
            // absence back into null.
            object.put("province", province);
            object.put("city", city);
            object.put("cityCode", cityCode);
            object.put("lastModifyTime", lastModifyTime);
        } catch (JSONException e) {
            // only non-finite numbers are refused
        }
        // When put refuses a NaN, none of the keys after it are added. For example, a LocationInfo
        // read from "{}" has lat NaN and writes back "{}".
        return object.toString();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeLong(lastModifyTime);
    }
}
