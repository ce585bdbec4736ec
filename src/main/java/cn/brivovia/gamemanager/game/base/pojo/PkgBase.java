/*
 * Describes one installable package of a game, read from JSON by parse and carried between
 * components as a Parcelable. writeToParcel and the parcel constructor walk the nine fields in one
 * fixed order. A new field must go into both at the same place, or every field after it is read
 * wrong. Numbers default to 0 and strings to null when their key is missing.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A game's package: name, version, download url, size, the day of its last update and the
 * Android API levels it runs on (0 for no bound).
 */
public class PkgBase implements Parcelable {
    public String pkgName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    /**
     * Held as a long and read with optLong and writeLong, so sizes above Integer.MAX_VALUE bytes
     * (2,147,483,647) survive both parsing and parceling.
     */
    public long fileSize;
    public boolean isOld;
    public String updateTime;
    public int minSdkVersion;
    public int maxSdkVersion;

    public PkgBase() {
    }

    public static PkgBase parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PkgBase item = new PkgBase();
        item.pkgName = json.optString("pkgName", null);
        item.versionCode = json.optInt("versionCode");
        item.versionName = json.optString("versionName", null);
        item.downloadUrl = json.optString("downloadUrl", null);
        item.fileSize = json.optLong("fileSize");
        item.isOld = json.optBoolean("isOld");
        item.updateTime = json.optString("updateTime", null);
        item.minSdkVersion = json.optInt("minSdkVersion");
        item.maxSdkVersion = json.optInt("maxSdkVersion");
        return item;
    }

    public PkgBase(Parcel in, Object unused) {
        pkgName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        downloadUrl = in.readString();
        fileSize = in.readLong();
        // isOld travels as an int, 1 for true and 0 for false. Any other value reads back as
        // false.
        isOld = in.readInt() == 1;
        updateTime = in.readString();
        minSdkVersion = in.readInt();
        maxSdkVersion = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(downloadUrl);
        dest.writeLong(fileSize);
        dest.writeInt(isOld ? 1 : 0);
        dest.writeString(updateTime);
        dest.writeInt(minSdkVersion);
        dest.writeInt(maxSdkVersion);
    }

    public static final Parcelable.Creator<PkgBase> CREATOR = new Parcelable.Creator<PkgBase>() {
        @Override
        public PkgBase createFromParcel(Parcel source) {
            return new PkgBase(source, null);
        }

        @Override
        public PkgBase[] newArray(int size) {
            return new PkgBase[size];
        }
    };
}
