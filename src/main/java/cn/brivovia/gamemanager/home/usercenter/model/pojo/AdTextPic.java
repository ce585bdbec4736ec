/*
 * Parcelable list of ad entries parsed from a JSON response's "data" object, along with its
 * current-time value. The ad-position id from "data" is copied into every parsed entry. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdTextPicCreator;

public class AdTextPic implements Parcelable {
    public long currTime;

    public List<Adm> adms;

    public static final Creator<AdTextPic> CREATOR = new AdTextPicCreator();

    public AdTextPic(Parcel source, AdTextPicCreator creator) {
        this(source);
    }

    /**
     * Returns null instead of throwing when the list is null or the index is out of range. For
     * example, with 3 entries, index 3 or -1 gives null.
     */
    public Adm getAdm(int index) {
        Adm adm = null;
        if (adms != null && index >= 0 && index < adms.size()) {
            adm = adms.get(index);
        }
        return adm;
    }

    /**
     * Returns null for a null input or a missing "data" object. adms stays null when "adms" is
     * missing or empty.
     */
    public static AdTextPic parse(JSONObject json) {
        AdTextPic adTextPic = null;
        if (json != null) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                adTextPic = new AdTextPic();
                adTextPic.currTime = data.optLong("currTime");
                int adpId = data.optInt("adpId");
                JSONArray array = data.optJSONArray("adms");
                if (array != null && array.length() > 0) {
                    int size = array.length();
                    List<Adm> admList = adTextPic.adms = new ArrayList<Adm>(size);
                    Adm adm;
                    for (int i = 0; i < size; i++) {
                        // Entries that parse to null are skipped, so five JSON items with one bad
                        // item give a list of four.
                        adm = Adm.parse(array.optJSONObject(i));
                        if (adm != null) {
                            adm.adpId = adpId;
                            admList.add(adm);
                        }
                    }
                }
            }
        }
        return adTextPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(currTime);
        dest.writeTypedList(adms);
    }

    /**
     * Reads back in writeToParcel's order, currTime then the typed list. adms always starts as a
     * new list here.
     */
    private AdTextPic(Parcel source) {
        currTime = source.readLong();
        adms = new ArrayList<Adm>();
        source.readTypedList(adms, Adm.CREATOR);
    }

    public AdTextPic() {
    }
}
