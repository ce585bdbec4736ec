/*
 * Holds one data-pack row for a game and carries it across a Parcel as two ints, five strings and
 * one long.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PacketCreator;

/**
 * A game's data pack as kept in the packets table: the app it belongs to, the folder it unpacks
 * into, its logo and its size.
 */
public class Packet implements Parcelable {
    public int apkpkgId;
    public int gameId;
    public String apkpkgName;
    public String gameName;
    public String datapkgRootEntries;
    public String datapkgInstallPath;
    public String logoImagePath;
    /**
     * A long, so values above Integer.MAX_VALUE fit.
     */
    public long datapkgFileSize;

    public Packet() {
    }

    /**
     * Takes all eight values in the order the fields are declared, which is also the order
     * writeToParcel writes them.
     */
    public Packet(int apkpkgId, int gameId, String apkpkgName, String gameName, String datapkgRootEntries,
                  String datapkgInstallPath, String logoImagePath, long datapkgFileSize) {
        this.apkpkgId = apkpkgId;
        this.gameId = gameId;
        this.apkpkgName = apkpkgName;
        this.gameName = gameName;
        this.datapkgRootEntries = datapkgRootEntries;
        this.datapkgInstallPath = datapkgInstallPath;
        this.logoImagePath = logoImagePath;
        this.datapkgFileSize = datapkgFileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is apkpkgId, gameId, the five strings, then datapkgFileSize; whatever reads
        // the parcel must follow it exactly, since Parcel values carry no names.
        dest.writeInt(apkpkgId);
        dest.writeInt(gameId);
        dest.writeString(apkpkgName);
        dest.writeString(gameName);
        dest.writeString(datapkgRootEntries);
        dest.writeString(datapkgInstallPath);
        dest.writeString(logoImagePath);
        dest.writeLong(datapkgFileSize);
    }

    public static final Parcelable.Creator CREATOR = new PacketCreator();
}
