/*
 * Holds one download's data and moves it across bundles and parcels field by field.
 * DownloadExecutor builds records with newRecord, changes their state and progress, and writes
 * them to the download list. The same object is shared by the executor, its listener and any
 * bundle answer, so a change made in one place is seen in the others.
 */
package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the download list: the game and package, where the file comes from and goes to, and
 * how far the download is. downloadState: 0 downloading, 1 connecting, 2 paused, 3 finished,
 * 4 failed (errorState says why), 5 installed, 6 extracting, 7 queued, 8 pending, 9 stopped.
 */
public class DownloadRecord implements Parcelable {
    /**
     * With pkgName, this is the key DownloadExecutor uses to find, update and delete the row.
     */
    public int gameId;
    public String pkgName;
    public String appName;
    public String versionName;
    public int versionCode;
    public String appUrl;
    /**
     * Where the file is saved; DownloadExecutor.newRecord builds it under the download folder and
     * install hands it on.
     */
    public String appDestPath;
    public String appIconUrl;
    public String appIconDestPath;
    public String signature;
    /**
     * Bytes received and the file's size; RecordListener.onProgress keeps fileLength when the
     * library reports no size.
     */
    public long downloadedBytes;
    public long fileLength;
    /**
     * DownloadExecutor.newRecord sets -1, outside the listed states, until start sets 0.
     */
    public int downloadState;
    /**
     * 100 means no error; DownloadExecutor uses 200, 201, 301, 302 and 501 for failures.
     */
    public int errorState;
    public long timestamp;
    public int gameType;
    public String category;
    public int type;
    public String versionUpdateDesc;
    /**
     * The number the download thread knows the download by; newRecord derives it from gameId and
     * pkgName.
     */
    public int id;
    public String chId;
    public int isDefaultCh;
    public int oldGameId;
    public String headMd5;
    public String tailCrc;
    public int hashSize;

    public DownloadRecord() {
        // Only errorState gets a value here; downloadState starts at 0, which the list above reads
        // as downloading.
        this.errorState = 100;
    }

    /**
     * Sets timestamp but leaves chId, isDefaultCh and oldGameId at their defaults.
     */
    public DownloadRecord(int gameId, String pkgName, String appName, String versionName, int versionCode, String appUrl, String appDestPath, String appIconUrl, String appIconDestPath, String signature, long downloadedBytes, long fileLength, int downloadState, int errorState, long timestamp, int gameType, String category, int type, String versionUpdateDesc, int id, String headMd5, String tailCrc, int hashSize) {
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appUrl = appUrl;
        this.appDestPath = appDestPath;
        this.appIconUrl = appIconUrl;
        this.appIconDestPath = appIconDestPath;
        this.signature = signature;
        this.downloadedBytes = downloadedBytes;
        this.fileLength = fileLength;
        this.downloadState = downloadState;
        this.errorState = errorState;
        this.timestamp = timestamp;
        this.gameType = gameType;
        this.category = category;
        this.type = type;
        this.versionUpdateDesc = versionUpdateDesc;
        this.id = id;
        this.headMd5 = headMd5;
        this.tailCrc = tailCrc;
        this.hashSize = hashSize;
    }

    /**
     * Sets chId, isDefaultCh and oldGameId but leaves timestamp at 0.
     */
    public DownloadRecord(int gameId, String pkgName, String appName, String versionName, int versionCode, String appUrl, String appDestPath, String appIconUrl, String appIconDestPath, String signature, long downloadedBytes, long fileLength, int downloadState, int errorState, int gameType, String category, int type, String versionUpdateDesc, int id, String chId, int isDefaultCh, int oldGameId, String headMd5, String tailCrc, int hashSize) {
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appUrl = appUrl;
        this.appDestPath = appDestPath;
        this.appIconUrl = appIconUrl;
        this.appIconDestPath = appIconDestPath;
        this.signature = signature;
        this.downloadedBytes = downloadedBytes;
        this.fileLength = fileLength;
        this.downloadState = downloadState;
        this.errorState = errorState;
        this.gameType = gameType;
        this.category = category;
        this.type = type;
        this.versionUpdateDesc = versionUpdateDesc;
        this.id = id;
        this.chId = chId;
        this.isDefaultCh = isDefaultCh;
        this.oldGameId = oldGameId;
        this.headMd5 = headMd5;
        this.tailCrc = tailCrc;
        this.hashSize = hashSize;
    }

    /**
     * Must read the 26 fields in exactly the order writeToParcel writes them; a field added to one
     * and not the other shifts every later value.
     */
    protected DownloadRecord(Parcel in) {
        gameId = in.readInt();
        pkgName = in.readString();
        appName = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        appUrl = in.readString();
        appDestPath = in.readString();
        appIconUrl = in.readString();
        appIconDestPath = in.readString();
        signature = in.readString();
        downloadedBytes = in.readLong();
        fileLength = in.readLong();
        downloadState = in.readInt();
        errorState = in.readInt();
        timestamp = in.readLong();
        gameType = in.readInt();
        category = in.readString();
        type = in.readInt();
        versionUpdateDesc = in.readString();
        id = in.readInt();
        chId = in.readString();
        isDefaultCh = in.readInt();
        oldGameId = in.readInt();
        headMd5 = in.readString();
        tailCrc = in.readString();
        hashSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field needs a write here and a read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(pkgName);
        dest.writeString(appName);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(appUrl);
        dest.writeString(appDestPath);
        dest.writeString(appIconUrl);
        dest.writeString(appIconDestPath);
        dest.writeString(signature);
        dest.writeLong(downloadedBytes);
        dest.writeLong(fileLength);
        dest.writeInt(downloadState);
        dest.writeInt(errorState);
        dest.writeLong(timestamp);
        dest.writeInt(gameType);
        dest.writeString(category);
        dest.writeInt(type);
        dest.writeString(versionUpdateDesc);
        dest.writeInt(id);
        dest.writeString(chId);
        dest.writeInt(isDefaultCh);
        dest.writeInt(oldGameId);
        dest.writeString(headMd5);
        dest.writeString(tailCrc);
        dest.writeInt(hashSize);
    }

    @Override
    public String toString() {
        // Shows only the key, state, error and progress; RecordListener.onStart logs it.
        return "DownloadRecord{gameId=" + gameId + ", pkgName=" + pkgName + ", state=" + downloadState
                + ", error=" + errorState + ", " + downloadedBytes + "/" + fileLength + "}";
    }

    /**
     * Rebuilds through the Parcel constructor, so the no-arg constructor's errorState of 100 does
     * not apply; a parcelled record carries whatever was written.
     */
    public static final Parcelable.Creator<DownloadRecord> CREATOR = new Parcelable.Creator<DownloadRecord>() {
        @Override
        public DownloadRecord createFromParcel(Parcel source) {
            return new DownloadRecord(source);
        }

        @Override
        public DownloadRecord[] newArray(int size) {
            return new DownloadRecord[size];
        }
    };
}
