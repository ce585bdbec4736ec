/*
 * Builds statistics records and turns them into JSON or a Parcel. The create overloads are
 * layered: the Game form delegates to the Adm form, which delegates to the six-argument form.
 * toJson writes action and a1..a3, and adds the advert pair only when adp is set.
 */
package cn.brivovia.gamemanager.game.base.pojo.base;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

/**
 * A statistics record: an action, its three arguments and, for an advert, its position (adp) and
 * advert id (adm).
 */
public class Stat implements Parcelable {
    public String action;
    public String a1;
    public String a2;
    public String a3;
    public String adp;
    public String adm;

    public Stat() {
    }

    public static Stat create(String action, String a1, String a2, String a3, String adp, String adm) {
        Stat stat = new Stat();
        stat.action = action;
        stat.a1 = a1;
        stat.a2 = a2;
        stat.a3 = a3;
        stat.adp = adp;
        stat.adm = adm;
        return stat;
    }

    /**
     * With no advert, adp and adm stay null, so toJson leaves both keys out. Example: an Adm with
     * adpId 12 and admId 345 gives adp "12" and adm "345".
     */
    public static Stat create(Adm adm, String action, String a1) {
        if (adm == null) {
            return create(action, a1, null, null, null, null);
        }
        return create(action, a1, null, null, String.valueOf(adm.adpId), String.valueOf(adm.admId));
    }

    public static Stat create(Game game, String action, String a1) {
        if (game == null) {
            return create(action, a1, null, null, null, null);
        }
        // game.adm may be null, and the Adm overload then leaves the advert fields null. a2 is set
        // after the call because the Adm form always sets it to null.
        Stat stat = create(game.adm, action, a1);
        stat.a2 = String.valueOf(game.getGameId());
        return stat;
    }

    /** The stat as the statistics calls take it: action and a1..a3, with the advert's adp and adm when set. */
    public org.json.JSONObject toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // In org.json, put with a null value removes the key, so any null among action and
            // a1..a3 is left out of the JSON rather than written as null.
            json.put("action", action).put("a1", a1).put("a2", a2).put("a3", a3);
            if (adp != null) {
                // Only adp is tested; adm is written alongside it whatever its value.
                json.put("adp", adp).put("adm", adm);
            }
        } catch (org.json.JSONException e) {
            // keys are non-null, so put does not throw
        }
        return json;
    }

    protected Stat(Parcel in) {
        action = in.readString();
        a1 = in.readString();
        a2 = in.readString();
        a3 = in.readString();
        adp = in.readString();
        adm = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(a1);
        dest.writeString(a2);
        dest.writeString(a3);
        dest.writeString(adp);
        dest.writeString(adm);
    }

    public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel source) {
            return new Stat(source);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}
