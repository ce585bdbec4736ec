/*
 * Carries the server's offer of a newer package for an installed game, with its sizes and the raw
 * JSON it came from, across a Parcel.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.NewGamePkgInfoCreator;

/**
 * The newer package the server offers for an installed game.
 */
public class NewGamePkgInfo implements Parcelable {
    public String pkgName;
    public String versionName;
    public String description;
    public long fileLength;
    /** The whole size to fetch, where it differs from fileLength (for data packs). */
    public long fileLengthAll;
    public int gameId;
    public JSONObject newGameJson;

    public NewGamePkgInfo() {
    }

    /**
     * fileLengthAll is the last argument, after newGameJson, though its field follows fileLength.
     */
    public NewGamePkgInfo(String pkgName, String versionName, String description, long fileLength, int gameId,
                          JSONObject newGameJson, long fileLengthAll) {
        this.pkgName = pkgName;
        this.versionName = versionName;
        this.description = description;
        this.fileLength = fileLength;
        this.gameId = gameId;
        this.newGameJson = newGameJson;
        this.fileLengthAll = fileLengthAll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as NewGamePkgInfoCreator reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(versionName);
        dest.writeString(description);
        dest.writeLong(fileLength);
        dest.writeInt(gameId);
        // A null newGameJson is written as "{}", so this slot always holds a JSON text; the object
        // itself goes over as its string form.
        dest.writeString(newGameJson == null ? "{}" : newGameJson.toString());
        dest.writeLong(fileLengthAll);
    }

    public static final Parcelable.Creator CREATOR = new NewGamePkgInfoCreator();
}
