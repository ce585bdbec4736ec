package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AdmCreator;

/**
 * The advert of a game entry, parcelled through AdmCreator.
 */
public class Adm extends cn.brivovia.gamemanager.game.base.pojo.base.Adm {
    public Adm() {
    }

    public Adm(Parcel in, Object unused) {
        super(in);
    }

    public static final Parcelable.Creator CREATOR = new AdmCreator();
}
