/*
 * Carries one user's id, name and logo URL, read from JSON through parse or from a Parcel. It is
 * written to a Parcel in the order ucid, userName, logoUrl, which the private constructor reads
 * back in the same order.
 */
package cn.brivovia.guild.biz.home.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SpokeCreator;

public class Spoke implements Parcelable {


    /**
     * 用户id
     */
    public int ucid;
    /**
     * 用户名称
     */
    public String userName;
    /**
     * 用户logo地址
     */
    public String logoUrl;

    /**
     * Forwards to the private Parcel constructor; the creator argument is never read.
     */
    public Spoke(Parcel in, SpokeCreator creator) {
        this(in);
    }

    /**
     * Null input gives null and an empty array gives an empty list. All three fields use opt
     * lookups, so missing keys become 0 or an empty string. Only an element that is not a JSON
     * object throws and is skipped: an array of an object, a number and an object gives two
     * entries.
     */
    public static ArrayList<Spoke> parse(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<Spoke> list = new ArrayList<>();
        Spoke info;
        JSONObject jsonObject;
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            try {
                jsonObject = jsonArray.getJSONObject(i);
                info = new Spoke();

                info.ucid = jsonObject.optInt("ucid");
                info.userName = jsonObject.optString("userName");
                info.logoUrl = jsonObject.optString("logoUrl");

                list.add(info);
            } catch (Exception e) {
                // ignore
            }
        }
        return list;
    }

    public static final Parcelable.Creator<Spoke> CREATOR = new SpokeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ucid);
        dest.writeString(userName);
        dest.writeString(logoUrl);
    }

    public Spoke() {

    }

    private Spoke(Parcel in) {
        ucid = in.readInt();
        userName = in.readString();
        logoUrl = in.readString();
    }
}
